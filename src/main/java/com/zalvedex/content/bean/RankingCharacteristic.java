/*
 * Holds the numeric id and the name of one characteristic a content can be rated on.
 */
package com.zalvedex.content.bean;

/**
 * A characteristic a content is rated on.
 */
public class RankingCharacteristic implements java.io.Serializable {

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
