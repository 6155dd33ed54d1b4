package com.zalvedex.rd.action.greeting;

import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class ValidateCardSelectionAction extends Action {

	/**
	 *
	 * @param mapping
	 *                java.struts.action.ActionMapping
	 * @param form
	 *                java.struts.action.ActionForm holding the greetingContentId
	 * @param req
	 *                javax.servlet.http.HttpServletRequest
	 * @param res
	 *                javax.servlet.http.HttpServletResponse
	 * @throws Exception
	 *                 Generic exception
	 * @return java.struts.action.ActionForward
	 *              the "success" forward with the selected greetingContentId
	 *              appended as a query parameter.
	 */

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		try {
			DynaValidatorForm dynaForm = (DynaValidatorForm) form;
			String greetingContentId = (String) dynaForm.get("greetingContentId");
			ActionForward forward = mapping.findForward("success");
			// The configured "success" forward comes from the shared Struts configuration and is
			// not altered per request, so a new forward carries the query string.
			ActionForward newForward = new ActionForward();
			// The id is appended as submitted, without URL encoding. A missing value is appended
			// as the text "null".
			newForward.setPath(forward.getPath() + "?greetingContentId=" + greetingContentId);
			// Keeps whichever redirect or forward mode the "success" mapping declares.
			newForward.setRedirect(forward.getRedirect());
			return newForward;
		} catch (Exception e) {
			// Logs and rethrows, so Struts exception handling still receives the original
			// exception.
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
			throw e;
		}
	}
}
