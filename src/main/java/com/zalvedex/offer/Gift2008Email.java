/*
 * Sends one e-card email with the fixed template id, passing recipient and sender names, a message
 * and a host value as parameters and one recipient address. The client is initialized before the
 * attributes are built and destroyed in finally. Send and destroy EmailExceptions are logged as
 * warnings and swallowed, so the caller cannot detect a failed send.
 */
package com.zalvedex.offer;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Gift2008Email {
    
    public static int CONFIRM_TEMPLATE_ID_2008 = 1586;
      
	public Gift2008Email()
	{
	}
		
	public static void sendEcard(String recipientEmail, String recipientFirstName, String recipientLastName, String senderFirstName, String senderLastName,String message, String host){
		
		EmailSenderClient emailSender = new EmailSenderClient();
		
		try
		{			
			emailSender.init();			
			
			Map attributes = new HashMap();
			// The id goes into templateId as an Integer autoboxed from the int constant, where the
			// other senders here use a String from String.valueOf, so sendMessage receives a
			// different type under this key.
			attributes.put("templateId",CONFIRM_TEMPLATE_ID_2008);				
			
			Map parameters = new HashMap();
			parameters.put("recFirstName",recipientFirstName);
			parameters.put("recLastName",recipientLastName);
			parameters.put("senderFirstName",senderFirstName);
			parameters.put("senderLastName",senderLastName);
			parameters.put("message",message);
			parameters.put("host",host);
			attributes.put("parameters", parameters);
			
			List to = new ArrayList();
			to.add(recipientEmail);
			attributes.put("recipients", to);
						
			emailSender.sendMessage(attributes);
		}
		catch (EmailException ee)
		{
		    LoggerImpl.log(LoggerImpl.WARNING,"Gift2008Email", "sendEcard()", "EmailException > " + ee.getMessage());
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
			    LoggerImpl.log(LoggerImpl.WARNING,"Gift2008Email", "sendEcard()", "EmailException destroying email sender > " + ee.getMessage());
			}
		} 

	}

}
