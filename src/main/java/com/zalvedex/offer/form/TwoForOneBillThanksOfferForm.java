/*
 * Supplies the thanks page's validate override, which never reports a problem.
 */
package com.zalvedex.offer.form;

import com.zalvedex.offer.action.BaseOfferForm;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class TwoForOneBillThanksOfferForm extends BaseOfferForm{

	public ActionErrors validate(ActionMapping aActionMapping,
							   HttpServletRequest aRequest) {
		ActionErrors lActionErrors = null;
		ResourceBundle lBundle = null;
			lActionErrors = new ActionErrors();
			lBundle = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources", (Locale)aRequest.getSession().getAttribute(Globals.LOCALE_KEY));
		// A fresh, empty ActionErrors is returned on every request, so Struts always lets the
		// action run.
		return lActionErrors;
	}
}
