/*
 * Holds an e-card: the content and category it is based on, the site, the sender and recipient
 * names and emails, the message, and the sent and received dates. A greeting can point to the
 * greeting it replies to, so replies form a chain. An optional member id is kept as an Integer
 * that stays null until a value is set.
 */
package com.zalvedex.content.bean;

import java.util.Date;

/**
 * An e-card sent from one person to another.
 */
public class Greeting implements java.io.Serializable {

    /**
     * The greeting's own identifier, kept as a String unlike the numeric content, category and
     * site ids.
     */
    private String greetingId;
    private int contentId;
    private int contentCategoryId;
    private int siteId;
    private String senderFirstName;
    private String senderLastName;
    private String senderEmail;
    private String recipientFirstName;
    private String recipientLastName;
    private String recipientEmail;
    private String message;
    /**
     * Sent and received dates are kept separately; receivedDate stays null until it is set.
     */
    private Date sentDate;
    private Date receivedDate;
    /**
     * Links to the whole earlier greeting, so a reply carries its full chain of replied-to
     * greetings.
     */
    private Greeting replyToGreeting;
    /**
     * An Integer rather than an int, so null can mean that no member is set.
     */
    private Integer memberId;

    public String getGreetingId() {
        return greetingId;
    }

    public void setGreetingId(String greetingId) {
        this.greetingId = greetingId;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getContentCategoryId() {
        return contentCategoryId;
    }

    public void setContentCategoryId(int contentCategoryId) {
        this.contentCategoryId = contentCategoryId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getSenderFirstName() {
        return senderFirstName;
    }

    public void setSenderFirstName(String senderFirstName) {
        this.senderFirstName = senderFirstName;
    }

    public String getSenderLastName() {
        return senderLastName;
    }

    public void setSenderLastName(String senderLastName) {
        this.senderLastName = senderLastName;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public void setSenderEmail(String senderEmail) {
        this.senderEmail = senderEmail;
    }

    public String getRecipientFirstName() {
        return recipientFirstName;
    }

    public void setRecipientFirstName(String recipientFirstName) {
        this.recipientFirstName = recipientFirstName;
    }

    public String getRecipientLastName() {
        return recipientLastName;
    }

    public void setRecipientLastName(String recipientLastName) {
        this.recipientLastName = recipientLastName;
    }

    public String getRecipientEmail() {
        return recipientEmail;
    }

    public void setRecipientEmail(String recipientEmail) {
        this.recipientEmail = recipientEmail;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getSentDate() {
        return sentDate;
    }

    public void setSentDate(Date sentDate) {
        this.sentDate = sentDate;
    }

    public Date getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(Date receivedDate) {
        this.receivedDate = receivedDate;
    }

    public Greeting getReplyToGreeting() {
        return replyToGreeting;
    }

    public void setReplyToGreeting(Greeting replyToGreeting) {
        this.replyToGreeting = replyToGreeting;
    }


    /**
     * Returns null until a member id has been set.
     */
    public Integer getMemberId() {
        return memberId;
    }

    /**
     * The public setter takes an int, so callers outside the class can only store a number, boxed
     * here into an Integer.
     */
    public void setMemberId(int memberId) {
        this.memberId = new Integer(memberId);
    }

    /**
     * Being private, this overload can be called only from inside the class, and it is the only
     * setter that can store null.
     */
    private void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }
}
