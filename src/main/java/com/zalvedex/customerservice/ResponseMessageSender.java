/*
 * Records a response message by turning its body into a fixed list of positional values and
 * running one statement with them. sendMessage gets a fresh query processor per call, sets the
 * statement from a bundle key, passes the values built by getParameters and destroys the processor
 * afterwards. getParameters accepts either of two response shapes from different packages, maps
 * their status text to a numeric code and flattens name, address, balance and dates into a
 * 17-element array whose order is the order the statement receives them. Query failures and
 * extraction failures are both reported as MessageException.
 */
package com.zalvedex.customerservice;

import com.zalvedex.customerservice.bean.xml.servpf.ClsUiidataresponse;
import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.messaging.Message;
import com.zalvedex.messaging.MessageException;
import com.zalvedex.messaging.MessageSender;

import de.ispsoft.jaxme.JMAnyElement;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * This class writes a response message to the response log through the log query.
 */
public class ResponseMessageSender extends MessageSender {
	
	public static final String ADD_MESSAGE_QUERY_PROPERTY = "responceLogQueryProperty";
	
	/**
	 * Constructor
	 */
	public ResponseMessageSender() {
	}
	
	/**
	 * Default sendMessage method
	 */
	public void sendMessage(Message message) throws MessageException {
		// A local processor, not a field, so each call works on its own instance.
		QueryProcessor query = getQueryProcessor();
		try {
			query.setValue(getProperty(ADD_MESSAGE_QUERY_PROPERTY));
			query.init();
			query.setType(3);
			// The body must be a JMAnyElement; any other type throws ClassCastException, which
			// this method does not catch.
			JMAnyElement uiidataresponse = (JMAnyElement)message.getBody();
			Object[] params = getParameters(uiidataresponse);
			query.setParameters(params);
			query.process();
		}
		catch (QueryException qe) {
			throw new MessageException("QueryException:  " + qe.getMessage());
		}
		finally {
			try {
				query.destroy();
			}
			catch (QueryException qe) {
				// If destroy fails, this MessageException replaces any exception already leaving
				// the try block.
				throw new MessageException("QueryException destroying connection:  " + qe.getMessage());
			}
		}
	}
	
