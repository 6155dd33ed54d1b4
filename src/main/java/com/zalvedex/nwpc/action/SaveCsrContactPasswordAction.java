/*
 * Handles a form post that sets a new password for the user whose id comes in the form's userId
 * field, then redirects to the success path with that id added as contactId. A blank or absent
 * password skips the update but is still treated as success. Any exception is logged and sends the
 * request to the failure forward.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.manager.UserManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class SaveCsrContactPasswordAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			DynaActionForm passwordForm = (DynaActionForm) form;
			String contactId = (String) passwordForm.get("userId");
			String password = (String) passwordForm.get("password");
			// An empty or absent password means no change was asked for, so the stored password
			// stays as it is.
			if (password != null && password.length() > 0) {
				UserManager userManager = new UserManager();
				userManager.updatePassword(contactId, password);
			}
			ActionForward forward = mapping.findForward("success");
			ActionForward newForward = new ActionForward();
			// A new forward is built rather than editing the configured one, so "/page.do" with id
			// 42 becomes "/page.do?contactId=42".
			newForward.setPath(forward.getPath() + "?contactId=" + contactId);
			newForward.setRedirect(forward.getRedirect());
			return newForward;
		} catch (Exception e) {
			// Log Error
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()",
					e);

			return mapping.findForward("failure");
		}
	}

}
