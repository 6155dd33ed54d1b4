/*
 * Serializable bean for a map point: an int id, a name and a publish date. The Date is stored and
 * returned as the same object, so a caller that changes it changes the bean.
 */
package com.zalvedex.content.maptool.bean;

import java.util.Date;

/**
 * A point of interest of a map, in rda_content.map_point.
 */
public class MapPoint implements java.io.Serializable {

    private int id;
    private String name;
    private Date publishDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

}
