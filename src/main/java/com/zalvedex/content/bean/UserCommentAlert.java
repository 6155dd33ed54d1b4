/*
 * Holds one reader's alert about a comment as a serializable bean. It carries an int id, the
 * alerted UserComment, the reader's email and a creation date, each read and set through plain
 * accessors with no checks.
 */
package com.zalvedex.content.bean;

import java.util.Date;

/**
 * A reader's alert to the moderator about a comment.
 */
public class UserCommentAlert implements java.io.Serializable {

    /**
     * An int field, so it reads 0 until setAlertId is called.
     */
    private int alertId;
    private UserComment userComment;
    private String readerEmail;
    /**
     * The setter keeps the Date object it is given rather than a copy, so later changes to that
     * object show here.
     */
    private Date creationDate;

    public int getAlertId() {
        return alertId;
    }

    public void setAlertId(int alertId) {
        this.alertId = alertId;
    }

    public UserComment getUserComment() {
        return userComment;
    }

    public void setUserComment(UserComment userComment) {
        this.userComment = userComment;
    }

    public String getReaderEmail() {
        return readerEmail;
    }

    public void setReaderEmail(String readerEmail) {
        this.readerEmail = readerEmail;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

}
