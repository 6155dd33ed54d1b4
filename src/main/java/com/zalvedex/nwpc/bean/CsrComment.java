package com.zalvedex.nwpc.bean;

import java.util.Date;

/**
 * One comment entry tying a csrId to a userId, with its text and creation time. Ids are Strings
 * apart from the int commentId, which starts at 0.
 */
public class CsrComment {

    private int commentId;
    private String csrId;
    private String userId;
    private String description;
    /**
     * A mutable Date; the getter and setter hand over the same object, so a caller that changes
     * the returned Date changes this bean too.
     */
    private Date creationDate;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getCsrId() {
        return csrId;
    }

    public void setCsrId(String csrId) {
        this.csrId = csrId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }
}
