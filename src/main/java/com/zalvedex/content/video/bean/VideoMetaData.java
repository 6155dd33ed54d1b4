/*
 * Bean for one video of the Brightcove API: a long id, name, short description, reference id and
 * tag list. It extends BrightcoveResponse, so it can be handled as one, and SearchVideoMetaData
 * extends it without adding fields.
 */
package com.zalvedex.content.video.bean;

import java.util.List;

/**
 * A video of the Brightcove video API (its JSON fields by name).
 */
public class VideoMetaData extends BrightcoveResponse {

    /**
     * The numeric id is a long and is separate from referenceId, which is a free string.
     */
    private long id;
    private String name;
    private String shortDescription;
    private String referenceId;
    /**
     * Kept by reference, and null until setTags is called.
     */
    private List<String> tags;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

}
