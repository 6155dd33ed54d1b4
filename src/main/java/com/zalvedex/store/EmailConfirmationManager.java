/*
 * Sends an order confirmation email whose template is chosen by store and order type. sendEmail
 * looks up a template id in a per-store resource bundle. Ids starting with "bks" go through
 * EmailSender, which gets both a map of named values and a "##"-delimited token string built from
 * the same parameters. Any other id goes through EmailSenderClient, with a map holding the
 * template id, the raw parameters and a one-entry recipient list. Email failures are printed to
 * the console and not rethrown to the caller.
 */
package com.zalvedex.store;

import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.emailutil.EmailSender;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *This class act as a bridge between business layer and database laye 
 */
public class EmailConfirmationManager extends BaseManager {


    //Constants
    private static final String BUNDLE_NAME = "com.zalvedex.store.EmailConfirmationManager";
    /**
     * Base name of the per-store bundles; getTemplateId appends "_" and the store id, so store 12
     * reads "com.zalvedex.store.ApplicationResources_12".
     */
    private static final String APPLICATION_RESOURCES = "com.zalvedex.store.ApplicationResources";
	/**
	 * Public Mehtod to send the confirmation Email.
	 * @param emailAddress String
	 * @param orderType int 
	 * @param storeId int
	 * @param emailParams HashMap parameters
	 */
    public void sendEmail(String emailAddress, int orderType, int storeId, HashMap emailParams) throws EmailConfirmationException{
    	
    	// Only EmailException is caught here, so exceptions of other kinds from the helpers, such
    	// as a ClassCastException from a non-String parameter, reach the caller.
    	try
    	{
			String emailTemplate = getTemplateId(orderType, storeId);
			// With no template id, nothing is sent and only a console message is printed.
			if(emailTemplate != null){
				//BKS Email templates
				if(emailTemplate.startsWith("bks"))  {
					// The numeric part after "bks" is the template id; -1 means it could not be
					// parsed.
					int bksTemplateId=  getBKSTemplateId(emailTemplate);
					String tokens = getBKSParamString(emailParams);
					// An unparsable id skips sending, even though the token string was already
					// built.
					if(bksTemplateId!= -1){
						EmailSender emailSender = new EmailSender();
						// The flag is set before sendEmail, and the named map and the token string
						// are both handed to the sender.
						emailSender.setNewParamsMap(getBKSParamsMap(emailParams));
						emailSender.setUseNewParamsReplacement(true);
						emailSender.sendEmail(emailAddress,bksTemplateId,tokens);
					}
				}else {
					//Other than BKS
					List recipients = new ArrayList();
					recipients.add(emailAddress);
					Map attributes = new HashMap();
						// init is called before sendMessage, and the three keys put below are the
						// whole request.
						EmailSenderClient sender = new EmailSenderClient();
					sender.init();
					attributes.put("templateId", emailTemplate);
					attributes.put("parameters", emailParams);
					attributes.put("recipients", recipients);
					sender.sendMessage(attributes);
				}
			}else{
				System.out.println("ERROR: Email cannot be sent: Template not defined for store: "+storeId +" : order type: "+orderType );    			
			}
    	}catch(EmailException e)
    	{
    		e.printStackTrace();
    	}
    }
	
