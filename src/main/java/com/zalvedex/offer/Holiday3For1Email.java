/*
 * Sends an e-card with whatever template id the caller gives and does no check against known ids.
 * It prints the id to standard output, then puts names and message into a parameters map and the
 * single recipient address into a recipients list inside the attributes. The client is destroyed
 * in finally, and EmailExceptions from sending or destroying are logged as warnings without being
 * rethrown.
 */
package com.zalvedex.offer;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Holiday3For1Email {

	public Holiday3For1Email()
	{
	}
		
	/**
	 * templateId is not parsed or validated, so any value, including null or non-numeric text, is
	 * handed to sendMessage as the template id.
	 */
	public static void sendEcard(String templateId, String recipientEmail, String recipientFirstName, String recipientLastName, String senderFirstName, String senderLastName,String message){
		
		String template_id = null;
		
		EmailSenderClient emailSender = new EmailSenderClient();
		
		try
		{
			emailSender.init();
			System.out.println("template Id is: " + templateId);
			// The local copy holds the same reference as templateId and is what goes into the
			// attributes map.
			template_id = templateId;
			System.out.println("Initializing email to be sent.");
			System.out.println("Template ID stored: " + template_id);
			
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
		catch (EmailException ee)
		{
		    LoggerImpl.log(LoggerImpl.WARNING,"Holiday3For1Email", "sendEcard()", "EmailException > " + ee.getMessage());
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
			    LoggerImpl.log(LoggerImpl.WARNING,"Holiday3For1Email", "sendEcard()", "EmailException destroying email sender > " + ee.getMessage());
			}
		} 

	}

} // End Holiday3for1email Class
