/*
 * Holds a reader's comment or forum post on a content on one site: its author name and Email,
 * subject, body, creation date, an edited flag and a vote count. Besides the primitive setters it
 * has Integer and Boolean overloads for the content id, site id and edited flag, which unbox into
 * the same primitive fields.
 */
package com.zalvedex.content.bean;

import com.zalvedex.profile.bean.Email;

import java.util.Date;

/**
 * A reader's comment (or forum post) on a content.
 */
public class UserComment implements java.io.Serializable {

    private int userCommentId;
    private int contentId;
    private int siteId;
    private String authorName;
    /**
     * The email address is held as an Email object, not as a String.
     */
    private Email email;
    private String subject;
    private String commentBody;
    private Date createDate;
    /**
     * Set once the comment has been changed after it was created.
     */
    private boolean edited;
    /**
     * A running vote total for the comment, stored as given by the caller.
     */
    private int votes;

    public int getUserCommentId() {
        return userCommentId;
    }

    public void setUserCommentId(int userCommentId) {
        this.userCommentId = userCommentId;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public Email getEmail() {
        return email;
    }

    public void setEmail(Email email) {
        this.email = email;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCommentBody() {
        return commentBody;
    }

    public void setCommentBody(String commentBody) {
        this.commentBody = commentBody;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public boolean getEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    /**
     * Unboxes into the int field; a null argument throws a NullPointerException.
     */
    public void setContentId(Integer contentId) {
        this.contentId = contentId.intValue();
    }

    /**
     * Same as the int setter after unboxing; null throws a NullPointerException.
     */
    public void setSiteId(Integer siteId) {
        this.siteId = siteId.intValue();
    }

    /**
     * Unboxes into the boolean field; a null argument throws a NullPointerException instead of
     * leaving the flag false.
     */
    public void setEdited(Boolean edited) {
        this.edited = edited.booleanValue();
    }

}
