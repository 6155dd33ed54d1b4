package com.zalvedex.content.bean;

/**
 * A module (comments, ratings...) that can be switched on for a content.
 */
public class ContentModule implements java.io.Serializable {

    /**
     * ContentModuleSwitchKey compares modules by this id only; the name plays no part.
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
