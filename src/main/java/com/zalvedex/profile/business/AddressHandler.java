/*
 * Singleton front for address operations. Each call creates a new AddressManager and forwards to
 * it, so the handler itself holds no state.
 */
package com.zalvedex.profile.business;

import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.AddressType;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;

/**
 * Business access to the postal addresses.
 */
public class AddressHandler {
	private static final AddressHandler INSTANCE = new AddressHandler();

	public static AddressHandler getInstance() {
		return INSTANCE;
	}

	public void createAddress(Address address) throws ProfileManagerException {
		// The manager fills in a missing effective date with the current time before saving.
		new AddressManager().createAddress(address);
	}

	public AddressType getAddressType(int addressTypeId) throws ProfileManagerException {
		return new AddressManager().getAddressType(addressTypeId);
	}
}