	/**
	 * Returns a hashmap of values built from the values
	 * in the parameters map, with "" for missing values
	 * @param emailParams
	 * @return hashmap
	 */
	private HashMap getBKSParamsMap(HashMap emailParams) {
		// Each key is filled from one entry of emailParams, with a missing value turned into "" by
		// getValue.
		HashMap returnMap = new HashMap();
		returnMap.put("ORDER_ID",this.getValue(emailParams.get("orderId")));
		returnMap.put("ORDER_DATE",this.getValue(emailParams.get("orderDate")));
		returnMap.put("BILLING_FIRST_NAME",this.getValue(emailParams.get("billingFirstName")));
		returnMap.put("BILLING_LAST_NAME",this.getValue(emailParams.get("billingLastName")));
		returnMap.put("BILLING_ADDRESS_1",this.getValue(emailParams.get("billingAddress1")));
		returnMap.put("BILLING_ADDRESS_2",this.getValue(emailParams.get("billingAddress2")));
		returnMap.put("BILLING_STATE",this.getValue(emailParams.get("billingState")));
		returnMap.put("BILLING_CITY",this.getValue(emailParams.get("billingCity")));
		returnMap.put("BILLING_POSTAL_CODE",this.getValue(emailParams.get("billingPostalCode")));
		// The SHIPPING_* keys are filled from the billing* entries of emailParams.
		returnMap.put("SHIPPING_FIRST_NAME",this.getValue(emailParams.get("billingFirstName")));
		returnMap.put("SHIPPING_LAST_NAME",this.getValue(emailParams.get("billingLastName")));
		returnMap.put("SHIPPING_ADDRESS_1",this.getValue(emailParams.get("billingAddress1")));
		returnMap.put("SHIPPING_ADDRESS_2",this.getValue(emailParams.get("billingAddress2")));
		returnMap.put("SHIPPING_STATE",this.getValue(emailParams.get("billingState")));
		returnMap.put("SHIPPING_CITY",this.getValue(emailParams.get("billingCity")));
		returnMap.put("SHIPPING_POSTAL_CODE",this.getValue(emailParams.get("billingPostalCode")));
		returnMap.put("PRODUCTS",this.getValue(emailParams.get("orderString")));
		returnMap.put("PRODUCTS_TEXT",this.getValue(emailParams.get("orderStringText")));
		// The grand total line joins four raw values. For example, totalString "Sub 10",
		// grandTotalHeader "Total", moneySymbole "$" and grandTotal "12" give "Sub 10\nTotal :
		// $12".
		String gtString = (emailParams.get("totalString")+"\n"+emailParams.get("grandTotalHeader")+ " : "+emailParams.get("moneySymbole")+emailParams.get("grandTotal"));
		// Same as the text version, but it starts from totalStringHtml and uses a <br> tag in
		// place of the newline.
		String gtStringHtml = (emailParams.get("totalStringHtml")+"<br>"+emailParams.get("grandTotalHeader")+ " : "+emailParams.get("moneySymbole")+emailParams.get("grandTotal")); //totalStringHtml for HTML email
		returnMap.put("GRAND_TOTAL",gtString);
		returnMap.put("GRAND_TOTAL_HTML",gtStringHtml);
		returnMap.put("PAYMENT_METHOD",this.getValue(emailParams.get("paymentMethod")));
		returnMap.put("INSTALLMENT",this.getValue(emailParams.get("installmentString")));

		return returnMap;
	}
	/**
	 *Generates a delimited String of all the parameters which need to be 
	 * sent to the email
	 * @param emailParams
	 * @return String
	 */
	private String getBKSParamString(HashMap emailParams){
		// Builds fields in a fixed order, and that order is the token layout: order id, date, a
		// billing block, a second block of the same billing fields, items, grand total, payment
		// method, installments.
		String returnValue = new String("");
		String delimit = "##";

		if(isPresent(emailParams.get("orderId"))){
			// The first field has no leading delimiter when present, but a missing first field
			// still adds "## ". So orderId "A1" with no orderDate starts "A1## ".
			returnValue=returnValue+ emailParams.get("orderId");
		}
		else{
			returnValue=returnValue+delimit +" ";
		}

		if(isPresent(emailParams.get("orderDate"))){
			returnValue=returnValue+ delimit+ emailParams.get("orderDate");
		}
		else{
			returnValue=returnValue+delimit +" ";
		}

		if(isPresent(emailParams.get("billingFirstName"))){
			returnValue=returnValue+ delimit+emailParams.get("billingFirstName");
		}
		else{
			returnValue=returnValue+delimit +" ";
		}

		if(isPresent(emailParams.get("billingLastName"))){
			returnValue=returnValue+ delimit+emailParams.get("billingLastName");
		}
		else{
			returnValue=returnValue+delimit +" ";
		}

		if(isPresent(emailParams.get("billingAddress1"))){
			returnValue=returnValue+ delimit+emailParams.get("billingAddress1");
		}
		else{
			returnValue=returnValue+delimit +" ";
		}


		if(isPresent(emailParams.get("billingAddress2"))){
			returnValue=returnValue+ delimit+emailParams.get("billingAddress2");
		}
		else{
			returnValue=returnValue+delimit +" ";
		}

		if(isPresent(emailParams.get("billingState"))){
			// The state slot falls back to the postal code when the state is absent, and to a
			// blank only when both are absent.
			returnValue=returnValue+ delimit+emailParams.get("billingState");
		}else{
			if(isPresent(emailParams.get("billingPostalCode"))){
				returnValue=returnValue+delimit +emailParams.get("billingPostalCode");
			}
			else{
				returnValue=returnValue+delimit +" ";
			}
		}

		if(isPresent(emailParams.get("billingFirstName"))){
			returnValue=returnValue+ delimit+emailParams.get("billingFirstName");
		}
		else{
			returnValue=returnValue+delimit +" ";
		}

		if(isPresent(emailParams.get("billingLastName"))){
			returnValue=returnValue+ delimit+emailParams.get("billingLastName");
		}
		else{
			returnValue=returnValue+delimit +" ";
		}

		if(isPresent(emailParams.get("billingAddress1"))){
			returnValue=returnValue+ delimit+emailParams.get("billingAddress1");
		}
		else{
			returnValue=returnValue+delimit +" ";
		}


		if(isPresent(emailParams.get("billingAddress2"))){
			returnValue=returnValue+ delimit+emailParams.get("billingAddress2");
		}
		else{
			returnValue=returnValue+delimit +" ";
		}

		if(isPresent(emailParams.get("billingState"))){
			returnValue=returnValue+ delimit+emailParams.get("billingState");
		}else{
			if(isPresent(emailParams.get("billingPostalCode"))){
				returnValue=returnValue+delimit +emailParams.get("billingPostalCode");
			}
			else{
				returnValue=returnValue+delimit +" ";
			}
		}


		if(isPresent(emailParams.get("allItems"))){
			returnValue=returnValue+ delimit+emailParams.get("allItems");
		}
		else{
			returnValue=returnValue+delimit +" ";
		}

		if(isPresent(emailParams.get("grandTotal"))){
			returnValue=returnValue+ delimit+emailParams.get("grandTotal");
		}
		else{
			returnValue=returnValue+delimit +" ";
		}



		if(isPresent(emailParams.get("paymentMethod"))){
			returnValue=returnValue+ delimit+emailParams.get("paymentMethod");
		}
		else{
			returnValue=returnValue+delimit +" ";
		}

		if(isPresent(emailParams.get("installmentString"))){
			returnValue=returnValue+ delimit+emailParams.get("installmentString");
		}
		else{
			returnValue=returnValue+delimit +" ";
		}


		// Closes the string with one more "##" whenever it has non-blank content.
		if(returnValue!= null && returnValue.trim().length()>0){
			returnValue=returnValue+ delimit;
		}

		return returnValue;
	}

