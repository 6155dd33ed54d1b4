package com.zalvedex.profile.action;

import com.zalvedex.profile.bean.Bundle;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.MissingResourceException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class fetches the page where the credit card details may be entered,
 * overloading the breadcrumb for the bundle being purchased.
 * 
 */
public class OpenRegisterPaymentInfoAction extends OpenPaymentInfoAction {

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
			// The bundle is the one stored by OpenRegisterDefaultPurchaseAction. Without it,
			// getBundleId throws NullPointerException, which is logged and rethrown, so this
			// action requires a bundle purchase to have been started.
			Bundle bundle = (Bundle) request.getSession()
				.getAttribute("purchaseBundle");
			// The breadcrumb is overloaded before the parent runs, so the override is already set
			// when the parent builds its forward.
			overloadBreadcrumb(bundle, request);
			return super.execute(mapping, form, request, response);
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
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
			// Only a missing "<bundleId>.overload.category" key is ignored; a non-numeric value
			// propagates.
			String catid = ProfileActionResources.DEFAULT_PURCHASE_PROPERTIES
				.getString(bundle.getBundleId()
						+ ProfileActionResources.PROPERTY_OVERLOAD_CATEGORY);

			BreadcrumbUtil.overloadBreadcrumb(Integer.parseInt(catid), request);
		} catch (MissingResourceException mre) {
			// Ignore, no overloading necessary
		}
	}
}
