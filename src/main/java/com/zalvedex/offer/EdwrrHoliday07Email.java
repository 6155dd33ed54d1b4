/*
 * Sends one e-card email using the fixed template id, with recipient and sender first and last
 * names and a message as template parameters and a single recipient address. The client is
 * initialized first and destroyed in finally. An EmailException from sending or destroying is
 * logged as a warning and swallowed, so the method returns normally either way.
 */
package com.zalvedex.offer;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EdwrrHoliday07Email {
    
    public static int CONFIRM_TEMPLATE_ID = 1545;

	public EdwrrHoliday07Email()
	{
	}
		
	/**
	 * Arguments are placed as given and none is checked. A null recipientEmail still becomes an
	 * element of the recipients list, and null names or message go into the map as null values.
	 */
	public static void sendEcard(String recipientEmail, String recipientFirstName, String recipientLastName, String senderFirstName, String senderLastName,String message){
		
		EmailSenderClient emailSender = new EmailSenderClient();
		
		try
		{
			emailSender.init();
						
			Map attributes = new HashMap();
			attributes.put("templateId",
				String.valueOf(CONFIRM_TEMPLATE_ID));				
			
			Map parameters = new HashMap();
			parameters.put("recFirstName",recipientFirstName);
			parameters.put("recLastName",recipientLastName);
			parameters.put("senderFirstName",senderFirstName);
			parameters.put("senderLastName",senderLastName);
			parameters.put("message",message);
			attributes.put("parameters", parameters);
			
			List to = new ArrayList();
			to.add(recipientEmail);
			attributes.put("recipients", to);
			
			emailSender.sendMessage(attributes);
		}
		catch (EmailException ee)
		{
		    LoggerImpl.log(LoggerImpl.WARNING,"EdwrrHoliday07Email", "sendEcard()", "EmailException > " + ee.getMessage());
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
			    LoggerImpl.log(LoggerImpl.WARNING,"EdwrrHoliday07Email", "sendEcard()", "EmailException destroying email sender > " + ee.getMessage());
			}
		} 

	}

}  // End EdwrrHoliday07Email Class
