/*
 * Holds the billing, payment, quantity and two ship-to addresses (A and B) that the offer pages
 * post, which BaseOfferAction reads to build billing, shipping and sweeps profiles. Struts calls
 * reset before filling the form from the request, so reset clears the checkbox flags and records
 * in the session whether each email opt-in was submitted. validate never reports an error.
 * isDuplicateShipping runs isExactAddressMatch against each existing shipping profile to tell
 * whether a new address repeats one already stored.
 */
package com.zalvedex.offer.action;

import com.zalvedex.offer.bean.ShippingProfileBean;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * This is a form obj used by any of the offers
 */

public class BaseOfferForm extends ActionForm implements Serializable{
	
	/**
	 * These bill fields feed populateBillingProfile and populateSweepsProfile in BaseOfferAction;
	 * recipientCode 3 also uses them as the shipping address.
	 */
	private String billFirstName = null;
	private String billLastName = null;
	private String billAddress1 = null;
	private String billAddress2 = null;
	private String billCity = null;
	private String billState = null;
	private String billPostalCode = null;
	private String billEmailAddress = null;
	/**
	 * Both opt-ins start true, but reset sets them false before each request is bound, so after a
	 * post they are true only if the parameter was submitted.
	 */
	private boolean billEmailOptIn= true;
	private boolean billEmailOptInPartners=true;
	/**
	 * The phone reaches the sweeps profile only; populateBillingProfile does not pass it to the
	 * order manager.
	 */
	private String billPhone = null;
	/**
	 * BaseOfferAction parses this with Integer.parseInt: "2" or "9" builds a credit card, "1"
	 * builds a billing profile without one, and any other number leaves the billing profile null.
	 * A null or non-numeric value throws, and execute then falls back to the upsell billing
	 * profile.
	 */
	private String paymentType = null;
	/**
	 * The card fields are read only when the payment type is 2 or 9; for other types they are
	 * ignored.
	 */
	private String creditCardTypeId = null;
	private String creditCardNumber = null;
	private String nameOnCard = null;
	private String expMonth = null;
	private String expYear = null;
	private String securityCode = null; 
	/**
	 * The A fields are used when populateShippingProfile gets recipientCode 1, and the B fields
	 * when it gets 2.
	 */
	private String shipFirstNameA = null;
	private String shipLastNameA = null;
	private String shipAddress1A = null;
	private String shipAddress2A = null;
	private String shipCityA = null;
	private String shipStateA = null;
	private String shipPostalCodeA = null;
	private String shipFirstNameB = null;
	private String shipLastNameB = null;
	private String shipAddress1B = null;
	private String shipAddress2B = null;
	private String shipCityB = null;
	private String shipStateB = null;
	private String shipPostalCodeB = null;
	/**
	 * Kept as a String, defaulting to "1", and copied unparsed into the offer template by execute.
	 */
	private String quantity = "1";
	/**
	 * execute removes every stored order whose relation type equals this value, so ordering the
	 * same type again replaces the earlier order.
	 */
	private String currentOfferPackageRelationType = null;
	private String sweepsPin = null;
	/**
	 * When a sweep is held in the session and this is true, execute returns the
	 * "createSweepsEntrySuccess" forward right after inserting the sweep, before any order is
	 * touched.
	 */
	private boolean doNotOrder = false;
	private boolean hasStaticFields = false;
	/**
	 * A plain int that defaults to 0; reset does not clear it.
	 */
	private int offerId;

	
	public String getBillPhone() {
		return billPhone;
	}
	public void setBillPhone(String billPhone) {
		this.billPhone = billPhone;
	}
	
	public String getBillFirstName() {
		return billFirstName;
	}
	public void setBillFirstName(String inBillFirstName) {
		this.billFirstName = inBillFirstName;
	}
	public String getBillLastName() {
		return billLastName;
	}
	public void setBillLastName(String inBillLastName) {
		this.billLastName = inBillLastName;
	}
	public String getBillAddress1() {
		return billAddress1;
	}
	public void setBillAddress1(String inBillAddress1) {
		this.billAddress1 = inBillAddress1;
	}
	public String getBillAddress2() {
		return billAddress2;
	}
	public void setBillAddress2(String inBillAddress2) {
		this.billAddress2 = inBillAddress2;
	}
	public String getBillCity() {
		return billCity;
	}
	public void setBillCity(String inBillCity) {
		this.billCity = inBillCity;
	}
	public String getBillState() {
		return billState;
	}
	public void setBillState(String inBillState) {
		this.billState = inBillState;
	}
	
	
	public String getBillPostalCode() {
		return this.billPostalCode;
	}
	
