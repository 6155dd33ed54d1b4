package com.zalvedex.content.bean;

/**
 * A gallery of user photos or videos, kept as content.
 */
public class Gallery extends Content implements java.io.Serializable {

    /**
     * A String id of the gallery, kept alongside the Content fields it inherits.
     */
    private String galleryId;

    public String getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }

}
