package com.zalvedex.customerservice.util;

import com.zalvedex.dao.BaseManager;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.util.xml.SimpleXMLBridge;
import com.zalvedex.util.xml.XMLBridge;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xml.sax.InputSource;

/**
 * This class is responsible for making HTTP requests.  The properties for this class
 * are read from the resource bundle named by BUNDLE_NAME.
 * 
 */
public class HTTPRequestSender extends BaseManager implements RequestSender {

	// Constants
	private final static String BUNDLE_NAME = "resources.com.zalvedex.customerservice.util.HTTPRequestSender";
	private final static String EMPTY_VALUE = "";
	
	// Properties
	private static final String PROTOCOL_PROPERTY = "protocol";
	private static final String SERV_HOST_PROPERTY = "servHost";
	private static final String SERVPF_HOST_PROPERTY = "servpfHost";
	private static final String SERV_PORT_PROPERTY = "servPort";
	private static final String SERVPF_PORT_PROPERTY = "servpfPort";
	private static final String METHOD_PROPERTY = "method";
	private static final String USER_PROPERTY = "user";
	private static final String PASSWORD_PROPERTY = "password";
	private static final String XML_BRIDGE_PROPERTY = "xmlBridge";
		
	// System properties
	private static final String SYSTEM_SERVPF_TYPE = "SERVPF";
	private static final String SYSTEM_SERV_TYPE = "SERV";
	
	// Fulfillment System XML File Properties
	private static final String SYSTEM_SERVPF_PATH = "com.zalvedex.customerservice.bean.xml.servpf";
	private static final String SYSTEM_SERV_PATH = "com.zalvedex.customerservice.bean.xml.serv";
	private static final String RESPONSE_ROOT_ELEMENT = "Uiidataresponse";

	
	/**
	 * Method to send HTTP request.
	 * @param params
	 * @return
	 */
	public Object send(final Object[] params) {
			
		String uri = null;
		String system = null;  
		
		String protocol = getProperty(PROTOCOL_PROPERTY);
		String host = null;
		String port = null;
		String method = getProperty(METHOD_PROPERTY);
		String user = getProperty(USER_PROPERTY);
		String password = getProperty(PASSWORD_PROPERTY);

		// Create XML String.
		
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\"?>");
		
		// params[0] picks the system and must equal "SERV" or "SERVPF" exactly, including case. A
		// null system becomes empty.
		system = (String)params[0];
		if (system == null) {
			system = EMPTY_VALUE;
		}
		
		if (system.equals(SYSTEM_SERV_TYPE)) {
			
			host = getProperty(SERV_HOST_PROPERTY);
			port = getProperty(SERV_PORT_PROPERTY);
			
			// SERV reads params[1] to params[5] in this order: switchid, magabbr, acctnbr, aninbr,
			// norstannbr. A shorter array throws ArrayIndexOutOfBoundsException. Null values are
			// sent as empty elements.
			String switchid = (String)params[1];
			if (switchid == null) {
				switchid = EMPTY_VALUE;
			}
			
			String magabbr = (String)params[2];
			if (magabbr == null) {
				magabbr = EMPTY_VALUE;
			}
			
			String acctnbr = (String)params[3];
			if (acctnbr == null) {
				acctnbr = EMPTY_VALUE;
			}
			
			String aninbr = (String)params[4];
			if (aninbr == null) {
				aninbr = EMPTY_VALUE;
			}		
		
			String norstannbr = (String)params[5];
			if (norstannbr == null) {
				norstannbr = EMPTY_VALUE;
			}
			
			xml.append("<uiidatarequest>");
			xml.append("<system>"); 		// required
			// The system is appended without encoding because in this branch it can only equal the
			// SERV constant.
			xml.append(system);
			xml.append("</system>");
			xml.append("<switchid>");	
			xml.append(encodeValue(switchid));
			xml.append("</switchid>");
			xml.append("<magabbr>");
			xml.append(encodeValue(magabbr));
			xml.append("</magabbr>");
			xml.append("<acctnbr>");		// one acctnbr/aninbr combination is required
			xml.append(encodeValue(acctnbr));
			xml.append("</acctnbr>");
			xml.append("<aninbr>");		// one acctnbr/aninbr combination is required
			xml.append(encodeValue(aninbr));
			xml.append("</aninbr>");
			xml.append("<norstannbr>");
			xml.append(encodeValue(norstannbr));
			xml.append("</norstannbr>");
			xml.append("</uiidatarequest>");				
						
					
		} else if (system.equals(SYSTEM_SERVPF_TYPE)) {
			
			host = getProperty(SERVPF_HOST_PROPERTY);
			port = getProperty(SERVPF_PORT_PROPERTY);
			
			// SERVPF reads only params[1] to params[4]: switchid, clientabbr, prodabbr, acctnbr.
			// aninbr and norstannbr are always sent empty.
			String switchid = (String)params[1];
			if (switchid == null) {
				switchid = EMPTY_VALUE;
			}
			
			String clientabbr = (String)params[2];
			if (clientabbr == null) {
				clientabbr = EMPTY_VALUE;
			}
			
			String prodabbr = (String)params[3];
			if (prodabbr == null) {
				prodabbr = EMPTY_VALUE;
			}
			
			String acctnbr = (String)params[4];
			if (acctnbr == null) {
				acctnbr = EMPTY_VALUE;
			}			
						
			xml.append("<uiidatarequest>");
			xml.append("<system>"); 		// required
			xml.append(system);
			xml.append("</system>");
			xml.append("<switchid>");	
			xml.append(encodeValue(switchid));
			xml.append("</switchid>");
			xml.append("<clientabbr>");
			xml.append(encodeValue(clientabbr));
			xml.append("</clientabbr>");
			xml.append("<prodabbr>");
			xml.append(encodeValue(prodabbr));
			xml.append("</prodabbr>");
			xml.append("<acctnbr>");	// one acctnbr/aninbr combination is required
			xml.append(encodeValue(acctnbr));
			xml.append("</acctnbr>");
			xml.append("<aninbr/>");	// one acctnbr/aninbr combination is required
			xml.append("<norstannbr/>");
			xml.append("</uiidatarequest>");						
		}				
			
