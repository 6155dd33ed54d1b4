/*
 * Holds a checkout request's billing, credit card and shipping entries as a Struts form bean and
 * checks them in validate. Struts calls reset, fills the fields through the setters, and then
 * calls validate. Validate adds one ActionError per failed check, keyed by the property name, and
 * returns the collection even when it is empty. Zip code, email and card number checks go to
 * outside validators, while card expiry is worked out here from the month and year strings. When
 * sameAsBilling is set, validate skips the shipping checks and copies the billing fields over the
 * shipping ones, so it changes the form as well as checking it.
 */
package com.zalvedex.wordpowerstore.form;

import com.zalvedex.tools.form.validation.EmailValidator;
import com.zalvedex.util.validator.ZipCodeFormatValidator;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.GenericTypeValidator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.FieldChecks;

public class WPCustInfoForm 
extends ActionForm
implements Serializable
{

    // Billing Information
    private String billFirstName = null;
    private String billLastName = null;
    private String billAddress1 = null;
    private String billAddress2 = null;
    private String billCity = null;
    private String billState = null;
    
    private String billPostalCode = null;
    private String billEmailAddress = null;
    private String billPhone = null;


        

    // Credit Card Information
    private String creditCardTypeId = null;
    private String creditCardType = null;
    private String creditCardNumber = null;
    private String nameOnCard = null;
    private String expMonth = null;
    private String expYear = null;
    private String securityCode = null;
    
    // Shipping Information
    private boolean sameAsBilling=false;
    /**
     * The shipping fields are checked only when sameAsBilling is false; otherwise validate
     * overwrites them with the billing values, whatever was posted.
     */
    private String shipFirstName = null;
    private String shipLastName = null;
    private String shipAddress1 = null;
    private String shipAddress2 = null;
    private String shipCity = null;
    private String shipState = null;
    private String shipPostalCode = null;
    
    /**
     * A plain carried property: neither reset nor validate reads or changes it.
     */
    private String catalogCode = null;

    /**
     * Constructor
     */
    public WPCustInfoForm()
    {
    }
    
    public String getBillFirstName()
    {
        return billFirstName;
    }

    public void setBillFirstName(String inBillFirstName)
    {
        this.billFirstName = inBillFirstName;
    }

    public String getBillLastName()
    {
        return billLastName;
    }

    public void setBillLastName(String inBillLastName)
    {
        this.billLastName = inBillLastName;
    }

    public String getBillAddress1()
    {
        return billAddress1;
    }

    public void setBillAddress1(String inBillAddress1)
    {
        this.billAddress1 = inBillAddress1;
    }

    public String getBillAddress2()
    {
        return billAddress2;
    }

    public void setBillAddress2(String inBillAddress2)
    {
        this.billAddress2 = inBillAddress2;
    }

    public String getBillCity()
    {
        return billCity;
    }

    public void setBillCity(String inBillCity)
    {
        this.billCity = inBillCity;
    }

    public String getBillState()
    {
        return billState;
    }

    public void setBillState(String inBillState)
    {
        this.billState = inBillState;
    }

    public String getBillPostalCode()
    {
        return billPostalCode;
    }

    public void setBillPostalCode(String inBillPostalCode)
    {
        this.billPostalCode = inBillPostalCode;
    }

   

    public String getBillEmailAddress()
    {
        return billEmailAddress;
    }

    public void setBillEmailAddress(String inBillEmailAddress)
    {
        this.billEmailAddress = inBillEmailAddress;
    }

    

    public String getBillPhone() 
    {
		return billPhone;
	}

	public void setBillPhone(String billPhone) 
	{
		this.billPhone = billPhone;
	}


    public String getCreditCardTypeId()
    {
        return creditCardTypeId;
    }

    public void setCreditCardTypeId(String inCreditCardTypeId)
    {
        this.creditCardTypeId = inCreditCardTypeId;
    }

    public String getCreditCardType()
    {
        return creditCardType;
    }

    public void setCreditCardType(String creditCardType) 
    {
    	this.creditCardType = creditCardType;
    }

    public String getCreditCardNumber()
    {
        return creditCardNumber;
    }

    public void setCreditCardNumber(String inCreditCardNumber)
    {
        this.creditCardNumber = inCreditCardNumber;
    }

    public String getNameOnCard() 
    {
		return nameOnCard;
	}

	public void setNameOnCard(String inNameOnCard) 
	{
		this.nameOnCard = inNameOnCard;
	}

    public String getExpMonth()
    {
        return expMonth;
    }

    public void setExpMonth(String inExpMonth)
    {
        this.expMonth = inExpMonth;
    }

    public String getExpYear() 
    {
		return expYear;
	}

	public void setExpYear(String inExpYear) 
	{
		this.expYear = inExpYear;
	}

    public String getSecurityCode() 
    {
		return securityCode;
	}

	public void setSecurityCode(String inSecurityCode)
	{
		this.securityCode = inSecurityCode;
	}

	public boolean isSameAsBilling() 
	{
		return sameAsBilling;
	}

	/**
	 * Struts calls this only when the checkbox parameter is present in the request, so clearing
	 * the flag depends on reset.
	 */
	public void setSameAsBilling(boolean sameAsBilling) 
	{
		this.sameAsBilling = sameAsBilling;
	}

	public String getShipAddress1() 
	{
		return shipAddress1;
	}

	public void setShipAddress1(String shipAddress1) 
	{
		this.shipAddress1 = shipAddress1;
	}

	public String getShipAddress2() 
	{
		return shipAddress2;
	}

	public void setShipAddress2(String shipAddress2) 
	{
		this.shipAddress2 = shipAddress2;
	}

	public String getShipCity() 
	{
		return shipCity;
	}

	public void setShipCity(String shipCity) 
	{
		this.shipCity = shipCity;
	}

	public String getShipFirstName() 
	{
		return shipFirstName;
	}

	public void setShipFirstName(String shipFirstName) 
	{
		this.shipFirstName = shipFirstName;
	}

	public String getShipLastName() 
	{
		return shipLastName;
	}

	public void setShipLastName(String shipLastName) 
	{
		this.shipLastName = shipLastName;
	}

	public String getShipPostalCode() 
	{
		return shipPostalCode;
	}

	public void setShipPostalCode(String shipPostalCode) 
	{
		this.shipPostalCode = shipPostalCode;
	}

	public String getShipState() 
	{
		return shipState;
	}

	public void setShipState(String shipState) 
	{
		this.shipState = shipState;
	}

    /**
     * Reset bean properties to their default state, as needed.
     * @param mapping The mapping used to select this instance
     * @param request The servlet request we are processing
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
    	// An unchecked HTML checkbox sends no parameter, so without this a true value left on a
    	// reused form instance would survive population and wrongly skip the shipping checks.
    	sameAsBilling=false;
    }


    /**
     * Validate the properties that have been set from this HTTP request,
     * and return an <code>ActionErrors</code> object that encapsulates any
     * validation errors that have been found.  If no errors are found, return
     * <code>null</code> or an <code>ActionErrors</code> object with no
     * recorded error messages.
     *
     * @param mapping The mapping used to select this instance
     * @param request The servlet request we are processing
     * @return <code>ActionErrors</code> object that encapsulates any validation errors
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
        ActionErrors errors = null;

        // This object is always returned, empty when every check passes, never null.
        errors = new ActionErrors();
        
        //Billing Information
        if (getBillFirstName() == null || getBillFirstName().trim().length() < 1 )
        {
            // A null or whitespace-only value such as "  " counts as missing; the first argument
            // ties the message to the field, and the label fills the message's placeholder. The
            // same test is repeated for each required field below.
            errors.add("billFirstName", new ActionError("errors.required", "Billing First Name"));
        }
        if (getBillLastName() == null || getBillLastName().trim().length() < 1 )
        {
            errors.add("billLastName", new ActionError("errors.required", "Billing Last Name"));
        }
        if (getBillAddress1() == null || getBillAddress1().trim().length() < 1 )
        {
            errors.add("billAddress1", new ActionError("errors.required", "Billing Address"));
        }
        if (getBillCity() == null || getBillCity().trim().length() < 1 )
        {
            errors.add("billCity", new ActionError("errors.required", "Billing City"));
        }
        if (getBillState() == null || getBillState().trim().length() < 1 )
        {
            errors.add("billState", new ActionError("errors.required", "Billing State"));
        }
        if (getBillPostalCode() == null || getBillPostalCode().trim().length() < 1 )
        {
            errors.add("billPostalCode", new ActionError("errors.required", "Billing Zip Code"));
        }
        else
        {
            // Runs only for a non-blank value, so a missing zip yields one required error, not
            // two. The validator is handed a fresh ActionErrors that is never read, so only its
            // boolean result matters, and the form adds its own message naming the section and the
            // rejected value.
            boolean isValidZip = ZipCodeFormatValidator.validateZipCodeFormat(this, null, getField("billPostalCode"),new ActionErrors(), request);
            if (isValidZip == false)
                errors.add("billPostalCode", new ActionError("errors.zipCode.format", "Billing", getBillPostalCode()));
        }

        if (getBillEmailAddress() == null || getBillEmailAddress().trim().length() < 1 )
        {
            errors.add("billEmailAddress", new ActionError("errors.required", "Email Address"));
        }
        else
        {
            // As with the zip code, the format check is reached only after the blank test, so an
            // empty address is reported once, as required.
            EmailValidator validator = new EmailValidator();
            boolean isValid = validator.isValid(getBillEmailAddress());
            if (isValid == false)
                errors.add("billEmailAddress", new ActionError("errors.email", getBillEmailAddress()));
        }
        
        // Credit Card Information
        if (getCreditCardNumber() == null || getCreditCardNumber().trim().length() < 1 )
        {
            errors.add("creditCardNumber", new ActionError("errors.required", "Credit Card Number"));
        }
        else
        { 
            // formatCreditCard (what Struts 1.1's FieldChecks.validateCreditCard returned) is null
            // for an invalid number.
            Long isValidCard = GenericTypeValidator.formatCreditCard(getCreditCardNumber());
            // Only whether the result is null matters; the parsed Long itself is not used.
            if (isValidCard == null)
                errors.add("creditCardNumber", new ActionError("errors.creditcard", getCreditCardNumber()));
        }
        if (getNameOnCard() == null || getNameOnCard().trim().length() < 1 )
        {
            errors.add("nameOnCard", new ActionError("errors.required", "Name on Card"));
        }

        	// expiration date; a missing or non-numeric year or month is not a valid date
	        try {
	        int expYearInt = Integer.parseInt(getExpYear());
	        // Calendar months count from 0, so a form month of "12" becomes 11 (December) and "1"
	        // becomes 0 (January).
	        int expMonthInt = Integer.parseInt(getExpMonth()) - 1;
	
	        Date today = new Date();
	        // Starts from the current instant, so after the year and month are set, the day of
	        // month and time of day stay at today's values.
	        Calendar expirationDate = Calendar.getInstance();
	        expirationDate.set(Calendar.YEAR,expYearInt);
	        expirationDate.set(Calendar.MONTH,expMonthInt);	 
	        
	        // For a card entered as the current month and year, expirationDate is a few
	        // milliseconds after today, because it was created later, so today is not after it and
	        // no error is added; a past month or year puts it before today and adds the error.
	        if (today.after(expirationDate.getTime()) ){
	            errors.add("expirationDate", new ActionError("errors.expirationDate"));
	        } 
	        } catch (NumberFormatException e) {
	            // Uses the same key and message as the past-date case, so the page shows one
	            // expiry error whether the entry was non-numeric or expired.
	            errors.add("expirationDate", new ActionError("errors.expirationDate"));
	        }
          
        
        
        
        //Shipping Information
        if(!isSameAsBilling()){
	        if (getShipFirstName() == null || getShipFirstName().trim().length() < 1 )
	        {
	            errors.add("shipFirstName", new ActionError("errors.required", "Shipping First Name"));
	        }
	        if (getShipLastName() == null || getShipLastName().trim().length() < 1 )
	        {
	            errors.add("shipLastName", new ActionError("errors.required", "Shipping Last Name"));
	        }
	        if (getShipAddress1() == null || getShipAddress1().trim().length() < 1 )
	        {
	            errors.add("shipAddress1", new ActionError("errors.required", "Shipping Address"));
	        }
	        if (getShipCity() == null || getShipCity().trim().length() < 1 )
	        {
	            errors.add("shipCity", new ActionError("errors.required", "Shipping City"));
	        }
	        if (getShipState() == null || getShipState().trim().length() < 1 )
	        {
	            errors.add("shipState", new ActionError("errors.required", "Shipping State"));
	        }
	        if (getShipPostalCode() == null || getShipPostalCode().trim().length() < 1 )
	        {
	            errors.add("shipPostalCode", new ActionError("errors.required", "Shipping Zip Code"));
	        }
	        else
	        {
	            // Same pattern as the billing zip: runs only for a non-blank value, ignores the
	            // errors the validator records, and adds a message labelled "Shipping" with the
	            // rejected value.
	            boolean isValidZip = ZipCodeFormatValidator.validateZipCodeFormat(this, null, getField("shipPostalCode"),new ActionErrors(), request);
	            if (isValidZip == false)
	                errors.add("shipPostalCode", new ActionError("errors.zipCode.format", "Shipping", getShipPostalCode()));
	        }
        } else {
        	// Copies every billing address field, including the optional second address line, over
        	// the posted shipping values, so code reading the shipping getters after validation
        	// sees the billing address.
        	setShipFirstName(getBillFirstName());
        	setShipLastName(getBillLastName());
        	setShipAddress1(getBillAddress1());
        	setShipAddress2(getBillAddress2());
        	setShipCity(getBillCity());
        	setShipState(getBillState());
        	setShipPostalCode(getBillPostalCode());
        	
        }
        
        return errors;
    }
    
    /**
     * Gives the zip-code validator a Field naming the bean property to check; no other Field
     * settings are filled in.
     */
    protected Field getField(String inProperty)
    {
  
            Field field = new Field();

            field.setProperty(inProperty);            

        return field;
    }



    /**
     * Compares two addresses pair by pair after trimming and ignoring case, and returns false if
     * any pair differs. A pair with a null on either side is skipped and so counts as matching: "
     * Main St" and "MAIN ST" match, and all-null arguments return true.
     */
    public boolean isExactAddressMatch(String inFirstNameA, String inLastNameA, String inAddress1A, String inAddress2A,  String inCityA, String inStateA, String inPostalCodeA,
                        String inFirstNameB, String inLastNameB, String inAddress1B, String inAddress2B,  String inCityB, String inStateB, String inPostalCodeB)
    {
        boolean match = true;

        if (inFirstNameA != null && inFirstNameB != null  && !inFirstNameA.trim().equalsIgnoreCase(inFirstNameB.trim()))
            match = false;
        if (inLastNameA != null && inLastNameB != null  && !inLastNameA.trim().equalsIgnoreCase(inLastNameB.trim()))
            match = false;
        if (inAddress1A != null && inAddress1B != null  && !inAddress1A.trim().equalsIgnoreCase(inAddress1B.trim()))
            match = false;
        if (inAddress2A != null && inAddress2B != null  && !inAddress2A.trim().equalsIgnoreCase(inAddress2B.trim()))
            match = false;
        if (inCityA != null && inCityB != null  && !inCityA.trim().equalsIgnoreCase(inCityB.trim()))
            match = false;
        if (inStateA != null && inStateB != null  && !inStateA.trim().equalsIgnoreCase(inStateB.trim()))
            match = false;
        if (inPostalCodeA != null && inPostalCodeB != null  && !inPostalCodeA.trim().equalsIgnoreCase(inPostalCodeB.trim()))
            match = false;
            
        return match;
    }
	public String getCatalogCode() {
		return catalogCode;
	}

	public void setCatalogCode(String catalogCode) {
		this.catalogCode = catalogCode;
	}
}
