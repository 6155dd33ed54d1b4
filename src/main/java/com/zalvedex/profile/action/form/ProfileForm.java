/*
 * Abstract base shared by the profile forms; it adds nothing to ValidatorForm.
 */
package com.zalvedex.profile.action.form;

import org.apache.struts.validator.ValidatorForm;

public abstract class ProfileForm extends ValidatorForm {

}
