package com.zalvedex.profile.action;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.action.form.ProfileAddressForm;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.AddressType;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.business.AddressHandler;
import com.zalvedex.profile.business.ProfileFormUtil;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action manages the storing of a users' address of the application's
 * default address type.
 * 
 * 
 */
public class SaveAddressAction extends Action {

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
			// If timeout
			if (request.getSession().isNew()) {
				// A new session means the previous one expired and sessionProfile is gone.
				// Returning here avoids a NullPointerException at getMember.
				return mapping.findForward("timeout");
			}

			// If the transaction token isn't valid
			if (!isTokenValid(request)) {
				// Struts isTokenValid(request) does not reset the token, so a double submit passes
				// this check. Duplicates are stopped in addMemberAddress instead.
				return mapping.findForward("failure");
			}

			Profile profile = (Profile) request.getSession()
				.getAttribute("sessionProfile");
			Member member = profile.getMember();
			// Process the form
			ProfileAddressForm addressForm = (ProfileAddressForm) form;
			addMemberAddress(member, addressForm);
			// Certainly needs to be set to keep in sync.
			request.getSession().setAttribute("sessionProfile", profile);

			return mapping.findForward("success");
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

	/**
	 * Add a member address to the system based on incoming form data
	 * 
	 * @param member The member object to add the address to
	 * @param form The forminput to the address object
	 * @throws ProfileManagerException When an error occured in the implemented
	 * profile manager
	 */
	protected void addMemberAddress(Member member, ProfileAddressForm form)
		throws ProfileManagerException {
		// The address type id comes from "application.default.address.type" in ProfileResources. A
		// missing key throws MissingResourceException; a non-numeric value throws
		// NumberFormatException.
		AddressHandler addressHandler = AddressHandler.getInstance();
		// Load address from form input
		Address address = ProfileFormUtil
			.createAddressFromProfileAddressForm(form);
		// Set address type to the default address type
		AddressType type = addressHandler
			.getAddressType(Integer.parseInt(ProfileActionResources.PROFILE_PROPERTIES
				.getString(ProfileActionResources.PROPERTY_ADDRESS_TYPE)));
		address.setType(type);
		// Set member profile id (foreign key)
		address.setMemberProfileId(new Integer(member.getMemberId()));

		// Users may double click the submit, stop them
		// from inserting more than necessary
		// Only insert if the address did not already exist
		if (!addressAlreadyExistInMemberProfile(member, address, type)) {
			// The insert happens only when the member's current address of this type differs by
			// Address.equals. A repeated submit of the same data therefore inserts once.
			addressHandler.createAddress(address);
		}
	}

	/**
	 * Returns whether the address that is tried to be inserted already exists.
	 * Needed to stop users from doubleclicking the submit button.
	 * 
	 * @param member The member object to add the address to
	 * @param newAddress The address to set
	 * @param type AddressType object to set
	 * @return boolean If address already exists
	 * @throws ProfileManagerException When an error occured in the implemented
	 * profile manager
	 */
	private boolean addressAlreadyExistInMemberProfile(Member member, Address newAddress,
			AddressType type) throws ProfileManagerException {
		// Returns false when the member has no current address of this type.
		AddressManager addressManager = new AddressManager();
		Address existingAddress = addressManager.getCurrentAddressByType(member, type
			.getAddressTypeId());
		if ((existingAddress != null) && existingAddress.equals(newAddress)) {
			return true;
		} else {
			return false;
		}
	}
}
