/*
 * A value key made of a body id and a media name. equals and hashCode both use the two fields, so
 * equal keys land in the same hash bucket.
 */
package com.zalvedex.content.bean;

/**
 * Key of a content body media: its body and its name in that body.
 */
public class ContentBodyMediaKey implements java.io.Serializable {

    private int contentBodyId;
    private String contentBodyMediaName;

    public int getContentBodyId() {
        return contentBodyId;
    }

    public void setContentBodyId(int contentBodyId) {
        this.contentBodyId = contentBodyId;
    }

    public String getContentBodyMediaName() {
        return contentBodyMediaName;
    }

    public void setContentBodyMediaName(String contentBodyMediaName) {
        this.contentBodyMediaName = contentBodyMediaName;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ContentBodyMediaKey)) return false;
        ContentBodyMediaKey k = (ContentBodyMediaKey) o;
        // Compares names null-safely. Two keys with body 5 and a null name are equal, while a null
        // name never equals a non-null one.
        return k.contentBodyId == contentBodyId && (contentBodyMediaName == null ? k.contentBodyMediaName == null : contentBodyMediaName.equals(k.contentBodyMediaName));
    }

    public int hashCode() {
        // Folds the id and name into one hash; for example, body 5 with name "a" gives 5 * 31 + 97
        // = 252, and with a null name gives 155. int overflow only wraps and does not break
        // equality.
        return contentBodyId * 31 + (contentBodyMediaName == null ? 0 : contentBodyMediaName.hashCode());
    }

}
