/*
 * Decides whether the accepted offers on an offer template need address confirmation, and switches
 * those offers to a confirmation promotion key. checkNeedConfirmation drives the work: for each
 * accepted offer it looks up a promo key threshold, verifies the billing address once through a
 * SOAP address service to get a zip+4, looks up that zip's postal code rate, and compares the rate
 * with the threshold. Both database lookups reuse the one QueryProcessor field, running the same
 * sequence on it each time: set value, init, set type, set parameters, set attributes, process,
 * read the result, then destroy.
 */
package com.zalvedex.offer;

import com.zalvedex.ace.service.stubs.AceAddress;
import com.zalvedex.ace.service.stubs.AceRequest;
import com.zalvedex.ace.service.stubs.AddressServiceRequest;
import com.zalvedex.ace.service.stubs.AddressServiceResponse;
import com.zalvedex.ace.service.stubs.AddressServiceServiceLocator;
import com.zalvedex.ace.service.stubs.AddressServiceSoapBindingStub;
import com.zalvedex.dao.BaseManager;
import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.offer.bean.OfferBean;
import com.zalvedex.offer.bean.OfferTemplate;
import com.zalvedex.offer.bean.PromoKeyThresholdBean;
import com.zalvedex.util.logging.LoggerImpl;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.rpc.ServiceException;

/**
 * <p>AddressVerificationManager checks to see if an address
 * requires address verification and confirmation.</p>
 */

public class AddressVerificationManager extends BaseManager
{
	
	/**
	 * Returned by getConfig and passed as the logging bundle in every log call here.
	 */
	private final static String BUNDLE_NAME = "resources." + AddressVerificationManager.class.getName();
	
	/**
	 * These four keys name entries in the configuration, through getAttributes and getProperty,
	 * that hold the query and its attributes for the threshold and postal rate lookups.
	 */
	public final static String GET_PROMO_KEY_THRESHOLD_ATTRIBUTES = "promoKeyThresholdQueryAttributes";
	public final static String GET_PROMO_KEY_THRESHOLD_PROPERTY = "promoKeyThresholdQueryProperty";
	public final static String GET_POSTAL_CODE_RATE_ATTRIBUTES = "postalCodeRateQueryAttributes";
	public final static String GET_POSTAL_CODE_RATE_PROPERTY = "postalCodeRateQueryProperty";
	
	/**
	 * These literal strings are sent as the user id and password of every address service request.
	 */
	private final static String ACE_ADDRESS_USERID = "ACE_USER_ID";
	private final static String ACE_ADDRESS_PASSWORD = "ACE_PASSWORD";

	/**
	 * Shared by both lookups; each call reconfigures it from scratch and destroys it afterwards,
	 * so lookups on one instance must run one at a time.
	 */
	private QueryProcessor query = null;
	
	/**
	 * Constructor method for AddressVerificationManager
	 */
	
	public AddressVerificationManager()
	{
		super();
		
		query = getQueryProcessor();
		
	}
	
	public String getConfig()
	{
		return BUNDLE_NAME;
	}
	
	/**
	 * Returns the threshold settings that trigger the address
	 * verification requirement for the given offer promotion key,
	 * or null if there are none.
	 *
	 */
	public PromoKeyThresholdBean getActivePromoKeyThreshold(String promoKey) throws PromoKeyThresholdException {
		PromoKeyThresholdBean promoKeyThreshold = null;
		Collection results = null;
		Iterator iterator = null;
		Object[] params = new Object[] {promoKey};		
		Object[] attributes = getAttributes(GET_PROMO_KEY_THRESHOLD_ATTRIBUTES);
		// The bean is built before the query so the promotion key is already set; it is replaced
		// by null when no row comes back.
		promoKeyThreshold = new PromoKeyThresholdBean();
		promoKeyThreshold.setPromotionKey(promoKey);
		try {
			query.setValue(getProperty(GET_PROMO_KEY_THRESHOLD_PROPERTY));
			query.init();
			query.setType(0);
			query.setParameters(params);
			query.setAttributes(attributes);
			query.process();
			results = query.getResult();
			iterator = results.iterator();
			// Only the first row is read; columns 0, 2, 3 and 4 are used and column 1 is skipped.
			// The bean is returned whether or not it is active.
			if (iterator.hasNext()) {
				ArrayList row = (ArrayList)iterator.next();
				promoKeyThreshold.setPromoKeyThresholdID((Integer)row.get(0));
				promoKeyThreshold.setThreshold(((Integer)row.get(2)).intValue());
				promoKeyThreshold.setRequiresConfPromotionKey((String)row.get(3));
				// Active only when column 4 is exactly "Y"; null or any other value gives false.
				if (row.get(4) != null && row.get(4).equals("Y")) {
					promoKeyThreshold.setActive(true);
				}
				else {
					promoKeyThreshold.setActive(false);
				}
			}
			else {
				promoKeyThreshold = null;
			}
		}
		catch (QueryException qe) {
			throw new PromoKeyThresholdException(qe.getMessage());
		}
		finally {
			// Destroy runs even after a failed query; if destroy itself fails, its exception
			// replaces both the result and any earlier exception.
			try {
				query.destroy();
			}
			catch (QueryException qe) {
				throw new PromoKeyThresholdException(qe.getMessage());
			}
		}
		return promoKeyThreshold;
	}
	
