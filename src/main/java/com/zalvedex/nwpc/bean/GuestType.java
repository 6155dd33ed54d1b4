package com.zalvedex.nwpc.bean;

/**
 * A kind of guest, an int id with a name and description, that Guest refers to by holding the
 * whole object; guestTypeId is 0 until set.
 */
public class GuestType {

    private int guestTypeId;
    private String name;
    private String description;

    public int getGuestTypeId() {
        return guestTypeId;
    }

    public void setGuestTypeId(int guestTypeId) {
        this.guestTypeId = guestTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
