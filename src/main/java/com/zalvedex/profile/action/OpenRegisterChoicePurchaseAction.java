/*
 * Starts a purchase of content from a bundle. execute checks the bundleId and contentId parameters
 * in order (bundle exists, content exists, content belongs to the bundle), stores each found item
 * in the session as purchaseBundle and purchaseContent, and forwards to failure at the first miss.
 * A logged-in member who already holds a gated grant is sent straight to the content page. A
 * member without the grant gets purchaseChoice set and goes to nextStep, and a visitor with no
 * profile gets the registration form through OpenRegisterAction. getSource maps bundle or content
 * ids to a preference source through a properties bundle.
 */
package com.zalvedex.profile.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.preferences.SourceManager;
import com.zalvedex.preferences.bean.SourcePref;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.action.form.ProfileRegisterChoiceForm;
import com.zalvedex.profile.bean.Bundle;
import com.zalvedex.profile.business.BundleHandler;
import com.zalvedex.profile.business.MemberContentHandler;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenRegisterChoicePurchaseAction extends OpenRegisterAction {
	protected static final String PARAMETER_BUNDLE_ID = "bundleId";
	protected static final String PARAMETER_CONTENT_ID = "contentId";
	private static final String FORWARD_NEXT_STEP = "nextStep";
	private static final String FORWARD_CONTENT_PAGE = "contentPage";
	private static final String PROPERTY_PREFERENCE_SOURCE = ".source";
	/**
	 * Loaded once for the class from the properties bundle named after it; its keys are an id
	 * followed by .source.
	 */
	private static final ResourceBundle CHOICE_PURCHASE_PROPERTIES =
		ResourceBundle.getBundle("com.zalvedex.profile.action.OpenRegisterChoicePurchaseAction");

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
			/* Check bundle */
			String bundleId = request.getParameter(PARAMETER_BUNDLE_ID);
			// A missing or non-numeric bundleId throws NumberFormatException and ends in the catch
			// below, not in the failure forward.
			Bundle bundle = BundleHandler.getInstance().getBundle(Integer.parseInt(bundleId));
			if (bundle == null) {
				LoggerImpl.log(
					LoggerImpl.WARNING,
					this.getClass().getName(),
					"execute()",
					"No bundle for bundle id " + bundleId + "was found.");
				return mapping.findForward("failure");
			}
			// Stored before the content is checked, so a later failure still leaves this bundle in
			// the session.
			request.getSession().setAttribute("purchaseBundle", bundle);
			/* Check content */
			ContentHandler contentHandler = ContentHandler.getInstance();
			String contentId = request.getParameter(PARAMETER_CONTENT_ID);
			Content content = contentHandler.getContent(Integer.parseInt(contentId));
			if (content == null) {
				LoggerImpl.log(
					LoggerImpl.WARNING,
					this.getClass().getName(),
					"execute()",
					"No content for content id " + contentId + "was found.");
				return mapping.findForward("failure");
			}
			request.getSession().setAttribute("purchaseContent", content);
			/* See if content is in bundle */
			if (!contentHandler.isContentInBundle(content, bundle)) {
				LoggerImpl.log(
					LoggerImpl.WARNING,
					this.getClass().getName(),
					"execute()",
					"Attempt to match content "
						+ contentId
						+ " with bundle "
						+ bundleId
						+ " and doesn't belong.");
				return mapping.findForward("failure");
			}
			/* Must check for profile first */
			Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
			if (profile != null) {
				if (MemberContentHandler.hasGatedGrant(content, profile.getMember())) {
					ActionForward forward = mapping.findForward(FORWARD_CONTENT_PAGE);
					ActionForward newForward = new ActionForward();
					// The configured path is used as a prefix with the content id appended; for
					// example, a path ending in id= and content 42 give a path ending in id=42.
					// The redirect and context-relative flags are copied from the mapping's
					// forward.
					newForward.setPath((forward.getPath() + content.getContentId()));
					newForward.setRedirect(forward.getRedirect());
					newForward.setContextRelative(forward.getContextRelative());
					return newForward;
				} else {
					request.getSession().setAttribute("purchaseChoice", "content");
					return mapping.findForward(FORWARD_NEXT_STEP);
				}
			} else {
				ProfileRegisterChoiceForm registerForm = (ProfileRegisterChoiceForm) form;
				registerForm.setChoice("content");
				// The parent saves a token and loads preferences through getSource below before
				// forwarding to success.
				return super.execute(mapping, form, request, response);
			}
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

	protected SourcePref getSource(HttpServletRequest request) throws Exception {
		String bundleId = request.getParameter(PARAMETER_BUNDLE_ID);
		String sourceId = null;
		try {
			// The bundle key wins: only when bundleId plus .source is absent is contentId plus
			// .source tried. With neither key present, the method returns null and no preferences
			// are loaded; for example, bundle 5 first looks up 5.source.
			sourceId = CHOICE_PURCHASE_PROPERTIES.getString(bundleId + PROPERTY_PREFERENCE_SOURCE);
		} catch (MissingResourceException mre) {
			String contentId = request.getParameter(PARAMETER_CONTENT_ID);
			try {
				sourceId = CHOICE_PURCHASE_PROPERTIES.getString(contentId + PROPERTY_PREFERENCE_SOURCE);
			} catch (MissingResourceException mre2) {
				return null;
			}
		}
		SourceManager sourceManager = new SourceManager();
		// The stored value must parse as an int source id.
		return sourceManager.getSource(Integer.parseInt(sourceId));

	}
}
