/*
 * A Struts ValidatorForm with one property, emailId, which Struts fills from the request and
 * validation rules check.
 */
package com.zalvedex.sweeps.bean;

import org.apache.struts.validator.ValidatorForm;

public class MusicDownloadEmailValidationForm extends ValidatorForm {

    private String emailId;

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}
