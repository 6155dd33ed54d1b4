/*
 * Pairs the address before a change with the one after it and the date it takes effect, on top of
 * what ConfirmationBean holds; all three fields start null and are stored by reference.
 */
package com.zalvedex.customerservice.bean;

import java.util.Date;

public class AddressConfirmationBean extends ConfirmationBean 
{
	private Date effectiveDate = null;
	private AddressBean newAddress = null;	
	private AddressBean oldAddress = null;

	public void setEffectiveDate(Date effectiveDate)
	{
		this.effectiveDate = effectiveDate;
	}

	public Date getEffectiveDate()
	{
		return effectiveDate;
	}	
	
	public void setOldAddress(AddressBean pOldAddress) 
	{
		oldAddress = pOldAddress;
	}

	public AddressBean getOldAddress() 
	{
		return oldAddress;
	}

	public void setNewAddress(AddressBean pNewAddress) 
	{
		newAddress = pNewAddress;
	}

	public AddressBean getNewAddress() 
	{
		return newAddress;
	}	
			
}
