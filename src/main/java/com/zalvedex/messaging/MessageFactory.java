/*
 * Maps a source type string to a MessageSource: "jdbc" gives a new JDBCMessageSource, every other
 * value returns null, and a null type throws NullPointerException.
 */
package com.zalvedex.messaging;

public class MessageFactory {
	
	public static String JDBC_MESSAGE = "jdbc";
	public static String JMS_MESSAGE = "jms";
	public static String SOAP_MESSAGE = "soap";
	
	public static MessageSource getInstance(String type) {
		MessageSource source = null;
		
		if ( type.equals(JDBC_MESSAGE) ) {
			source = new JDBCMessageSource();
		} else if ( type.equals(JMS_MESSAGE) ) {
			source = null;
		} else if ( type.equals(SOAP_MESSAGE) ) {
			source = null;
		}
		
		return source;
	}
}
