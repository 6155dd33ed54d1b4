/*
 * Loads the content item named by the contentId request parameter and forwards to "success",
 * discarding the loaded content. A missing or non-numeric contentId, or a failure in getContent,
 * is logged and rethrown.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SendToAFriendConfirmAction extends Action {

	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {

		try {

			int contentId = Integer.parseInt(request.getParameter("contentId"));
			ContentManager contentManager = new ContentManager();
			// The returned content is not used; only an exception from the lookup changes the
			// outcome.
			contentManager.getContent(contentId);

			return mapping.findForward("success");

		} catch (Exception e) {
			LoggerImpl.log(
				LoggerImpl.SEVERE,
				this.getClass().getName(),
				"execute()",
				e);

			throw e;
		}
	}
}
