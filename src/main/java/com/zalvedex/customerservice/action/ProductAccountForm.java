/*
 * Struts form with no fields whose validate returns null, so Struts records no errors and never
 * sends the request back to its input page.
 */
package com.zalvedex.customerservice.action;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ProductAccountForm extends ActionForm {

  
	/* 
	 * @see org.apache.struts.action.ActionForm#validate(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
	    return null;
	}


}
