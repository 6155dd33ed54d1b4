/*
 * Overrides the parent action's save step so that an update only rewrites the card expiry month
 * and year. It finds the member's address of the configured default type, takes the first payment
 * record stored for that address, and persists the change; a missing address or an empty payment
 * list raises ProfileManagerException.
 */
package com.zalvedex.profile.action;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.action.form.ProfilePaymentInfoForm;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.PaymentInfo;
import com.zalvedex.profile.dao.PaymentInfoManager;
import com.zalvedex.profile.dao.ProfileManagerException;

import java.util.List;

/**
 * Action that updates the payment information of the member's effective address.
 *
 */
public class UpdatePaymentInfoAction extends SavePaymentInfoAction
{
	/**
	 * update the payment info. Only expiry date is allowed to change in Update page.
	 */
	@Override
	protected void savePaymentInfo
			(Profile profile, ProfilePaymentInfoForm form)
			throws ProfileException, ProfileManagerException
	{
		ProfileManager profileManager = new ProfileManager();
		Address effectiveAddress = profileManager.getAddress
			(profile, Integer.parseInt
			(ProfileActionResources.PROFILE_PROPERTIES.getString("application.default.address.type")));
		if (effectiveAddress != null) {
			PaymentInfoManager paymentInfoManager = PaymentInfoManager.getInstance();
			PaymentInfo paymentInfo=null;
			List paymentInfoList = paymentInfoManager.getPaymentInfoForAddress(effectiveAddress);
			if(paymentInfoList != null && paymentInfoList.size() > 0) {
				// Only the first record in the list is changed; any other records for the same
				// address are left as they are.
				paymentInfo = (PaymentInfo) paymentInfoList.get(0);
				paymentInfo.setExpiryMonth(form.getExpiryMonth());
				paymentInfo.setExpiryYear(form.getExpiryYear());
				paymentInfoManager.updatePaymentInfo(paymentInfo);
			}
			else {
				throw new ProfileManagerException
						("No current payment info found for member " + profile.getMember().getMemberId() +
						" for address type " + effectiveAddress.getType().getAddressTypeId());
			}
		}
		else {
			throw new ProfileManagerException
				("No effective address found for member " + profile.getMember().getMemberId());
		}
	}
}
