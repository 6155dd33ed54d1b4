package com.zalvedex.nwpc.bean;

/**
 * One guest of a student: an int id, a name and the guest's type. Student keeps its guests in
 * allGuests, added one at a time through addGuest.
 */
public class Guest {

    private int studentGuestId;
    private String firstName;
    private String lastName;
    /**
     * Holds a whole GuestType object rather than its id; it stays null until set, so callers
     * reading getGuestType().getName() must allow for that.
     */
    private GuestType guestType;

    public int getStudentGuestId() {
        return studentGuestId;
    }

    public void setStudentGuestId(int studentGuestId) {
        this.studentGuestId = studentGuestId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public GuestType getGuestType() {
        return guestType;
    }

    public void setGuestType(GuestType guestType) {
        this.guestType = guestType;
    }
}
