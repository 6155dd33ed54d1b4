/*
 * Stand-in for org.apache.struts.scaffold.BaseForm (Struts Scaffold, not served on Maven Central):
 * the base ActionForm of Scaffold, which validates through the Struts Validator.
 */
package org.apache.struts.scaffold;

import org.apache.struts.validator.ValidatorForm;

public class BaseForm extends ValidatorForm {
}
