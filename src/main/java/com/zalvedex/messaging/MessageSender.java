/*
 * Base for message senders that also act as a MessageSource by delegating start and stop to a
 * source chosen at construction. The constructor reads the "source" property, logs it, builds the
 * source through MessageFactory and logs the result; subclasses supply sendMessage. When the type
 * is anything but "jdbc" the source is null and startSource or stopSource throws
 * NullPointerException.
 */
package com.zalvedex.messaging;

import com.zalvedex.dao.BaseManager;
import com.zalvedex.util.logging.LoggerImpl;

public abstract class MessageSender extends BaseManager implements MessageSource {
	
	private static final String BUNDLE_NAME = "resources.com.zalvedex.messaging.MessageSender";
	
	private String type = null;
	private MessageSource messageSource = null;
	
	public MessageSender() {
		super();
		type = getProperty("source");
		LoggerImpl.log(BUNDLE_NAME,LoggerImpl.INFO,this.getClass().getName(),"MessageSender()","type: "+type);
		messageSource = MessageFactory.getInstance(type);
		LoggerImpl.log(BUNDLE_NAME,LoggerImpl.INFO,this.getClass().getName(),"MessageSender()","messageSource: "+messageSource);
	}
	
	public void startSource() {
		this.messageSource.startSource();
	}
	
	public void stopSource() {
		this.messageSource.stopSource();
	}
	
	public abstract void sendMessage(Message message)
		throws MessageException;
	
	/**
	 * Changes only the reported type; the source built in the constructor is kept.
	 */
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return this.type;
	}
	
	public String getConfig() {
		return BUNDLE_NAME;
	}
}
