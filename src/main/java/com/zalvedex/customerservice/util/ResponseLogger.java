package com.zalvedex.customerservice.util;

import com.zalvedex.customerservice.ResponseMessageSender;
import com.zalvedex.messaging.Message;
import com.zalvedex.messaging.MessageException;
import com.zalvedex.messaging.SimpleMessage;
import com.zalvedex.util.logging.LoggerImpl;

import de.ispsoft.jaxme.JMAnyElement;

/**
 * This class is responsible for logging the response messages to the fulfillment system(s).
 * 
 * 
 */
public class ResponseLogger {

	private final static String BUNDLE_NAME = "resources.com.zalvedex.customerservice.util.ResponseLogger";
	
	public ResponseLogger() {
	}
	
	/**
	 * This method will send a message of the response received from the fulfillment system.
	 * @param response
	 */
	public static void log(JMAnyElement response) {
		
		// A new sender is created for every logged response.
		ResponseMessageSender messageSender = new ResponseMessageSender();
		
		// Convert the response into a Message object
		Message message = new SimpleMessage();		
		message.setBody(response);
		
		// Send the message
		try {
			// A MessageException is logged at SEVERE and swallowed, so the caller never sees a
			// failed send. Other exceptions propagate.
			messageSender.sendMessage(message);
		}
		catch (MessageException me) {
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, "com.zalvedex.customerservice.util.ResponseLogger", "log()", 
							me.getMessage());
		}
	}
	
}
