package com.zalvedex.profile.action;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.action.form.ProfilePaymentInfoForm;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.PaymentInfo;
import com.zalvedex.profile.business.ProfileFormUtil;
import com.zalvedex.profile.dao.PaymentInfoManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action persists a users' payment info to a users' current address.
 * 
 * 
 */
public class SavePaymentInfoAction extends Action {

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
				// A new session means the previous one expired, so sessionProfile would be null.
				return mapping.findForward("timeout");
			}

			// If the transaction token isn't valid
			if (!isTokenValid(request)) {
				// The token is not reset here, so a repeated submit reaches savePaymentInfo again.
				// That method updates existing info rather than creating a second entry.
				return mapping.findForward("failure");
			}

			Profile profile = (Profile) request.getSession()
				.getAttribute("sessionProfile");
			ProfilePaymentInfoForm paymentInfoForm = (ProfilePaymentInfoForm) form;
			// This throws ProfileManagerException when no address of the default type exists, so
			// the address must have been saved beforehand.
			savePaymentInfo(profile, paymentInfoForm);
			// Certainly needs to be set to keep in sync.
			request.getSession().setAttribute("sessionProfile", profile);

			return mapping.findForward("success");
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

	/**
	 * Save the given payment info to the right address the user. If no address
	 * was entered, this should cause a failure.
	 *
	 * @param profile The profile object to extract address from
	 * @param form The form input from the view
	 * @throws ProfileManagerException When there was no address entered
	 * @throws ProfileException The general profile exception
	 */
	protected void savePaymentInfo(Profile profile, ProfilePaymentInfoForm form)
		throws ProfileException, ProfileManagerException {
		// Retrieve address of user
		ProfileManager profileManager = new ProfileManager();
		// This uses the same configured address type as SaveAddressAction, so the payment info
		// attaches to the address that action stored.
		Address effectiveAddress = profileManager
			.getAddress(profile, Integer
				.parseInt(ProfileActionResources.PROFILE_PROPERTIES
					.getString(ProfileActionResources.PROPERTY_ADDRESS_TYPE)));
		if (effectiveAddress != null) {
			// Get manager for payment info
			PaymentInfoManager paymentInfoManager = PaymentInfoManager.getInstance();
			PaymentInfo paymentInfo = null;
			// Find existing payment info for user
			List paymentInfoList = paymentInfoManager
				.getPaymentInfoForAddress(effectiveAddress);
			// Only the first entry is updated and any others are left as they are. A null or empty
			// list creates new info linked by address id.
			if ((paymentInfoList != null) && (paymentInfoList.size() > 0)) {
				paymentInfo = (PaymentInfo) paymentInfoList.get(0);
				// Update existing info with form input
				ProfileFormUtil.loadPaymentInfoFromForm(form, paymentInfo);
				// Persist info
				paymentInfoManager.updatePaymentInfo(paymentInfo);
			} else {
				// Create new
				paymentInfo = new PaymentInfo();
				// Add association
				paymentInfo.setAddressId(effectiveAddress.getAddressId());
				// Add credit card data from the form input
				ProfileFormUtil.loadPaymentInfoFromForm(form, paymentInfo);
				// Persist payment info
				paymentInfoManager.createPaymentInfo(paymentInfo);
			}
		} else {
			throw new ProfileManagerException("No effective address found for member "
					+ profile.getMember().getMemberId());
		}
	}
}
