/*
 * Serializable bean holding a map area type's int id and its name, with nothing beyond plain
 * accessors.
 */
package com.zalvedex.content.maptool.bean;

/**
 * A type of map area (in rda_content.map_area_type).
 */
public class MapAreaType implements java.io.Serializable {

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
