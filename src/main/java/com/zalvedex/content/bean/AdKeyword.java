/*
 * Pairs an ad keyword id with its name as a serializable bean.
 */
package com.zalvedex.content.bean;

/**
 * An ad keyword uploaded for a content.
 */
public class AdKeyword implements java.io.Serializable {

    /**
     * A primitive, so it reads 0 until set.
     */
    private int adKeywordId;
    private String name;

    public int getAdKeywordId() {
        return adKeywordId;
    }

    public void setAdKeywordId(int adKeywordId) {
        this.adKeywordId = adKeywordId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