	uri = protocol + "://" + host + ":" + port + "/" + method + "/@" + user + ":" + password + "/" + xml.toString();
	
	// Log the request without the password
	String maskedUri = protocol + "://" + host + ":" + port + "/" + method + "/@" + user + ":****/" + xml.toString();
	LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(), "send()", "URI: " + maskedUri);
	System.out.println("Inside HTTPRequestSender URI: " + maskedUri);
	
	return sendRequest(uri, system);
	
	}

	/**
	 * Method to send a request through an XMLBridge
	 * @param uri HTTP request in the form of a URL
	 * @param system Fulfillment system type
	 * @return Object response from fulfillment system
	 */
	 private Object sendRequest(String uri, String system) {
		
		Object response = null; // response object
		XMLBridge xmlBridge = getXMLBridge();
		InputSource in = new InputSource(uri);
		// Root element and result path are set only on a SimpleXMLBridge. Other bridges get just
		// the InputSource, whose system ID is the URI.
		if (xmlBridge instanceof SimpleXMLBridge)
		   {
			((SimpleXMLBridge)xmlBridge).setRootElement(RESPONSE_ROOT_ELEMENT);
			// This compares upper-cased, unlike the exact match in send().
			if (system.toUpperCase().equals(SYSTEM_SERVPF_TYPE)) 
				{
                 ((SimpleXMLBridge)xmlBridge).setPath(SYSTEM_SERVPF_PATH);
                }
             
			if (system.toUpperCase().equals(SYSTEM_SERV_TYPE)) 
			    {
				 ((SimpleXMLBridge)xmlBridge).setPath(SYSTEM_SERV_PATH);
		        }
		}
         
		response = xmlBridge.sendRequest(in);
		return response;
	
	}

	/**
	 * Escapes a request value as XML character data and encodes it for use in the request URL.
	 * @param value request value
	 * @return encoded value
	 */
	private static String encodeValue(String value) {
		// Escape first, then URL-encode. The entity's & and ; become %26 and %3B, so after URL
		// decoding the value is still escaped XML. For example, "A&B" becomes "A&amp;B" and then
		// "A%26amp%3BB". A space becomes "+".
		StringBuffer escaped = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&apos;"); break;
				default: escaped.append(c);
			}
		}
		// UTF-8 must be supported on every Java platform, so this catch is not expected to run.
		try {
			return URLEncoder.encode(escaped.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
		
	/**
	 * The bridge that reads the back end's answer: an instance of the class the setting xmlBridge names.
	 */
	protected XMLBridge getXMLBridge() {
		try {
			// A new bridge is built on every call. The named class needs a public no-argument
			// constructor, and any failure surfaces as IllegalStateException.
			return (XMLBridge) Class.forName(getProperty(XML_BRIDGE_PROPERTY)).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("No XML bridge: " + e);
		}
	}

	/**
	 * Method to return the definition of this object.
	 * @return
	 */
	public String getConfig() {
		// Names the bundle that the protocol, host, port and bridge settings are read from.
		return BUNDLE_NAME;
	}
	
}
