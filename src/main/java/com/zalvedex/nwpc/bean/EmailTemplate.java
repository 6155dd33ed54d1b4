package com.zalvedex.nwpc.bean;

import java.util.Date;

/**
 * Names an email template by int id and name, with the date it is to launch. dateToLaunch is a
 * mutable Date stored and returned as the same object, so changes made through either reference
 * are visible in both.
 */
public class EmailTemplate {

    private int emailTemplateId;
    private String emailTemplateName;
    private Date dateToLaunch;

    public int getEmailTemplateId() {
        return emailTemplateId;
    }

    public void setEmailTemplateId(int emailTemplateId) {
        this.emailTemplateId = emailTemplateId;
    }

    public String getEmailTemplateName() {
        return emailTemplateName;
    }

    public void setEmailTemplateName(String emailTemplateName) {
        this.emailTemplateName = emailTemplateName;
    }

    public Date getDateToLaunch() {
        return dateToLaunch;
    }

    public void setDateToLaunch(Date dateToLaunch) {
        this.dateToLaunch = dateToLaunch;
    }
}
