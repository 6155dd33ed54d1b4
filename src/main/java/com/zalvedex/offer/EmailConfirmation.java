/*
 * Sends a confirmation email whose template id and parameter map come entirely from the caller.
 * emailTemplate is used as given, and the bean's parameter map is passed through unchanged. Before
 * sending, it prints the parameters, attributes, recipient list and template id to standard
 * output. It then destroys the client in finally, and EmailExceptions are logged as warnings under
 * the labels "BHE EMAIL CONFIRMATION" and "sendEmail()".
 */
package com.zalvedex.offer;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.offer.bean.EmailConfirmationBean;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmailConfirmation {
    

	public EmailConfirmation()
	{
	}
	
	
	
	/**
	 * emailBean is read before init is called, so a null bean raises NullPointerException ahead of
	 * init, and finally still runs destroy.
	 */
	public static void sendConfirmationEmail(EmailConfirmationBean emailBean, String emailTemplate, String recipientEmail){
		
		EmailSenderClient emailSender = new EmailSenderClient();
		
		try
		{
			
					
			System.out.println("The attributes @ Email confirmation are " +emailBean.getEmailParameters());
			emailSender.init();
						
			Map attributes = new HashMap();
			attributes.put("templateId",emailTemplate);				
			// The bean's map is placed into attributes as returned rather than built here, so its
			// keys must match what the chosen template expects.
			attributes.put("parameters", emailBean.getEmailParameters());
			System.out.println("The attributes @ Email confirmation are  is "+attributes);
			List to = new ArrayList();
			to.add(recipientEmail);
			attributes.put("recipients", to);
			System.out.println("The email address is "+to);
			System.out.println("The TEMPLATE ID is"+emailTemplate);
			emailSender.sendMessage(attributes);
		
			}
		catch (EmailException ee)
		{
		    LoggerImpl.log(LoggerImpl.WARNING,"BHE EMAIL CONFIRMATION", "sendEmail()", "EmailException > " + ee.getMessage());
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
			    LoggerImpl.log(LoggerImpl.WARNING,"BHE EMAIL CONFIRMATION", "sendEmail()", "EmailException destroying email sender > " + ee.getMessage());
			}
		} 

	}

}
