package com.zalvedex.profile.action;

import com.zalvedex.preferences.SourceManager;
import com.zalvedex.preferences.bean.SourcePref;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.action.form.ProfileRegisterChoiceForm;
import com.zalvedex.profile.bean.Bundle;
import com.zalvedex.profile.business.BundleHandler;
import com.zalvedex.profile.business.MemberContentHandler;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.MissingResourceException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action is the starting point to support a default purchase for a bundle.
 * It stores the requested bundle in the session and sets the register choice
 * to bundle. Also note that this is used for default bundle purchase, not a
 * single content purchase.
 * 
 */
public class OpenRegisterDefaultPurchaseAction extends OpenRegisterAction {
	/** Parametername for passing the bundleID to this action */
	protected static final String PARAMETER_BUNDLE_ID = "bundleId";

	/** Struts forward name to move to the next step in chain. */
	private static final String FORWARD_NEXT_STEP = "nextStep";

	/** Struts forward name to show the bundle page. */
	private static final String FORWARD_BUNDLE_PAGE = "bundlePage";

	/**
	 * Executes this action to start a default purchase of a bundle.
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
		// Exceptions other than a failed bundle lookup are logged and rethrown, so the container's
		// error handling still sees them.
		try {
			// Fetch bundle from input
			Bundle bundle = null;
			// getBundle throws for a missing or non-numeric bundleId (NumberFormatException), an
			// unknown bundle, a missing ".active" key or a flag other than "true". All of these go
			// to "failure" before anything is stored in the session.
			try {
				bundle = getBundle(request);
			} catch (Exception e) {
				LoggerImpl
					.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()",
							"Invalid or inactive bundle was accesed for purchase: "
									+ e.getMessage());
				return mapping.findForward("failure");
			}
			// Save found bundle to session
			request.getSession().setAttribute("purchaseBundle", bundle);
			// If a breadcrumb overload property was found, set it
			overloadBreadcrumb(bundle, request);

			// ******************** CHECKING LOGGEDIN MEMBER ONLY *******************
			// Get loggedin user
			Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
			// If loggedin user
			if (profile != null) {
				// If loggedin user has access to this bundle, redirect to bundle page
				if (MemberContentHandler.hasAccessToBundle(bundle, profile.getMember())) {
					// Get forward to bundle page
					ActionForward forward = mapping.findForward(FORWARD_BUNDLE_PAGE);
					// Create new ActionForward
					ActionForward newForward = new ActionForward();
					// Append the bundle id
					newForward.setPath(forward.getPath() + bundle.getBundleId());
					// Set the redirect from the previous forward
					newForward.setRedirect(forward.getRedirect());
					// Set the relative from the previous forward
					newForward.setContextRelative(forward.getContextRelative());
					// The bundle id is appended directly to the configured path, so the
					// "bundlePage" path must end where the id belongs. For example, a path ending
					// in "bundleId=" with bundle 12 gives "...bundleId=12". The redirect and
					// context flags are copied so the new forward behaves like the configured one.
					return newForward;
				}
				// Save register choice to the session as a default purchase is only for Bundles not individual Content.
				request.getSession().setAttribute("purchaseChoice", "bundle");
				// Just go to the next step.
				return mapping.findForward(FORWARD_NEXT_STEP);
			}

			// ******************* END CHECKING LOGGEDIN MEMBER ********************
			// Just make sure the bundle choice got set.
			ProfileRegisterChoiceForm choiceForm = (ProfileRegisterChoiceForm) form;
			// Members who are not logged in continue in the parent register flow. The choice is
			// forced to "bundle" whatever the request carried. The form must be a
			// ProfileRegisterChoiceForm or the cast throws ClassCastException.
			choiceForm.setChoice("bundle");

			// Let super handle the rest so no logic needs to be repeated
			return super.execute(mapping, form, request, response);
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

	/**
	 * Get source preference from resources property file.
	 *
	 * @param request The servlet request
	 * @return The source preference found
	 * @throws Exception A general exception
	 */
	protected SourcePref getSource(HttpServletRequest request) throws Exception {
		SourcePref pref = null;
		// Get preference for default purchase
		String bundleId = request.getParameter(PARAMETER_BUNDLE_ID);
		String sourceId = null;
		// Get source preference from properties file from given bundle id.
		try {
			// A missing "<bundleId>.source" key returns null instead of failing. A present but
			// non-numeric value throws NumberFormatException from parseInt.
			sourceId = ProfileActionResources.DEFAULT_PURCHASE_PROPERTIES
				.getString(bundleId + ProfileActionResources.PROPERTY_PREFERENCE_SOURCE);
		} catch (MissingResourceException mre) {
			// If no preference was found, just do not set it
			return null;
		}

		SourceManager sourceManager = new SourceManager();
		// For example, a "12.source" value of "5" loads source preference 5.
		pref = sourceManager.getSource(Integer.parseInt(sourceId));

		return pref;
	}

	/**
	 * Helper method to return bundle object from resources file and database.
	 *
	 * @param request The servlet request
	 * @return The bundle object found
	 * @throws Exception A general exception
	 */
	private Bundle getBundle(HttpServletRequest request) throws Exception {
		// Retrieve the bundle id
		String paramBundleId = request.getParameter(PARAMETER_BUNDLE_ID);

		Bundle bundle = null;
		// Get the bundle.
		bundle = BundleHandler.getInstance().getBundle(Integer.parseInt(paramBundleId));
		// If no bundle was found, something stinks
		if (bundle == null) {
			// The database lookup runs before the active check, so an unknown id fails here even
			// if it is configured in the properties.
			throw new Exception("Failed to find bundle " + paramBundleId);
		}
		// Check if this bundle may be used for default purchase
		String activeFlag = ProfileActionResources.DEFAULT_PURCHASE_PROPERTIES
			.getString(paramBundleId + ProfileActionResources.PROPERTY_ACTIVE);
		// If not activated, fail
		if (!activeFlag.equals("true")) {
			// The flag must equal "true" exactly, so case matters. A missing ".active" key throws
			// MissingResourceException, which the caller treats like an inactive bundle.
			throw new Exception("Inactive bundle " + paramBundleId + ". Check configuration.");
		}
		return bundle;
	}

	/**
	 * Overload the breadcrump using the right property found in the
	 * DefaultPurchase resources file.
	 *
	 * @param bundle The bundle object
	 * @param request The servlet request
	 * @throws Exception A general exception
	 */
	private void overloadBreadcrumb(Bundle bundle, HttpServletRequest request)
		throws Exception {
		try {
			// The key comes from the bundle rather than the request parameter; bundle 12 reads
			// "12.overload.category". Only a missing key is ignored. A non-numeric value throws
			// NumberFormatException out of execute.
			String catid = ProfileActionResources.DEFAULT_PURCHASE_PROPERTIES
				.getString(bundle.getBundleId()
						+ ProfileActionResources.PROPERTY_OVERLOAD_CATEGORY);

			BreadcrumbUtil.overloadBreadcrumb(Integer.parseInt(catid), request);
		} catch (MissingResourceException mre) {
			// Ignore, no overloading necessary
		}
	}
}
