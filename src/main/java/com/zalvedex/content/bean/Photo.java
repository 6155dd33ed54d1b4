package com.zalvedex.content.bean;

/**
 * A photo of a gallery, kept as content.
 */
public class Photo extends Content implements java.io.Serializable {

    private String photoId;
    private int galleryContentId;
    private String reversePageId;
    private String photoUrl;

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

    public String getReversePageId() {
        return reversePageId;
    }

    public void setReversePageId(String reversePageId) {
        this.reversePageId = reversePageId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

}
