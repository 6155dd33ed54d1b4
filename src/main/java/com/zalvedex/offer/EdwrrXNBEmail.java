/*
 * Sends an e-card using one of three allowed template ids chosen by the caller. The string
 * templateId is parsed and compared against the constants. The first two ids get names plus
 * message, and the third gets names only. Any other id sends nothing, although the client is still
 * initialized and destroyed. Send and destroy EmailExceptions are logged as warnings only.
 */
package com.zalvedex.offer;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EdwrrXNBEmail {
    
    /**
     * Callers pass these ids as strings, e.g. "1542". The caller's string itself, not the
     * constant, is what goes into templateId.
     */
    public static int CONFIRM_TEMPLATE_ID_MP = 1541;
	public static int CONFIRM_TEMPLATE_ID_DI = 1542;
	public static int CONFIRM_TEMPLATE_ID_DI_EMAIL = 1543;

	public EdwrrXNBEmail()
	{
	}
		
	public static void sendEcard(String templateId, String recipientEmail, String recipientFirstName, String recipientLastName, String senderFirstName, String senderLastName,String message){
		
		String template_id = null;
		
		EmailSenderClient emailSender = new EmailSenderClient();
		
		try
		{
			emailSender.init();
			
			System.out.println("template Id is: " + templateId);
			
			// Integer.valueOf throws NumberFormatException for a null or non-numeric id. That is
			// not an EmailException, so it escapes this method after finally destroys the client.
			// The id is parsed again for each comparison.
			if (Integer.valueOf(templateId).intValue() == CONFIRM_TEMPLATE_ID_MP || Integer.valueOf(templateId).intValue() == CONFIRM_TEMPLATE_ID_DI) {
				template_id = templateId;
				
				Map attributes = new HashMap();
				attributes.put("templateId",template_id);				
				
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
				else if (Integer.valueOf(templateId).intValue() == CONFIRM_TEMPLATE_ID_DI_EMAIL) {
					template_id = templateId;
					
					Map attributes = new HashMap();
					attributes.put("templateId",template_id);				
					
					// this template carries no message text
					Map parameters = new HashMap();
					parameters.put("recFirstName",recipientFirstName);
					parameters.put("recLastName",recipientLastName);
					parameters.put("senderFirstName",senderFirstName);
					parameters.put("senderLastName",senderLastName);
					attributes.put("parameters", parameters);
					
					List to = new ArrayList();
					to.add(recipientEmail);
					attributes.put("recipients", to);
				
					emailSender.sendMessage(attributes);
				}
			
			
		}
		catch (EmailException ee)
		{
		    LoggerImpl.log(LoggerImpl.WARNING,"EdwrrXNBEmail", "sendEcard()", "EmailException > " + ee.getMessage());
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
			    LoggerImpl.log(LoggerImpl.WARNING,"EdwrrXNBEmail", "sendEcard()", "EmailException destroying email sender > " + ee.getMessage());
			}
		} 

	}

}   // End  EdwrrXNBEmail Class
