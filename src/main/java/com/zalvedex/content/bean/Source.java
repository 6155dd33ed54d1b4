/*
 * Holds the id, name, uri and image uri of the origin a content comes from.
 */
package com.zalvedex.content.bean;

/**
 * The source (magazine, book...) a content comes from.
 */
public class Source implements java.io.Serializable {

    private int sourceId;
    private String name;
    private String uri;
    /**
     * A separate uri for the source's image, apart from the source's own uri.
     */
    private String imageUri;

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

}
