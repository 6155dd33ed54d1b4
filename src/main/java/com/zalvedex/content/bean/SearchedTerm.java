/*
 * Records how many times one term was searched for in one category on one date.
 */
package com.zalvedex.content.bean;

import java.util.Date;

/**
 * A term searched for in a category on a day, with the number of searches.
 */
public class SearchedTerm implements java.io.Serializable {

    private int id;
    private String value;
    /**
     * The number of searches for this value, category and date.
     */
    private int count;
    private int contentCategoryId;
    /**
     * A java.util.Date, so it also carries a time of day although the count is per day.
     */
    private Date searchDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getContentCategoryId() {
        return contentCategoryId;
    }

    public void setContentCategoryId(int contentCategoryId) {
        this.contentCategoryId = contentCategoryId;
    }

    public Date getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(Date searchDate) {
        this.searchDate = searchDate;
    }

}
