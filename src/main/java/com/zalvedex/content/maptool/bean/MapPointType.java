/*
 * Serializable bean for a map point type with an int id and two separate strings, name and
 * urlName. The two names are set independently, so they can differ.
 */
package com.zalvedex.content.maptool.bean;

/**
 * A type of map point (in rda_content.map_point_type).
 */
public class MapPointType implements java.io.Serializable {

    private int id;
    private String name;
    private String urlName;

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

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

}
