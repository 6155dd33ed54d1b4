/*
 * Resolves the service URL and builds a stub for it. A system property aceservice.url wins over
 * the same key read from aceservice.properties on the class path, and the value is trimmed before
 * it is parsed. Every failure surfaces as a ServiceException.
 */
package com.zalvedex.ace.service.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import javax.xml.rpc.ServiceException;

/**
 * Finds the address-correction (ACE) service. Its address is the setting <code>aceservice.url</code>
 * (aceservice.properties, or a system property of that name).
 */
public class AddressServiceServiceLocator {

	private static final String SETTINGS = "aceservice.properties";

	private static final String URL_KEY = "aceservice.url";

	public AddressServiceSoapBindingStub getAddressService() throws ServiceException {
		// The properties file is opened only when no system property is set, so a missing file is
		// no error in that case.
		String url = System.getProperty(URL_KEY);
		if (url == null) {
			Properties settings = new Properties();
			InputStream in = AddressServiceServiceLocator.class.getClassLoader().getResourceAsStream(SETTINGS);
			if (in == null) {
				throw new ServiceException(SETTINGS + " is not on the class path");
			}
			try {
				settings.load(in);
				in.close();
			} catch (IOException e) {
				throw new ServiceException(e);
			}
			url = settings.getProperty(URL_KEY);
		}
		// An empty or blank value, from either source, counts as unset.
		if (url == null || url.trim().length() == 0) {
			throw new ServiceException(URL_KEY + " is not set");
		}
		try {
			return new AddressServiceSoapBindingStub(new URL(url.trim()));
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
	}
}
