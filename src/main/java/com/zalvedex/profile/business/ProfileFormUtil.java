/*
 * Copies data between profile form beans and profile beans in both directions: address forms to
 * and from Address beans, and payment forms to and from PaymentInfo beans. It also extends a
 * preference id array with an extra id when a given id is present. Payment data is encrypted with
 * CreditCardCrypt when loaded into a PaymentInfo, and decrypted then masked when put into a form,
 * so a form filled from a bean never holds the full card number. All methods are static and share
 * no state.
 */
package com.zalvedex.profile.business;

import com.zalvedex.profile.action.form.ProfileAddressForm;
import com.zalvedex.profile.action.form.ProfilePaymentInfoForm;
import com.zalvedex.profile.action.form.ProfileSweepsOfferForm;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.PaymentInfo;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.PaymentInfoManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.util.CreditCardCrypt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProfileFormUtil {
	/**
	 * Used by updatePrefsForChangeOne: when RD_PREFERENCE (20) is among the ids,
	 * CHANGEONE_PREFERENCE (2) is appended.
	 */
	private static final int CHANGEONE_PREFERENCE = 2;
	private static final int RD_PREFERENCE = 20;
	
	/** Creates the new instance. */
	public ProfileFormUtil() {
		super();
	}

    
    /**
     * Populates the contents of a ProfileAddressForm
     * with available details in an Address Bean.
     *
     * @param profileAddressForm
     * @param effectiveAddress
     */
    public static void setPostalAddressInForm(ProfileAddressForm profileAddressForm, Address effectiveAddress) {
        // A null address leaves the form untouched, keeping any values it already had; subdivision
        // and country are likewise only copied when present, so they are not cleared.
        if (effectiveAddress != null) {
            profileAddressForm.setFirstName(effectiveAddress.getFirstName());
            profileAddressForm.setLastName(effectiveAddress.getLastName());
            profileAddressForm.setAddress1(effectiveAddress.getAddress1());
            profileAddressForm.setAddress2(effectiveAddress.getAddress2());
            profileAddressForm.setAddress3(effectiveAddress.getAddress3());
            profileAddressForm.setAddress4(effectiveAddress.getAddress4());
            profileAddressForm.setCity(effectiveAddress.getCity());
            if (effectiveAddress.getSubdivision() != null) {
            	// The form receives both the subdivision's display name and its code; the reverse
            	// mapping in createAddressFromProfileAddressForm reads only the code.
            	profileAddressForm.setSubdivision(effectiveAddress.getSubdivision().getName1());
                profileAddressForm.setSubdivisionCode(effectiveAddress.getSubdivision().getSubdivisionCode());
            }
            if (effectiveAddress.getCountry() != null) {
            	profileAddressForm.setCountry(effectiveAddress.getCountry().getCountryCode());
            }
            profileAddressForm.setPostalCode(effectiveAddress.getPostalCode());
        }
    }

    
    /**
     * Creates an Address bean from
     * available details in a ProfileAddressForm.
     *
     * @param profileAddressForm
     * @return Address
     * @throws ProfileManagerException
     */
    public static Address createAddressFromProfileAddressForm(ProfileAddressForm profileAddressForm)
    	throws ProfileManagerException {
    	AddressManager addressManager = new AddressManager();
        Address address = new Address();
        address.setFirstName(profileAddressForm.getFirstName());
        address.setLastName(profileAddressForm.getLastName());
        address.setAddress1(profileAddressForm.getAddress1());
        address.setAddress2(profileAddressForm.getAddress2());
        address.setAddress3(profileAddressForm.getAddress3());
        address.setAddress4(profileAddressForm.getAddress4());
        address.setCity(profileAddressForm.getCity());
        // Subdivision and country are looked up by code through AddressManager's static methods; a
        // ProfileManagerException from these lookups passes to the caller.
        address.setSubdivision(AddressManager.getSubdivisionForCode(profileAddressForm.getSubdivisionCode()));
        address.setCountry(AddressManager.getCountryForCode(profileAddressForm.getCountry()));
        address.setPostalCode(profileAddressForm.getPostalCode());
        return address;
	}
    
    /**
     * Creates an Address bean from
     * available details in a ProfileSweepsOfferForm.
     *
     * @param profileForm
     * @return Address
     * @throws ProfileManagerException
     */
    public static Address createAddressFromProfileSweepsOfferForm(ProfileSweepsOfferForm profileForm)
    	throws ProfileManagerException {
    	AddressManager addressManager = new AddressManager();
        // Only name, the first two address lines, city, subdivision and postal code are set from
        // the sweeps form; other Address fields keep what new Address() gives them.
        Address address = new Address();
        address.setFirstName(profileForm.getFirstName());
        address.setLastName(profileForm.getLastName());
        address.setAddress1(profileForm.getAddress1());
        address.setAddress2(profileForm.getAddress2());
        address.setCity(profileForm.getCity());
        address.setSubdivision(AddressManager.getSubdivisionForCode(profileForm.getSubdivisionCode()));
        address.setPostalCode(profileForm.getPostalCode());
        return address;
	}

    
    /**
     * Populates the contents of a ProfilePaymentInfoForm
     * with available details in a PaymentInfo Bean.
     *
     * @param profilePaymentInfoForm
     * @param effectivePaymentInfo
     */
    public static void setPaymentInfoInForm(ProfilePaymentInfoForm profilePaymentInfoForm,
                                            PaymentInfo effectivePaymentInfo) {
        if (effectivePaymentInfo != null) {
            // Card type takes the payment method's id and card type name its name, so the
            // PaymentInfo must carry a payment method here.
            profilePaymentInfoForm.setCardType(effectivePaymentInfo.getPaymentMethod().getPaymentMethodId());
            profilePaymentInfoForm.setCardTypeName(effectivePaymentInfo.getPaymentMethod().getName());
            profilePaymentInfoForm.setCardNumber(decryptObfuscate(effectivePaymentInfo.getCardNumber()));
            profilePaymentInfoForm.setSecurityCode(decryptObfuscate(effectivePaymentInfo.getSecurityCode()));
            profilePaymentInfoForm.setNameOnCard(effectivePaymentInfo.getNameOnCard());
            // Expiry values are only overwritten when present, so a null month or year leaves the
            // form's existing value.
            if (effectivePaymentInfo.getExpiryMonth() != null) {
                profilePaymentInfoForm.setExpiryMonth(effectivePaymentInfo.getExpiryMonth());
            }
            if (effectivePaymentInfo.getExpiryYear() != null) {
                profilePaymentInfoForm.setExpiryYear(effectivePaymentInfo.getExpiryYear());
            }
        }
    }

    
    /**
     * Decrypt value and obfuscate output value.
     */
    private static String decryptObfuscate(String value) {
        // Up to the first 12 characters of the decrypted text become '*' and the rest stay as they
        // are: a 16-digit number gives 12 stars and its last 4 digits, while a 3-digit security
        // code is fully masked. Output length always equals the decrypted length.
        String decryptedValue = CreditCardCrypt.decryptText(value);
        char []obfuscateValue = decryptedValue.toCharArray();
        for(int i = 0; i < 12 && i < obfuscateValue.length; i++) {
            obfuscateValue[i] = '*';
        }
        return String.copyValueOf(obfuscateValue);
    }
    
    
    /**
     * Loads the PaymentInfo Object with the details submitted by the User.
     * Ensures that the credit card and the security code are encrypted.
     *
     * @param profilePaymentInfoForm
     * @param paymentInfo
     */
    public static void loadPaymentInfoFromForm(ProfilePaymentInfoForm profilePaymentInfoForm,
                                                 PaymentInfo paymentInfo)
    	throws ProfileManagerException {
        PaymentInfoManager paymentInfoManager =
        	PaymentInfoManager.getInstance();
        // The payment method is resolved from the form's card type through the PaymentInfoManager
        // singleton; a failed lookup throws ProfileManagerException before any field of
        // paymentInfo is changed.
        paymentInfo.setPaymentMethod(paymentInfoManager.getPaymentMethod(profilePaymentInfoForm.getCardType()));
        paymentInfo.setCardNumber(CreditCardCrypt.encryptText(profilePaymentInfoForm.getCardNumber()));
        paymentInfo.setNameOnCard(profilePaymentInfoForm.getNameOnCard());
        paymentInfo.setSecurityCode(CreditCardCrypt.encryptText(profilePaymentInfoForm.getSecurityCode()));
        paymentInfo.setExpiryMonth(profilePaymentInfoForm.getExpiryMonth());
        paymentInfo.setExpiryYear(profilePaymentInfoForm.getExpiryYear());
    }

    
    /**
     * Update the user preferences for changeONE
     * 
     * @param prefsIds
     * @return the preference ids, with the changeONE preference added when the RD preference is present
     */
	public static Integer[] updatePrefsForChangeOne(Integer[] prefsIds) {
    	// Copies the ids in order, appends 2 at the end if 20 is among them, and returns a new
    	// array: [5, 20] gives [5, 20, 2], and [5, 7] gives a copy [5, 7]. The 2 is appended even
    	// if already present, so it can then appear twice; a null array fails on its length.
    	List prefs = new ArrayList();
    	for ( int i=0; i<prefsIds.length; i++ ) {
    		prefs.add(prefsIds[i]);
    	}
    	// contains compares by Integer value, so any Integer holding 20 matches.
    	if ( prefs.contains(new Integer(RD_PREFERENCE)) ) {
    		prefs.add(new Integer(CHANGEONE_PREFERENCE));
    	}
    	Integer[] updPrefs = new Integer[prefs.size()];
    	Iterator prefIter = prefs.iterator();
    	for ( int i=0; prefIter.hasNext(); i++ ) {
    		updPrefs[i] = (Integer) prefIter.next();
    	}
    	return updPrefs;
    }

}
