/*
 * Holds payment form input (card, bank account, addresses and payment type) and turns it into the
 * commerce PaymentInfo, CreditCard and EBTInfo objects that orders carry. getPaymentInfo uses
 * paymentType to choose which of those it builds. Each builder copies the current field values, so
 * the fields for the chosen type must be set first. Each build also stores its result in a field,
 * replacing the previous one. An ID argument of -1 means the built object gets no ID.
 */
package com.zalvedex.store;

import com.zalvedex.commerce.order.CreditCard;
import com.zalvedex.commerce.order.EBTInfo;
import com.zalvedex.commerce.order.Profile;
import com.zalvedex.util.logging.LoggerImpl;

public class PaymentInfo {  
	/**
	 * Values getPaymentInfo recognises in paymentType; each maps to its own payment type ID there.
	 */
	public static final int CREDIT_CARD_PAYMENT = 1;
	public static final int DIRECT_DEBIT_PAYMENT = 2;     
	public static final int BILL_ME_PAYMENT = 3;

	public static final int  CREDIT_CARD_AUTH= 9;     
  
    	private int installment = 0;     
	private int paymentType;
	private int creditCardType;     
	
	private String nameOnCard = null;
	private String creditCardNumber = null;
	private String expirationMonth = null; 
	private String expirationYear = null;


	private int paymentMethod;

	private String countryCode;
	private String bankAccountName = null;
	private String bankAccountNumber = null;
	private String bankName = null;
	private String bankLocation = null;
	private String bankCode = null;
  
	private CreditCard creditCard = null;
	private AddressInfo billingAddressInfo = null;
	private AddressInfo shippingAddressInfo = null;

	/**
	 * Defaults to true, so OrderManager uses the billing profile for shipping unless this is set
	 * to false.
	 */
	private boolean isBillingShipping = true;
	private com.zalvedex.commerce.order.PaymentInfo paymentInfo = null;
	private EBTInfo ebtInfo = null;
 
  
	public void setBillingShipping(boolean isBillingShipping){
		this.isBillingShipping=isBillingShipping;
	}

	public boolean isBillingShipping(){
		return isBillingShipping;
	}

	public void setBillingAddressInfo(AddressInfo billingAddressInfo){
		this.billingAddressInfo=billingAddressInfo;
	}

	public AddressInfo getBillingAddressInfo(){
        	return billingAddressInfo;
	}

	public void setShippingAddressInfo(AddressInfo shippingAddressInfo){
        	this.shippingAddressInfo=shippingAddressInfo;
   	}

	public AddressInfo getShippingAddressInfo(){
        	return shippingAddressInfo;
   	}

   	public void setCreditCardType(int creditCardType){
        	this.creditCardType= creditCardType;
   	}

