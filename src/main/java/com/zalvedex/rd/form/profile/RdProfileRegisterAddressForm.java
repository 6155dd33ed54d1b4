/*
 * Extends the address form with one nullable purchase-offer Boolean, which stays null until its
 * setter supplies a value.
 */
package com.zalvedex.rd.form.profile;

import com.zalvedex.profile.action.form.ProfileAddressForm;

public class RdProfileRegisterAddressForm extends ProfileAddressForm {

	private Boolean purchaseOffer;
	
	
	public Boolean getPurchaseOffer()
	{
		return purchaseOffer;
	}
	
	public void setPurchaseOffer(Boolean purchaseOffer)
	{
		this.purchaseOffer = purchaseOffer;
	}
	
	
}