	/**
	 * Retrieves the postal rate ranking from the table based on the given
	 * postal code.
	 * @param pPostalCode  The postal code to search for
	 * @return postalCodeRate	The rate for the given postal code, or -1 if none was found
	 */
	public int getPostalCodeRate(String pPostalCode) throws PostalCodeRateException {
		int postalCodeRate = 0;
		Collection results = null;
		Iterator iterator = null;
		
		Object[] params = new Object[] {pPostalCode};		
		Object[] attributes = getAttributes(GET_POSTAL_CODE_RATE_ATTRIBUTES);
		try {
			query.setValue(getProperty(GET_POSTAL_CODE_RATE_PROPERTY));
			query.init();
			query.setType(0);
			query.setParameters(params);
			query.setAttributes(attributes);
			query.process();
			results = query.getResult();
			iterator = results.iterator();
			if (iterator.hasNext()) {
				ArrayList row = (ArrayList)iterator.next();
				postalCodeRate = (Integer)row.get(0);
			}
			else {
				// The -1 sentinel means no row matched; checkNeedConfirmation treats it as needing
				// confirmation.
				postalCodeRate = -1;
			}
		}		
		catch (QueryException qe) {
			throw new PostalCodeRateException("QueryException > " + qe.getMessage());
		}
		finally {
			// Unlike the threshold lookup, a failure to destroy is only logged, so the rate
			// already read is still returned.
			if (query != null) {
				try {
					query.destroy();
				} catch (QueryException qe) {
					LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), "getPostalCodeRate(String pPostalCode)", "QueryException closing connection > " + qe.getMessage());
				}
			}
		}
		return postalCodeRate;
	}
	
	/**
	 * Verifies the address and returns a valid zip + 4.
	 *
	 */
	public String getValidZipPlus4(OfferTemplate offerTemplate) throws AddressServiceException {
		String zipPlus4 = "";
		AddressServiceServiceLocator asLocator = new AddressServiceServiceLocator();
		AddressServiceRequest addressServiceRequest = new AddressServiceRequest();
		addressServiceRequest.setUserId(ACE_ADDRESS_USERID);
		addressServiceRequest.setPassword(ACE_ADDRESS_PASSWORD);
		String addressLine1 = offerTemplate.getOfferForm().getBillAddress1();
		if (addressLine1 == null) {
			addressLine1 = "";
		}
		String addressLine2 = offerTemplate.getOfferForm().getBillAddress2();
		if (addressLine2 == null) {
			addressLine2 = "";
		}
		String addressLine3 = offerTemplate.getOfferForm().getBillCity();
		if (addressLine3 == null) {
			addressLine3 = "";
		}
		String addressLine4 = offerTemplate.getOfferForm().getBillState();
		if (addressLine4 == null) {
			addressLine4 = "";
		}
		String addressLine5 = offerTemplate.getOfferForm().getBillPostalCode();
		if (addressLine5 == null) {
			addressLine5 = "";
		}
		String addressLine6 = "";
		AceAddress aceAddress = new AceAddress();									
		aceAddress.setAddressLine1(addressLine1);
		aceAddress.setAddressLine2(addressLine2);
		aceAddress.setAddressLine3(addressLine3);
		aceAddress.setAddressLine4(addressLine4);
		aceAddress.setAddressLine5(addressLine5);
		aceAddress.setAddressLine6(addressLine6);
		AceRequest aceRequest = new AceRequest();									
		aceRequest.setAceAddress(aceAddress);
		addressServiceRequest.setAddressRequest(aceRequest);
		try {
			AddressServiceSoapBindingStub aService = asLocator.getAddressService();
			AddressServiceResponse aResponse = aService.validateAddress(addressServiceRequest);
			// Joins the two service fields with a hyphen, so "12345" and "6789" give "12345-6789",
			// ten characters, which is the length checkNeedConfirmation expects.
			zipPlus4 = "" + aResponse.getAddressResponse().getAce_zip() + "-" + aResponse.getAddressResponse().getAce_zip4();
		}
		catch (ServiceException se) {
			throw new AddressServiceException("ServiceException > " + se.getMessage());
		}
		catch (RemoteException re) {
			throw new AddressServiceException("RemoteException > " + re.getMessage());
		}
		return zipPlus4;
	}
	
	/**
	 * Checks the postal code rate of the verified billing zip code against the threshold
	 * of each accepted offer's promo key and switches offers that need confirmation
	 * to the confirmation promo key.
	 * @param offerTemplate the user's offer template
	 */
	public boolean checkNeedConfirmation(OfferTemplate offerTemplate) {
		boolean needsConfirmation = false;
		Collection offers = offerTemplate.getAcceptedOffers();
		// Starts as the raw billing postal code but is replaced by the verified zip+4 before any
		// rate lookup uses it.
		String zip = offerTemplate.getOfferForm().getBillPostalCode();
		String promoKey = "";
		// Verification is lazy and happens at most once, on the first offer that has a threshold;
		// offers without a threshold never trigger it.
		boolean zipNeedVerification = true;
		Iterator offerIt = offers.iterator();
		try {
			boolean badZip = false;
			while (offerIt.hasNext()) {
				OfferBean tempOffer = (OfferBean)offerIt.next();
				promoKey = tempOffer.getPromotionKey();
				try {
					PromoKeyThresholdBean promoKeyThreshold = getActivePromoKeyThreshold(promoKey);
					if (promoKeyThreshold != null) {
						if (zipNeedVerification) {
							zip = getValidZipPlus4(offerTemplate);
							LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "checkNeedConfirmation(OfferTemplate offerTemplate)", "zip after verification=" + zip);
							// A result shorter than ten characters is not a full zip+4, so badZip
							// is set and every later offer with a threshold is switched without a
							// rate lookup.
							if (zip != null && zip.length() < 10) {
								badZip = true;
							}
							zipNeedVerification = false;
						}
						if (!badZip) {
							try {
								int rate = getPostalCodeRate(zip);
								LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "checkNeedConfirmation(OfferTemplate offerTemplate)", "postal rate=" + rate + " threshold=" + promoKeyThreshold.getThreshold());
								// The comparison is strict: with a threshold of 5, a rate of 7
								// switches the offer but a rate of 5 does not. A rate of -1 means
								// the zip had no rate row, so the offer is switched and badZip is
								// set for the rest of the loop.
								if (rate > promoKeyThreshold.getThreshold()) {
									tempOffer.setPromotionKey(promoKeyThreshold.getRequiresConfPromotionKey());
									needsConfirmation = true;
								}
								else if (rate < 0) {
									tempOffer.setPromotionKey(promoKeyThreshold.getRequiresConfPromotionKey());
									needsConfirmation = true;
									badZip = true;
								}
							}
							catch (PostalCodeRateException pcre) {
								LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), "checkNeedConfirmation(OfferTemplate offerTemplate)", "PostalCodeRateException > " + pcre.getMessage());
							}
						}
						else {
							tempOffer.setPromotionKey(promoKeyThreshold.getRequiresConfPromotionKey());
							needsConfirmation = true;
						}
					}
				}
				catch (PromoKeyThresholdException pkte) {
					LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), "checkNeedConfirmation(OfferTemplate offerTemplate)", "PromoKeyThresholdException > " + pkte.getMessage());
				}
			}
		}
		catch (AddressServiceException ase) {
			needsConfirmation = false;
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), "checkNeedConfirmation(OfferTemplate offerTemplate)", "AddressServiceException > " + ase.getMessage());
		}
		return needsConfirmation;
	}
}
