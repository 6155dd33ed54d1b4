/*
 * Struts form bean for the e-greeting page. Struts fills each property from the request parameter
 * of the same name. As a ValidatorForm, it is checked by the validation rules kept under its form
 * name. Its only logic is isEmpty, which tells a form that has received no text from one that has
 * been filled in.
 */
package com.zalvedex.rd.action.greeting;

import org.apache.struts.validator.ValidatorForm;

/**
 * The e-greeting card being written: the chosen card, the message, and who sends it to whom.
 */
public class GreetingForm extends ValidatorForm {
    /**
     * An int, so it reads 0 until set, and it never takes part in isEmpty.
     */
    private int greetingContentId;
    private String message;
    private String senderFirstName;
    private String senderLastName;
    private String senderEmail;
    private String recipientFirstName;
    private String recipientLastName;
    private String recipientEmail;

    /**
     * Public no-argument constructor, needed so that Struts can create the bean by reflection.
     */
    public GreetingForm() {
    }

    public int getGreetingContentId() {
        return greetingContentId;
    }

    public void setGreetingContentId(int greetingContentId) {
        this.greetingContentId = greetingContentId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    /**
     * True while nothing of the card has been written yet, so the open actions may fill the sender
     * from the profile.
     */
    public boolean isEmpty() {
        // Only the seven text fields are tested, so a form holding just a chosen card, say
        // greetingContentId 12, still counts as empty. A field posted blank arrives as an empty
        // string, which is not null, so one blank box is enough to make the form non-empty.
        return senderFirstName == null && senderLastName == null && senderEmail == null
                && recipientFirstName == null && recipientLastName == null && recipientEmail == null
                && message == null;
    }
}
