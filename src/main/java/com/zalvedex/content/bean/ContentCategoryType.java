package com.zalvedex.content.bean;

/**
 * The type of a content category (channel, subchannel, topic...).
 */
public class ContentCategoryType implements java.io.Serializable {

    /**
     * Only the id is held. With no equals override, two types with the same id are distinct to
     * collections.
     */
    private int contentCategoryTypeId;

    public int getContentCategoryTypeId() {
        return contentCategoryTypeId;
    }

    public void setContentCategoryTypeId(int contentCategoryTypeId) {
        this.contentCategoryTypeId = contentCategoryTypeId;
    }

}
