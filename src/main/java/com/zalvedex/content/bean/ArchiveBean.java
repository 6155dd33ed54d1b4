/*
 * Carries a title, a category id and two lists for an archive page. All of them are held as given.
 */
package com.zalvedex.content.bean;

import java.util.List;

/**
 * What an archive page shows: the category, its items and its topics.
 */
public class ArchiveBean implements java.io.Serializable {

    private String title;
    /**
     * Boxed, so it stays null until set.
     */
    private Integer categoryId;
    /**
     * Raw lists are stored by reference and returned as is. Callers that change them change this
     * bean, and either one may be null.
     */
    private List list;
    private List topics;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    public List getTopics() {
        return topics;
    }

    public void setTopics(List topics) {
        this.topics = topics;
    }

}
