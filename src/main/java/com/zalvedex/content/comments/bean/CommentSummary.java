/*
 * Plain data holder summing up the comments on one content: the total count plus the id, date,
 * username and email of the latest comment. It has only getters and setters.
 */
package com.zalvedex.content.comments.bean;

import java.util.Date;

public class CommentSummary {

  private int contentId;
  /**
   * Defaults to 0 until set, as do contentId and commentCount. The date, username and email stay
   * null until set.
   */
  private int lastCommentId;
  private Date lastPostedDate;
  private String lastPostedUsername;
  private String lastPostedEmail;
  private int commentCount;

  public int getContentId() {
    return contentId;
  }

  public void setContentId(int contentId) {
    this.contentId = contentId;
  }

  public int getLastCommentId() {
    return lastCommentId;
  }

  public void setLastCommentId(int lastCommentId) {
    this.lastCommentId = lastCommentId;
  }

  public Date getLastPostedDate() {
    return lastPostedDate;
  }

  public void setLastPostedDate(Date lastPostedDate) {
    this.lastPostedDate = lastPostedDate;
  }

  public String getLastPostedUsername() {
    return lastPostedUsername;
  }

  public void setLastPostedUsername(String lastPostedUsername) {
    this.lastPostedUsername = lastPostedUsername;
  }

  public String getLastPostedEmail() {
    return lastPostedEmail;
  }

  public void setLastPostedEmail(String lastPostedEmail) {
    this.lastPostedEmail = lastPostedEmail;
  }

  public int getCommentCount() {
    return commentCount;
  }

  public void setCommentCount(int commentCount) {
    this.commentCount = commentCount;
  }
} /* end class CommentSummary */
