/*
 * Serializable bean for one answer a user gave. It holds the row id, the id of the chosen
 * response, the user id, a GUID string, free answer text, the insert date and the site id. The
 * response id has two setters, one taking Integer and one taking int.
 */
package com.zalvedex.content.questionnaire.bean;

import java.util.Date;

/**
 * A response a user gave (one row of rda_content.user_response).
 */
public class UserResponse implements java.io.Serializable {

    private int userResponseId;
    /**
     * An Integer rather than int, so unlike the other ids it can be null, which is also its
     * default.
     */
    private Integer responseId;
    private String userId;
    private String responseGuid;
    private String answerText;
    /**
     * The Date is stored and returned as the same object, not copied.
     */
    private Date insertDate;
    private int siteId;

    public int getUserResponseId() {
        return userResponseId;
    }

    public void setUserResponseId(int userResponseId) {
        this.userResponseId = userResponseId;
    }

    public Integer getResponseId() {
        return responseId;
    }

    public void setResponseId(Integer responseId) {
        this.responseId = responseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getResponseGuid() {
        return responseGuid;
    }

    public void setResponseGuid(String responseGuid) {
        this.responseGuid = responseGuid;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public Date getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(Date insertDate) {
        this.insertDate = insertDate;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    /**
     * An overload of setResponseId(Integer) for callers holding an int. It boxes the value, so
     * after this call the field is never null.
     */
    public void setResponseId(int responseId) {
        this.responseId = new Integer(responseId);
    }

}