	public void setBillPostalCode(String inBillPostalCode) {
		this.billPostalCode = inBillPostalCode;
	}
	public String getBillEmailAddress() {
		return this.billEmailAddress;
	}
	public void setBillEmailAddress(String inBillEmailAddress) {
		this.billEmailAddress = inBillEmailAddress;
	}
	/**
	 * The sweeps profile turns this flag into "Y" or "N".
	 */
	public boolean getBillEmailOptIn() {
		return this.billEmailOptIn;
	}
	public void setBillEmailOptIn(boolean inBillEmailOptIn) {
		this.billEmailOptIn = inBillEmailOptIn;
	}
	
	public boolean getBillEmailOptInPartners() {
		return this.billEmailOptInPartners;
	}
	
	public void setBillEmailOptInPartners(boolean billEmailOptInPartners) {
		this.billEmailOptInPartners = billEmailOptInPartners;
	}
	public String getPaymentType() {
		return this.paymentType;
	}
	public void setPaymentType(String inPaymentType) {
		this.paymentType = inPaymentType;
	}
	public String getCreditCardTypeId() {
		return this.creditCardTypeId;
	}
	public void setCreditCardTypeId(String inCreditCardTypeId) {
		this.creditCardTypeId = inCreditCardTypeId;
	}
	public String getCreditCardNumber() {
		return this.creditCardNumber;
	}
	public void setCreditCardNumber(String inCreditCardNumber) {
		this.creditCardNumber = inCreditCardNumber;
	}
	public String getNameOnCard() {
		return this.nameOnCard;
	}
	public void setNameOnCard(String inNameOnCard) {
		this.nameOnCard = inNameOnCard;
	}
	public String getExpMonth() {
		return this.expMonth;
	}
	public void setExpMonth(String inExpMonth) {
		this.expMonth = inExpMonth;
	}
	public String getExpYear() {
		return this.expYear;
	}
	public void setExpYear(String inExpYear) {
		this.expYear = inExpYear;
	}
	public String getSecurityCode() {
		return this.securityCode;
	}
	public void setSecurityCode(String inSecurityCode) {
		this.securityCode = inSecurityCode;
	}
	public String getShipFirstNameA() {
		return this.shipFirstNameA;
	}
	public void setShipFirstNameA(String inShipFirstNameA) {
		this.shipFirstNameA = inShipFirstNameA;
	}
	public String getShipLastNameA() {
		return this.shipLastNameA;
	}
	public void setShipLastNameA(String inShipLastNameA) {
		this.shipLastNameA = inShipLastNameA;
	}
	public String getShipAddress1A() {
		return this.shipAddress1A;
	}
	public void setShipAddress1A(String inShipAddress1A) {
		this.shipAddress1A = inShipAddress1A;
	}
	public String getShipAddress2A() {
		return this.shipAddress2A;
	}
	public void setShipAddress2A(String inShipAddress2A) {
		this.shipAddress2A = inShipAddress2A;
	}
	public String getShipCityA() {
		return this.shipCityA;
	}
	public void setShipCityA(String inShipCityA) {
		this.shipCityA = inShipCityA;
	}
	public String getShipStateA() {
		return this.shipStateA;
	}
	public void setShipStateA(String inShipStateA) {
		this.shipStateA = inShipStateA;
	}
	public String getShipPostalCodeA() {
		return this.shipPostalCodeA;
	}
	public void setShipPostalCodeA(String inShipPostalCodeA) {
		this.shipPostalCodeA = inShipPostalCodeA;
	}
	public String getShipFirstNameB() {
		return this.shipFirstNameB;
	}
	public void setShipFirstNameB(String inShipFirstNameB) {
		this.shipFirstNameB = inShipFirstNameB;
	}
	public String getShipLastNameB() {
		return this.shipLastNameB;
	}
	public void setShipLastNameB(String inShipLastNameB) {
		this.shipLastNameB = inShipLastNameB;
	}
	public String getShipAddress1B() {
		return this.shipAddress1B;
	}
	public void setShipAddress1B(String inShipAddress1B) {
		this.shipAddress1B = inShipAddress1B;
	}
	public String getShipAddress2B() {
		return this.shipAddress2B;
	}
	public void setShipAddress2B(String inShipAddress2B) {
		this.shipAddress2B = inShipAddress2B;
	}
	public String getShipCityB() {
		return this.shipCityB;
	}
	public void setShipCityB(String inShipCityB) {
		this.shipCityB = inShipCityB;
	}
	public String getShipStateB() {
		return this.shipStateB;
	}
	public void setShipStateB(String inShipStateB) {
		this.shipStateB = inShipStateB;
	}
	public String getShipPostalCodeB() {
		return this.shipPostalCodeB;
	}
	public void setShipPostalCodeB(String inShipPostalCodeB) {
		this.shipPostalCodeB = inShipPostalCodeB;
	}
	public String getQuantity() {
		return this.quantity;
	}
	public void setQuantity(String inQuantity) {
		this.quantity = inQuantity;
	}
	public String getCurrentOfferPackageRelationType() {
		return this.currentOfferPackageRelationType;
	}
	public void setCurrentOfferPackageRelationType(String inCurrentOfferPackageRelationType) {
		this.currentOfferPackageRelationType = inCurrentOfferPackageRelationType;
	}
	public String getSweepsPin() {
		return this.sweepsPin;
	}
	public void setSweepsPin(String inSweepsPin) {
		this.sweepsPin = inSweepsPin;
	}
	
