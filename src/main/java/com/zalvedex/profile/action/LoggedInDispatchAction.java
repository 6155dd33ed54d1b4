/*
 * Routes a request by login state. With a Profile in the session under sessionProfile, it forwards
 * to loggedin. Otherwise it stores the requested URL, with its query string, in the session as
 * preRedirectRequestURL and forwards to notloggedin. Any exception is logged at SEVERE and
 * rethrown.
 */
package com.zalvedex.profile.action;

import com.zalvedex.profile.Profile;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LoggedInDispatchAction extends Action {
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception {
		try {
			Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
			if (profile != null) {
				return mapping.findForward("loggedin");
			} else {
				String destLink = request.getRequestURI();
				// An empty query string is skipped so the stored link never ends in a bare '?';
				// for example, /a/b.do with query x=1 is stored as /a/b.do?x=1.
				if (request.getQueryString() != null && !request.getQueryString().equals("")) {
					destLink = destLink + "?" + request.getQueryString();
				}
				request.getSession().setAttribute("preRedirectRequestURL", destLink);
				return mapping.findForward("notloggedin");
			}
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}
}
