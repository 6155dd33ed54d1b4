/*
 * Shows the payment info page through the parent action's execute, then saves a Struts transaction
 * token so a later submit can be checked against it. Errors are logged at SEVERE and rethrown.
 */
package com.zalvedex.profile.action;

import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenPaymentInfoAction extends ViewPaymentInfoAction {	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception  {
		try {
			// The token is saved only after the parent returns without throwing.
			ActionForward forward = super.execute(mapping, form, request, response);
			/* Save a token in the session as part of anti-reload behavior */
			saveToken(request);
			return forward;
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}
}
