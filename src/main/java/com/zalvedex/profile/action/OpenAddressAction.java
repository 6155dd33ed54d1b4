/*
 * Prepares an address form page. execute sends a fresh session to timeout and saves a Struts
 * transaction token. It then either rebuilds only the subdivision list for the form's chosen
 * country when a refresh parameter is present, or fills the form from the session profile's
 * address of the configured default type. createSubdivisionDropDown is the shared step that puts a
 * country's subdivision list in the request, and prepareEmptyForm falls back to the country.code
 * message resource. Subclasses reuse execute and these protected helpers.
 */
package com.zalvedex.profile.action;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.action.form.ProfileAddressForm;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.business.ProfileFormUtil;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenAddressAction extends Action {
	protected static final String PARAM_REFRESH = "refresh";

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
			// A new session holds none of the earlier session attributes, such as the profile, so
			// the page is not built.
			if (request.getSession().isNew()) {
				return mapping.findForward("timeout");
			}
			saveToken(request);
			ProfileAddressForm addressForm = (ProfileAddressForm) form;
			String refreshParam = request.getParameter(PARAM_REFRESH);
			// Only the parameter's presence is tested: any value, even an empty one, takes the
			// refresh path, which leaves the form's fields untouched.
			if (refreshParam != null) {
				createSubdivisionDropDown(addressForm.getCountry(), request);
				return mapping.findForward("success");
			}
			prepopulateForm(request, addressForm);
			return mapping.findForward("success");
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

	protected void createSubdivisionDropDown(String countryCode, HttpServletRequest request)
		throws ProfileManagerException {
		// With no country on the form, the country.code message from the action's resources is
		// used.
		if (countryCode == null) {
			countryCode = getResources(request).getMessage("country.code");
		}
		List subdivisions = AddressManager.getAllSubdivisionsByCountry(countryCode);
		// An empty list removes any earlier request attribute, so the page finds no subdivisions
		// attribute at all rather than an empty list.
		if (subdivisions.size() > 0) {
			request.setAttribute("subdivisions", subdivisions);
		} else {
			request.removeAttribute("subdivisions");
		}
	}

	protected void prepopulateForm(HttpServletRequest request, ProfileAddressForm addressForm)
		throws Exception {
		// look in session for profile
		Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
		if (profile != null) {
			ProfileManager profileManager = new ProfileManager();
			// The address type id is the application.default.address.type property parsed as an
			// int; a non-numeric value throws NumberFormatException, which execute logs and
			// rethrows.
			Address effectiveAddress =
				profileManager.getAddress(
					profile,
					Integer.parseInt(ProfileActionResources.PROFILE_PROPERTIES.getString("application.default.address.type")));
			if (effectiveAddress != null) {
				ProfileFormUtil.setPostalAddressInForm(addressForm, effectiveAddress);
				// The dropdown follows the stored address's country, not whatever country the form
				// held before.
				createSubdivisionDropDown(effectiveAddress.getCountry().getCountryCode(), request);
			} else {
				prepareEmptyForm(request, addressForm);
			}
		} else {
			prepareEmptyForm(request, addressForm);
		}
	}

	protected void prepareEmptyForm(HttpServletRequest request, ProfileAddressForm addressForm)
		throws Exception {
		Locale locale = (Locale) request.getSession().getAttribute(Globals.LOCALE_KEY);
		// The dropdown and the form's country both default to the same country.code message.
		createSubdivisionDropDown(getResources(request).getMessage("country.code"), request);
		addressForm.setCountry(getResources(request).getMessage("country.code"));
	}
}
