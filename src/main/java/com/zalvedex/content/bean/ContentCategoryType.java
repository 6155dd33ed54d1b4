package com.zalvedex.content.bean;

/**
 * The type of a content category (channel, subchannel, topic...).
 */
public class ContentCategoryType implements java.io.Serializable {

    private int contentCategoryTypeId;
    private String name;

    public int getContentCategoryTypeId() {
        return contentCategoryTypeId;
    }

    public void setContentCategoryTypeId(int contentCategoryTypeId) {
        this.contentCategoryTypeId = contentCategoryTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