	public boolean getDoNotOrder() {
		return this.doNotOrder;
	}
	public void setDoNotOrder(boolean inDoNotOrder) {
		this.doNotOrder = inDoNotOrder;
	}
	public boolean getHasStaticFields() {
		return this.hasStaticFields;
	}
	public void setHasStaticFields(boolean inHasStaticFields) {
		this.hasStaticFields = inHasStaticFields;
	}
	/**
	 * Always returns an empty ActionErrors, so this form never stops a request on its own.
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		
		ActionErrors errors = new ActionErrors();
		
		// getBundle throws NullPointerException if the session has no locale attribute, and
		// MissingResourceException if the bundle cannot be found, so either case fails the request
		// here.
		ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources", (Locale)request.getSession().getAttribute("org.apache.struts.action.LOCALE"));
		
		return errors;
	}
	
	
	/**
	 * This method resets the fields
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		
		// Unchecked checkboxes are not submitted, so without clearing these flags a value left
		// true from an earlier request would stay set.
		this.setBillEmailOptIn(false);
		this.setBillEmailOptInPartners(false);
		this.setDoNotOrder(false);
		this.setHasStaticFields(false);
		// Only the presence of formDisplayComplete matters; its value is never read. Without it
		// the page counts as a first display and the session attributes below are left as they
		// are.
		String isNotFirstTime=request.getParameter("formDisplayComplete");
		boolean pageDisplayingForTheFirstTime=true;
		if(isNotFirstTime!=null) //Meaning NotFirstTime
			pageDisplayingForTheFirstTime=false;
		if(pageDisplayingForTheFirstTime==false){ //Checking is it first time displaying, starts
			boolean optRd = false;
			// A submitted billEmailOptIn stores "selected" under the EmailOptSleceted session
			// attribute, and a missing one stores "notSelected", whatever the parameter's value.
			String optRdOffer=request.getParameter("billEmailOptIn");
			if(optRdOffer!=null)
				optRd=true;
			if(optRd)
				request.getSession().setAttribute("EmailOptSleceted","selected");
			else
				request.getSession().setAttribute("EmailOptSleceted","notSelected");
			boolean optRdPart = false;
			// Same rule for the partners opt-in, stored under EmailOptPartnersSleceted.
			String optRdPartOffer=request.getParameter("billEmailOptInPartners");
			if(optRdPartOffer!=null)
				optRdPart=true;
			if(optRdPart)
				request.getSession().setAttribute("EmailOptPartnersSleceted","selected");
			else
				request.getSession().setAttribute("EmailOptPartnersSleceted","notSelected");
		} //Checking is it first time displaying
	}
	
	protected Field getField(String inProperty) {
	
		// Builds a Commons Validator Field with only its property set.
		Field field = new Field();
		field.setProperty(inProperty);
		return field;
	}
	
	
	/**
	 * Compares each field one by one of the object and returns true if all of them are same
	 * @param inFirstNameA
	 * @param inLastNameA
	 * @param inAddress1A
	 * @param inAddress2A
	 * @param inCityA
	 * @param inStateA
	 * @param inPostalCodeA
	 * @param inFirstNameB
	 * @param inLastNameB
	 * @param inAddress1B
	 * @param inAddress2B
	 * @param inCityB
	 * @param inStateB
	 * @param inPostalCodeB
	 * @return
	 */
	public boolean isExactAddressMatch(String inFirstNameA, String inLastNameA, String inAddress1A, String inAddress2A, String inCityA, String inStateA, String inPostalCodeA, String inFirstNameB, String inLastNameB, String inAddress1B, String inAddress2B, String inCityB, String inStateB, String inPostalCodeB) {
		
		//method returns true by default
		boolean match = true;

		//check for first name
		if((inFirstNameA != null) && (inFirstNameB != null)){
			
			// Each pair is trimmed and compared ignoring case. A pair where either side is null is
			// skipped, so it counts as matching.
			if(inFirstNameA.trim().equalsIgnoreCase(inFirstNameB.trim()) == false){
				
				match = false;
			}
		}
		
		//check for last name
		if((inLastNameA != null) && (inLastNameB != null)){
									
			if(inLastNameA.trim().equalsIgnoreCase(inLastNameB.trim()) == false){
				
				match = false;
			}
		}
		
		//check for address 1
		if((inAddress1A != null) && (inAddress1B != null)){
									
			if(inAddress1A.trim().equalsIgnoreCase(inAddress1B.trim()) == false){
				
				match = false;
			}
		}
		
		//check for address 2
		if((inAddress2A != null) && (inAddress2B != null)){
									
			if(inAddress2A.trim().equalsIgnoreCase(inAddress2B.trim()) == false){
				
				match = false;
			}
		}
		
		//check for city
		if((inCityA != null) && (inCityB != null)){
									
			if(inCityA.trim().equalsIgnoreCase(inCityB.trim()) == false){
				
				match = false;
			}
		}
		
		//check for state
		if((inStateA != null) && (inStateB != null)){
									
			if(inStateA.trim().equalsIgnoreCase(inStateB.trim()) == false){
				
				match = false;
			}
		}
		
		//check for postal code
		if((inPostalCodeA != null) && (inPostalCodeB != null)){
									
			if(inPostalCodeA.trim().equalsIgnoreCase(inPostalCodeB.trim()) == false){
				
				match = false;
			}
		}
		
		// Example: " Main St" and "main st" match, and a null city against "Boston" is ignored. So
		// two profiles match when every pair with both sides non-null is equal, and two all-null
		// profiles return true.
		return match;
	}
	
	
	/**
	 * Checks for duplicate shipping profiles
	 * @param existingShippingProfiles
	 * @param newShippingProfile
	 * @return
	 */
	public boolean isDuplicateShipping(Collection existingShippingProfiles, ShippingProfileBean newShippingProfile){
		
		//assign method to return false by default
		boolean duplicate = false;
			
		//declare iterator object
		Iterator profileIterator = null;
		
		//declare bean obj
		ShippingProfileBean tempShipProfile = null;
		
		//assign shipping profile collection to linkedhashset obj 
		LinkedHashSet tempShipProfiles = (LinkedHashSet) existingShippingProfiles;
		
		//assign iterator obj
		profileIterator = tempShipProfiles.iterator();
			
		//loop through the set obj and do the comparision
	    while(profileIterator.hasNext()){
				
	    	//cast current object to bean obj
	    	tempShipProfile = (ShippingProfileBean) profileIterator.next();
				
	    	//compare the addresses if duplicate by default is false
	    	if( duplicate == false){
	    			
	    		//check for exact address match
	    		duplicate = isExactAddressMatch(newShippingProfile.getFirstName(),newShippingProfile.getLastName(),newShippingProfile.getAddress1(),newShippingProfile.getAddress2(),newShippingProfile.getCity(),
	    										newShippingProfile.getState(),newShippingProfile.getPostalCode(),tempShipProfile.getFirstName(),tempShipProfile.getLastName(),tempShipProfile.getAddress1(),
	    										tempShipProfile.getAddress2(),tempShipProfile.getCity(),tempShipProfile.getState(),tempShipProfile.getPostalCode());
	    	}
	    }

		// True as soon as any existing profile matches, after which later profiles are passed over
		// without comparison. An empty set returns false. The collection is cast to LinkedHashSet,
		// so a null collection or another Collection type throws.
		return duplicate;
	}
	
	/**
	 * offerId is not read by BaseOfferAction.
	 */
	public int getOfferId() {
		return offerId;
	}
	public void setOfferId(int offerId) {
		this.offerId = offerId;
	}
}
