package com.zalvedex.profile.action;

import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action gets the viewing of personal data flow started; it lets the
 * parent action do the work and saves a transaction token.
 * 
 * 
 */
public class OpenUserInfoAction extends ViewUserInfoAction {
	/**
	 * Execute the action to return to the struts framework.
	 * 
	 * @param mapping The struts mapping object
	 * @param form The struts optional formbean
	 * @param request The servlet request object
	 * @param response The servlet response object
	 * @return The ActionForward to return to struts
	 * @see org.apache.struts.action.Action#execute(ActionMapping, ActionForm,
	 * HttpServletRequest, HttpServletResponse)
	 * @throws Exception A general exception
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			// The token is saved only after the parent returns normally. The save actions that
			// call isTokenValid rely on it, so if the parent throws, their next submit goes to
			// "failure".
			ActionForward forward = super.execute(mapping, form, request, response);
			saveToken(request);
			return forward;
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}
}
