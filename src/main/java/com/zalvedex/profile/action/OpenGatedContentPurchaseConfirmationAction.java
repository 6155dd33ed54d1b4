/*
 * Confirms a gated purchase before the confirmation page is shown. A contentId parameter selects a
 * single content item; otherwise bundleId selects a bundle. The item is looked up and the session
 * profile's member is checked for access to it. On success, the item is put in the request as
 * content or bundle and success is forwarded. Lack of access is logged and turned into an
 * exception, so every failure leaves execute by a rethrow after a SEVERE log.
 */
package com.zalvedex.profile.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.bean.Bundle;
import com.zalvedex.profile.business.MemberContentHandler;
import com.zalvedex.profile.dao.BundleManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenGatedContentPurchaseConfirmationAction extends Action {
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

			// contentId takes precedence: when both parameters are sent, bundleId is ignored.
			if (request.getParameter("contentId") != null) {
				int contentId = Integer.parseInt(request.getParameter("contentId"));
				Content content = ContentHandler.getInstance().getContent(contentId);
				// With no sessionProfile in the session, profile.getMember() throws here, and the
				// catch below logs and rethrows.
				if (MemberContentHandler.hasAccessToGatedContent(content, profile.getMember())) {
					request.setAttribute("content", content);
				} else {
					LoggerImpl.log(
						LoggerImpl.SEVERE,
						this.getClass().getName(),
						"execute() : Member does not have access to gated content.");
					throw new Exception();
				}
			} else {
				// Reached only when contentId is absent; a missing or non-numeric bundleId throws
				// NumberFormatException.
				int bundleId = Integer.parseInt(request.getParameter("bundleId"));
				Bundle bundle = new BundleManager().getBundle(bundleId);
				if (MemberContentHandler.hasAccessToBundle(bundle, profile.getMember())) {
					request.setAttribute("bundle", bundle);
				} else {
					LoggerImpl.log(
						LoggerImpl.SEVERE,
						this.getClass().getName(),
						"execute() : Member does not have access to gated bundle.");
					throw new Exception();
				}
			}
			return mapping.findForward("success");
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}
}
