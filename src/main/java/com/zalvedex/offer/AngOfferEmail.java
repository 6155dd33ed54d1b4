/*
 * Builds and sends two template emails through an EmailSenderClient. One is a confirmation with a
 * donor's name, two recipient names, a gift code, its currency amount and its expiry. The other is
 * a notice giving a remaining code count to a fixed recipient entry. Both methods init the client,
 * fill an attributes map with templateId, a parameters map and a recipients list, call
 * sendMessage, then destroy the client in finally. An EmailException from sending or destroying is
 * logged as a warning and not rethrown, so callers cannot tell whether mail went out.
 */
package com.zalvedex.offer;

import com.zalvedex.bean.ProfileBean;
import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.offer.bean.AmazonCodeBean;
import com.zalvedex.util.logging.LoggerImpl;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AngOfferEmail {
    
    /**
     * Template ids are sent as strings through String.valueOf. These fields are public, static and
     * not final, so any code can change which template later sends use.
     */
    public static int CONFIRM_TEMPLATE_ID = 1536;
	public static int AMAZON_TEMPLATE_ID = 1537;
	/**
	 * The whole comma-separated string is added as a single element of the recipients list, not
	 * split into separate entries.
	 */
	public static String AMAZON_RECIPIENTS = "notify1@mail.example, notify2@mail.example, notify3@mail.example";

	public AngOfferEmail()
	{
	}
	
	/**
	 * donor, recipient1, recipient2 and amazonCode are dereferenced without checks. A null one
	 * throws NullPointerException, which is not caught here, though finally still destroys the
	 * client.
	 */
	public static void sendConfirmationEmail(AccountBean donor, ProfileBean recipient1, ProfileBean recipient2, AmazonCodeBean amazonCode, String email){
		
		EmailSenderClient emailSender = new EmailSenderClient();
		
		try
		{
			emailSender.init();
			
			Map attributes = new HashMap();
			attributes.put("templateId",
				String.valueOf(CONFIRM_TEMPLATE_ID));
			
			Map parameters = new HashMap();
			parameters.put("donor", donor.getFullName());
			
			String recipient1Full = recipient1.getFirstName() + " " + recipient1.getLastName();
			String recipient2Full = recipient2.getFirstName() + " " + recipient2.getLastName();
			
			// A second recipient whose first and last names are both empty gives " ", which trims
			// to "" and sends an empty string. "Ann" and "Lee" become "(Ann Lee's full year has
			// been added for FREE.)".
			if (!recipient2Full.trim().equals("")) {
				recipient2Full = "(" + recipient2Full + "'s full year has been added for FREE.)";
			}
			else {
			    recipient2Full = "";   
			}
			
			parameters.put("recipient1", recipient1Full);
			parameters.put("recipient2", recipient2Full);
			
			parameters.put("giftCode", amazonCode.getGiftCode());
			
			// The Locale constructor normalizes the case to en_US, so a denomination of 25 formats
			// as "$25.00".
			Locale locale = new Locale("En", "Us"); 
			NumberFormat fmt = NumberFormat.getCurrencyInstance(locale);
			String denom = fmt.format(amazonCode.getDenomination());
			
			parameters.put("denomination", denom);
			
			// The expiry goes out as two-digit month, two-digit day and four-digit year joined by
			// hyphens.
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
			parameters.put("expireDate", formatter.format(amazonCode.getExpireDate()));
			
			attributes.put("parameters", parameters);
			
			List to = new ArrayList();
			to.add(email);
			attributes.put("recipients", to);
			
			emailSender.sendMessage(attributes);
		}
		catch (EmailException ee)
		{
		    LoggerImpl.log(LoggerImpl.WARNING,"AngOfferEmail", "sendConfirmationEmail()", "EmailException > " + ee.getMessage());
		}
		finally
		{
			try
			{
				if (emailSender != null) 
					emailSender.destroy();
			}
			catch (EmailException ee)
			{
			    LoggerImpl.log(LoggerImpl.WARNING,"AngOfferEmail", "sendConfirmationEmail()", "EmailException destroying email sender > " + ee.getMessage());
			}
		}
	}
	
	public static void sendLowAmazonCountEmail(int count) {
		
		EmailSenderClient emailSender = new EmailSenderClient();
		
		try
		{
			emailSender.init();
			
			Map attributes = new HashMap();
			attributes.put("templateId",
				String.valueOf(AMAZON_TEMPLATE_ID));				
			
			Map parameters = new HashMap();
			// The count is sent as its decimal string, so 0 or a negative value is passed on as
			// written.
			Integer countInteger = new Integer(count);
			String num = countInteger.toString();
			parameters.put("count",num);
			
			attributes.put("parameters", parameters);
			
			List to = new ArrayList();
			to.add(AMAZON_RECIPIENTS);
			attributes.put("recipients", to);
			
			emailSender.sendMessage(attributes);
		}
		catch (EmailException ee)
		{
			LoggerImpl.log(LoggerImpl.WARNING,"AngOfferEmail", "sendLowAmazonCountEmail()", "EmailException > " + ee.getMessage());
		}
		finally
		{
			try
			{
				if (emailSender != null) 
					emailSender.destroy();
			}
			catch (EmailException ee)
			{
			    LoggerImpl.log(LoggerImpl.WARNING,"AngOfferEmail", "sendLowAmazonCountEmail()", "EmailException destroying email sender > " + ee.getMessage());
			}
		}
	}

}