   	public int getCreditCardType(){
        	return creditCardType;
   	}
  
	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard=nameOnCard;
	}
  
	public String getNameOnCard() {
		return nameOnCard;
	}
  
	public void setCreditCardNumber(String creditCardNumber) {
		this.creditCardNumber=creditCardNumber;

	}
   
	public String getCreditCardNumber(){
		return creditCardNumber;
	}
   
	public void setExpirationMount(String expirationMonth){
        	this.expirationMonth=expirationMonth;
	}
   
	public String getExpirationMonth(){
		return expirationMonth;
	}
   
	public void setExpirationYear(String expirationYear) {
        this.expirationYear= expirationYear;
	}

	public void setPaymentMethod(int paymentMethod){
		this.paymentMethod= paymentMethod;
	}
	
	public int getPaymentMethod(int paymentMethod){
			return paymentMethod;
	}
	
	public String getCountryCode() {
		return countryCode;
	}
	
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setBankAccountName(String bankAccountName){
		this.bankAccountName = bankAccountName;
	}

	public String getBankAccountName() {
		 return bankAccountName;
	}  

	public String getBankAccountNumber() {
		return bankAccountNumber;
	}

	public void setBankAccountNumber(String bankAccountNumber) {
		this.bankAccountNumber = bankAccountNumber;
	}  

	public String getBankName() {
		return bankName;
	}
  
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}  

	public String getBankLocation() {
		return bankLocation;
	}  

	public void setBankLocation(String bankLocation) {
		this.bankLocation = bankLocation;
	}  

	public String getBankCode() {
		return bankCode;
	}  

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}  

	/**
	 * Requires billingAddressInfo to be set, since its profile is read unconditionally. The
	 * mapping is: CREDIT_CARD_PAYMENT gives type ID 2 plus a card, DIRECT_DEBIT_PAYMENT gives 7
	 * plus EBT info, BILL_ME_PAYMENT gives 1, and CREDIT_CARD_AUTH gives 9 plus a card.
	 */
	public com.zalvedex.commerce.order.PaymentInfo getPaymentInfo(int paymentId) {
		paymentInfo = new com.zalvedex.commerce.order.PaymentInfo();
        

		// -1 is the no-ID marker that the no-argument overload passes.
		if (paymentId != -1) 
        		paymentInfo.setPaymentId(new Integer(paymentId));
        
		LoggerImpl.log(LoggerImpl.INFO, "Billing Address Info: = "+ billingAddressInfo);		
		Profile billingProfile = billingAddressInfo.getProfile();
		LoggerImpl.log(LoggerImpl.INFO, "Billing profile: = "+ billingProfile);

		paymentInfo.setBillingProfile(billingProfile);		
        
		switch (paymentType) {  
			case CREDIT_CARD_PAYMENT:
				paymentInfo.setPaymentTypeId(2);
				creditCard = getCreditCard();
				LoggerImpl.log(LoggerImpl.INFO, "Credit card: = "+ creditCard);
				paymentInfo.setCreditCard(creditCard);
				break; 
			case DIRECT_DEBIT_PAYMENT:
				paymentInfo.setPaymentTypeId(7);         
				ebtInfo = getEBTInfo();         
				paymentInfo.setEBTInfo(ebtInfo);         
				break;  
			case BILL_ME_PAYMENT:         
				paymentInfo.setPaymentTypeId(1);
				break;
			case CREDIT_CARD_AUTH:
				paymentInfo.setPaymentTypeId(9);
				creditCard = getCreditCard();
				LoggerImpl.log(LoggerImpl.INFO, "Credit card: = "+ creditCard);
				paymentInfo.setCreditCard(creditCard);
				break;
			// An unrecognised type leaves the type ID unset, but the billing profile is still
			// returned. This includes the default 0 when setPaymentType was never called.
			default:         
				break; 
		}
  		return paymentInfo;
	}
	public com.zalvedex.commerce.order.PaymentInfo getPaymentInfo() {
        return getPaymentInfo(-1);
    }
  
   	/**
   	 * Month and year are parsed with Integer.valueOf, so both must be decimal strings, e.g. "07"
   	 * becomes 7. A null or non-numeric value throws NumberFormatException.
   	 */
   	public CreditCard getCreditCard(int creditCardId) {
		creditCard = new CreditCard();       
		if (creditCardId != -1) {
			creditCard.setCreditCardId(creditCardId);         
		}    
		creditCard.setNameOnCard(nameOnCard);         
		creditCard.setCreditCardTypeId(creditCardType);         
		creditCard.setCardNumber(creditCardNumber);         
		creditCard.setExpMonth(Integer.valueOf(expirationMonth));         
		creditCard.setExpYear(Integer.valueOf(expirationYear));
		return creditCard; 
	}

	/**
	 * Copies the bank fields as they stand, so any that were never set stay null on the EBTInfo.
	 */
	public EBTInfo getEBTInfo(int ebtInfoId) {
		ebtInfo = new EBTInfo();         		

		if (ebtInfoId != -1){
			ebtInfo.setEBTInfoId(ebtInfoId);         
		}
		ebtInfo.setBankAccountName(bankAccountName);
		ebtInfo.setBankAccountNumber(bankAccountNumber);         
		ebtInfo.setBankCode(bankCode);         
		ebtInfo.setBankLocation(bankLocation);         
		ebtInfo.setBankName(bankName);              
		ebtInfo.setCountryCode(countryCode);         
        
		return ebtInfo; 
	}

	public EBTInfo getEBTInfo() {
        	return getEBTInfo(-1);
    	}

	public CreditCard getCreditCard(){
	    	return getCreditCard(-1);
	}

   	public void setPaymentType(int paymentType){
	    	this.paymentType= paymentType;
   	}

   	public int getPaymentType(){
        	return paymentType;
   	}
	
   	public void setInstallment(int installment){
		this.installment = installment;
   	}

   	public int getInstallment(){
		return installment;
   	}	
}
