package com.zalvedex.content.maptool.bean;

/**
 * A way a map area center is displayed (in rda_content.map_display).
 */
public class MapDisplay implements java.io.Serializable {

    /**
     * The id is 0 until set; name is null until set.
     */
    private int id;
    private String name;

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

}
