/*
 * Holds a photo kept as content, adding a photo id, the gallery it belongs to, an optional reverse
 * page id and an image.
 */
package com.zalvedex.content.bean;

/**
 * A photo of a gallery, kept as content.
 */
public class Photo extends Content implements java.io.Serializable {

    private String photoId;
    /**
     * Refers to the gallery by its content id, not by a Gallery object.
     */
    private int galleryContentId;
    /**
     * An Integer, so null can mean that no reverse page id is set.
     */
    private Integer reversePageId;
    private String image;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public int getGalleryContentId() {
        return galleryContentId;
    }

    public void setGalleryContentId(int galleryContentId) {
        this.galleryContentId = galleryContentId;
    }

    public Integer getReversePageId() {
        return reversePageId;
    }

    public void setReversePageId(Integer reversePageId) {
        this.reversePageId = reversePageId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
