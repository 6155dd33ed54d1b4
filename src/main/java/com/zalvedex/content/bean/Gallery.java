package com.zalvedex.content.bean;

/**
 * A gallery of user photos or videos, kept as content.
 */
public class Gallery extends Content implements java.io.Serializable {

    private String galleryId;
    private String name;
    private String url;

    public String getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
