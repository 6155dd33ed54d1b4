/*
 * Carries a date as three strings plus an e-mail template's id and name, filled by Struts from
 * request parameters of the same names; nothing here parses the date or looks up the template.
 */
package com.zalvedex.nwpc.action;

import org.apache.struts.validator.ValidatorForm;

public class EmailRegistrationForm extends ValidatorForm {

    /**
     * Month, day and year stay separate text; month "02" with day "30" is stored unchanged.
     */
    private String monthDate;
    private String dayDate;
    private String yearDate;
    private String emailTemplateId;
    private String emailTemplateName;

    public String getMonthDate() {
        return monthDate;
    }

    public void setMonthDate(String monthDate) {
        this.monthDate = monthDate;
    }

    public String getDayDate() {
        return dayDate;
    }

    public void setDayDate(String dayDate) {
        this.dayDate = dayDate;
    }

    public String getYearDate() {
        return yearDate;
    }

    public void setYearDate(String yearDate) {
        this.yearDate = yearDate;
    }

    public String getEmailTemplateId() {
        return emailTemplateId;
    }

    public void setEmailTemplateId(String emailTemplateId) {
        this.emailTemplateId = emailTemplateId;
    }

    public String getEmailTemplateName() {
        return emailTemplateName;
    }

    public void setEmailTemplateName(String emailTemplateName) {
        this.emailTemplateName = emailTemplateName;
    }
}
