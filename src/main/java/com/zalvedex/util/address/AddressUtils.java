package com.zalvedex.util.address;

import com.zalvedex.customerservice.AddressManager;

/**
 * The state and country lists of the address forms (getStateList, getCountryList of StateBean and
 * CountryBean), as the customer service's AddressManager reads them.
 */
public class AddressUtils extends AddressManager {
}
