package com.zalvedex.nwpc.bean;

/**
 * Pairs a user's String id with a String type.
 */
public class User {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