	/**
	 * If the object passed is null or empty or blank it returns
	 * false;
	 * @param string
	 * @return boolean
	 */
	private static boolean isPresent(Object string){
		boolean retVal = false;
		// A null, empty or whitespace-only value counts as absent, so "  " is treated like a
		// missing key.
		if(string == null){
			return false;
		}
		// Any non-String value throws ClassCastException here.
		String tempString = (String)string;
		if(string.equals("")){
			return false;
		}
		if(tempString.trim().length()<1){
			return false;
		}
		return true;
	}


	/**
	 * Returns "" if the original string is null
	 * otherwise returns the same string
	 * @param string
	 * @return
	 */
	private String getValue(Object string){
		// Turns null into "" so the map never holds nulls; a non-String value throws
		// ClassCastException.
		if(string == null){
			return "";
		}
		return (String) string;
	}	
	private int getBKSTemplateId(String templateId){

		// For example, "bks42" yields 42 and "bksx" yields -1 through the NumberFormatException
		// branch.
		Integer returnValue = new Integer(-1);
		try {
			if(templateId!= null  ){
				// strip the "bks" prefix
				returnValue = new Integer(templateId.substring(3)); 
			}

		} catch (NumberFormatException e) {
			returnValue = new Integer(-1);
		}
		return returnValue.intValue();

	}
	
	private String getTemplateId(int orderType, int storeId) {
			 
		// A separate bundle per store lets each store name its own templates for the same order
		// type.
		PropertiesBundle bundle = PropertiesBundle.getInstance(APPLICATION_RESOURCES+"_"+storeId);
		
		String retVal = "";
		
		// Each of the four StoreConstants order types reads its own property; any other type
		// leaves retVal at its initial value.
		switch(orderType)
		{
			case StoreConstants.CREDIT_CARD_TYPE: 
				retVal = bundle.getProperty("order.creditcardordertemplate");
				break;
			case StoreConstants.DIRECT_DEBIT_TYPE: 
				retVal = bundle.getProperty("order.directdebitordertemplate");
				break;
			case StoreConstants.BILL_ME_TYPE: 
				retVal = bundle.getProperty("order.billmeordertemplate");
				break;
			case StoreConstants.DIRECT_DEBIT_CONFIRMATION_TYPE: 
				retVal = bundle.getProperty("order.directdebitorderconftemplate");
				break;
			default:
		}

		return retVal;
	}
		 	 	
	private void sendEmail(String emailAddress, Integer templateId, String tokens){
		
	}
	
	/**
	 * Method to return the configuration file name.
	 */
	@Override
	protected String getConfig(){
		// Names this manager's own bundle, which is separate from the per-store template bundles
		// above.
		return BUNDLE_NAME;
	}
}