	private Object[] getParameters(JMAnyElement response) throws MessageException {
		
		String requestId = null;
		String accountNumber = null;
		String status = null;
		Integer accountStatus = null;
		BigDecimal accountBalance = null;
		String firstName = null;
		String lastName = null;
		String address1 = null;
		String address2 = null;
		String address3 = null;
		String address4 = null;
		String city = null;
		String state = null;
		String province = null;
		String postalCode = null;
		String addressEffectiveDate = null;
		// Both dates come from separate clock reads taken before any extraction.
		Date createDate = new Date(System.currentTimeMillis());
		Date modifyDate = new Date(System.currentTimeMillis());
		
		try {
			// The Object casts let the check and cast compile whatever the declared relation
			// between the types; anything not of the servpf type goes to the else branch and is
			// cast to the serv type.
			if ((Object) response instanceof ClsUiidataresponse) {
				com.zalvedex.customerservice.bean.xml.servpf.ClsUiidataresponse uiiServpfresponse = (com.zalvedex.customerservice.bean.xml.servpf.ClsUiidataresponse) (Object) response;
				requestId = (String) uiiServpfresponse.eLocatorid.get(0);
				accountNumber = (String) uiiServpfresponse.eAcctnbr.get(0);
				status = (String) uiiServpfresponse.eAcctstatus.get(0);
				accountStatus = null;
				// Maps status text to a code 0 to 13 in list order, e.g. "MINOR" gives 7;
				// unmatched text leaves accountStatus null, and a null status throws, which the
				// catch turns into MessageException.
				if (status.equals("NORMAL"))
					accountStatus = new Integer(0);
				else if(status.equals("BANKRUPTCY"))
					accountStatus = new Integer(1);
				else if(status.equals("DECEASED"))
					accountStatus = new Integer(2);
				else if(status.equals("FREQUENT BUYER"))
					accountStatus = new Integer(3);
				else if(status.equals("GUARDIANSHIP"))
					accountStatus = new Integer(4);
				else if(status.equals("HARDSHIP"))
					accountStatus = new Integer(5);
				else if(status.equals("LEGAL NO SWEEPS"))
					accountStatus = new Integer(6);
				else if(status.equals("MINOR"))
					accountStatus = new Integer(7);
				else if(status.equals("NO CONTACT"))
					accountStatus = new Integer(8);
				else if(status.equals("NO ORDERS ALLOWED"))
					accountStatus = new Integer(9);
				else if(status.equals("POSSIBLE FRAUD"))
					accountStatus = new Integer(10);
				else if(status.equals("RETURNED PAYMENT"))
					accountStatus = new Integer(11);
				else if(status.equals("SPECIAL CARE"))
					accountStatus = new Integer(12);
				else if(status.equals("UNDELIVERABLE"))
					accountStatus = new Integer(13);
				String balance = (String) uiiServpfresponse.eBalance.get(0);
				// A null or blank balance becomes zero; text that BigDecimal cannot parse throws
				// NumberFormatException, reported through the catch below.
				if((balance != null) && !balance.trim().equals(""))
					accountBalance = new BigDecimal(balance);
				else 
					accountBalance = new BigDecimal(0);
				firstName = (String) uiiServpfresponse.eName.get(0);
				// First and last name both take the same first element of eName.
				lastName = (String) uiiServpfresponse.eName.get(0);
				address1 = (String) uiiServpfresponse.eAddress1.get(0);
				address2 = (String) uiiServpfresponse.eAddress2.get(0);
				address3 = (String) uiiServpfresponse.eAddress3.get(0);
				city = (String) uiiServpfresponse.eCity.get(0);
				state = (String) uiiServpfresponse.eStateabbr.get(0);
				postalCode = (String) uiiServpfresponse.eZipcode.get(0);
				addressEffectiveDate = (String) uiiServpfresponse.eAddrdate.get(0);
			}
			else {
				com.zalvedex.customerservice.bean.xml.serv.ClsUiidataresponse uiiServresponse = (com.zalvedex.customerservice.bean.xml.serv.ClsUiidataresponse) (Object) response;
				requestId = (String) uiiServresponse.eLocatorid.get(0);
				accountNumber = (String) uiiServresponse.eAcctnbr.get(0);
				status = (String) uiiServresponse.eServicests.get(0);
				accountStatus = null;
				// This shape has its own status list: codes 0 to 7 in order, then "PANDER" as 13;
				// e.g. "EXPIRED" gives 2, and anything else leaves null.
				if (status.equals("ACTIVE"))
					accountStatus = new Integer(0);
				else if(status.equals("CANCELLED"))
					accountStatus = new Integer(1);
				else if(status.equals("EXPIRED"))
					accountStatus = new Integer(2);
				else if(status.equals("NSD"))
					accountStatus = new Integer(3);
				else if(status.equals("CREDIT PENDING"))
					accountStatus = new Integer(4);
				else if(status.equals("FUTURE START"))
					accountStatus = new Integer(5);
				else if(status.equals("SUSPENDED"))
					accountStatus = new Integer(6);
				else if(status.equals("DECEASED"))
					accountStatus = new Integer(7);
				else if(status.equals("PANDER"))
					accountStatus = new Integer(13);
				String balance = (String) uiiServresponse.eBalance.get(0);
				if((balance != null) && !balance.trim().equals(""))
					accountBalance = new BigDecimal(balance);
				else 
					accountBalance = new BigDecimal(0);
				firstName = (String) uiiServresponse.eName.get(0);
				lastName = (String) uiiServresponse.eName.get(0);
				address1 = (String) uiiServresponse.eAddress1.get(0);
				address2 = (String) uiiServresponse.eAddress2.get(0);
				// This shape has no third address line, so it is passed as null.
				address3 = null;
				city = (String) uiiServresponse.eCity.get(0);
				state = (String) uiiServresponse.eStateabbr.get(0);
				postalCode = (String) uiiServresponse.eZipcode.get(0);
				addressEffectiveDate = (String) uiiServresponse.eAddrdate.get(0);
			}
		}
		catch (Exception nvse) {
			// Catches every exception from extraction, such as get(0) on an empty list or a wrong
			// cast, and keeps the exception's class name in the message.
			throw new MessageException("getParameters():  " + nvse.getClass().getName() + ":  " + nvse.getMessage());
		}
		// Positional order: request id, account number, status code, balance, first and last name,
		// four address lines, city, state, province, postal code, address date, create and modify
		// dates; address4 and province are never set.
		Object[] parameters = {requestId, 
		accountNumber, 
		accountStatus, 
		accountBalance, 
		firstName, 
		lastName, 
		address1, 
		address2, 
		address3, 
		address4, 
		city, 
		state, 
		province, 
		postalCode, 
		addressEffectiveDate, 
		createDate, 
		modifyDate};
		return parameters;
	}

}
