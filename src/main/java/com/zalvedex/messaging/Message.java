/*
 * Abstract holder for a message id and an arbitrary body object, both null until their setters are
 * called.
 */
package com.zalvedex.messaging;

public abstract class Message {
	
	private String messageId = null;
	private Object body = null;
	
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getMessageId() {
		return messageId;
	}
	public void setBody(Object body) {
		this.body = body;
	}
	public Object getBody() {
		return body;
	}
}
