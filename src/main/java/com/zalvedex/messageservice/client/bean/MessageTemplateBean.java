/*
 * Carries one message for EmailSenderClient.sentMessage, which posts its template info, subject
 * and recipients as JSON and returns the id the service gives.
 */
package com.zalvedex.messageservice.client.bean;

import com.zalvedex.messageservice.bean.EmailTemplateInfo;

import java.util.List;

/**
 * One templated message: its template, subject and recipients.
 */
public class MessageTemplateBean {

    /**
     * May be null; sentMessage then sends a null template id and description and no parameters.
     */
    private EmailTemplateInfo emailTemplateInfo;

    private String subject;

    /**
     * Raw list; on sending, null entries are dropped and the rest become strings, and a null list
     * sends no recipients.
     */
    private List recipients;

    public EmailTemplateInfo getEmailTemplateInfo() {
        return emailTemplateInfo;
    }

    public void setEmailTemplateInfo(EmailTemplateInfo emailTemplateInfo) {
        this.emailTemplateInfo = emailTemplateInfo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List getRecipients() {
        return recipients;
    }

    public void setRecipients(List recipients) {
        this.recipients = recipients;
    }
}
