/*
 * Struts form bean that carries a first and last name from a submitted request; Struts fills it
 * through the setters, and ValidatorForm applies the validation rules configured for this form.
 */
package com.zalvedex.nwpc.action;

import org.apache.struts.validator.ValidatorForm;

public class ParentStudentThankyouForm extends ValidatorForm {

    private String firstName;
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
