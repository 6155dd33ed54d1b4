/*
 * Opens the address step of a purchase flow on top of OpenAddressAction. It reads the
 * purchaseBundle and purchaseChoice session attributes set by the choice step, puts the choice on
 * the form and adjusts the breadcrumb for the bundle. It then runs the parent's address
 * preparation.
 */
package com.zalvedex.profile.action;

import com.zalvedex.profile.action.form.ProfileAddressChoiceForm;
import com.zalvedex.profile.bean.Bundle;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.MissingResourceException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenRegisterAddressPurchaseAction extends OpenAddressAction {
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
			// Checked before any session attribute is read, since a new session holds none; the
			// parent repeats the same check.
			if (request.getSession().isNew()) {
				return mapping.findForward("timeout");
			}
			Bundle bundle = (Bundle) request.getSession().getAttribute("purchaseBundle");
			ProfileAddressChoiceForm addressForm = (ProfileAddressChoiceForm) form;
			if (request.getSession().getAttribute("purchaseChoice") != null) {
				addressForm.setChoice((String) request.getSession().getAttribute("purchaseChoice"));
			} else {
				// Without a stored purchaseChoice, the form defaults to content.
				addressForm.setChoice("content");
			}
			overloadBreadcrumb(bundle, request);
			return super.execute(mapping, form, request, response);
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

	private void overloadBreadcrumb(Bundle bundle, HttpServletRequest request) throws Exception {
		try {
			// The key is the bundle id followed by .overload.category, so bundle 12 looks up
			// 12.overload.category; a missing key is swallowed and the breadcrumb is left as it
			// was.
			String categoryId =
				ProfileActionResources.DEFAULT_PURCHASE_PROPERTIES
					.getString(bundle.getBundleId() + ".overload.category");
			BreadcrumbUtil.overloadBreadcrumb(Integer.parseInt(categoryId), request);
		} catch (MissingResourceException mre) {
		}
	}
}
