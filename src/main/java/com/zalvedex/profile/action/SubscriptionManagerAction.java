/*
 * Loads the data for the subscription manager page: the gated bundles on offer, plus the session
 * member's gated bundles and gated content, each set as a request attribute for the success view.
 * Without a session profile, it stores this page's URL so the login flow can come back to it, and
 * forwards to loginRequired.
 */
package com.zalvedex.profile.action;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.business.BundleHandler;
import com.zalvedex.profile.business.MemberContentHandler;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Obtain list of member's gated subscriptions to show with the current status.
 */
public class SubscriptionManagerAction extends Action
{

	@Override
	public ActionForward execute
			(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response)
			throws Exception
	{
		try
		{
			//check whether the profile object is in session
			if (request.getSession().getAttribute("sessionProfile") == null) {
				//saving the requestURL for further redirection.
				request.getSession().setAttribute("preRedirectRequestURL", "/subscriptionManager.do");
				return mapping.findForward("loginRequired");
			}

			// The profile is read only after the null check above, so getMember is never called on
			// a missing profile.
			Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
			request.setAttribute("gatedBundles", BundleHandler.getInstance().getGatedBundles());
			request.setAttribute("memberBundles", MemberContentHandler.getMemberGatedBundles(profile.getMember()));
			request.setAttribute("memberContents", MemberContentHandler.getMemberGatedContent(profile.getMember()));
			return mapping.findForward("success");
		}
		catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}
}
