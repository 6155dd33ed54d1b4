/*
 * Turns an AddressServiceRequest into a UTF-8 url-encoded form, posts it to the endpoint given at
 * construction and parses the reply into an AddressServiceResponse. The form is built before any
 * connection opens, so an encoding failure never touches the network. An IOException or any status
 * other than 200 becomes a RemoteException, and an opened connection is disconnected whether the
 * call succeeds or fails.
 */
package com.zalvedex.ace.service.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.rmi.RemoteException;

/**
 * Calls the address-correction (ACE) service: posts the account and the address lines as a form
 * and reads the corrected zip code and its +4 extension from the answer, one
 * <code>name=value</code> pair a line.
 */
public class AddressServiceSoapBindingStub {

	/**
	 * Used for both the connect and the read timeout, so connecting may take up to ten seconds and
	 * each read may wait up to ten more.
	 */
	private static final int TIMEOUT_MILLIS = 10000;

	private final URL endpoint;

	public AddressServiceSoapBindingStub(URL endpoint) {
		this.endpoint = endpoint;
	}

	public AddressServiceResponse validateAddress(AddressServiceRequest request) throws RemoteException {
		AceAddress address = request.getAddressRequest() == null ? null : request.getAddressRequest().getAceAddress();
		StringBuffer form = new StringBuffer();
		append(form, "userId", request.getUserId());
		append(form, "password", request.getPassword());
		if (address != null) {
			append(form, "addressLine1", address.getAddressLine1());
			append(form, "addressLine2", address.getAddressLine2());
			append(form, "addressLine3", address.getAddressLine3());
			append(form, "addressLine4", address.getAddressLine4());
			append(form, "addressLine5", address.getAddressLine5());
			append(form, "addressLine6", address.getAddressLine6());
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) endpoint.openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, redirects and 204 included, fails the call before the
			// body is read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new RemoteException("address service answered " + connection.getResponseCode());
			}
			AceResponse answer = new AceResponse();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines without '=' are skipped. The split is at the first '=' and both sides are
				// trimmed, so 'ace_zip = 12345' gives name ace_zip and value 12345. Unknown names
				// are ignored, and a repeated name keeps its last value.
				int eq = line.indexOf('=');
				if (eq < 0) {
					continue;
				}
				String name = line.substring(0, eq).trim();
				String value = line.substring(eq + 1).trim();
				if (name.equals("ace_zip")) {
					answer.setAce_zip(value);
				} else if (name.equals("ace_zip4")) {
					answer.setAce_zip4(value);
				}
			}
			reader.close();
			AddressServiceResponse response = new AddressServiceResponse();
			response.setAddressResponse(answer);
			return response;
		} catch (IOException e) {
			throw new RemoteException(e.getMessage(), e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Skips null values and writes '&' only between pairs, so no empty pair is ever sent; userId
	 * 'a b' then password 'x' give userId=a+b&password=x.
	 */
	private static void append(StringBuffer form, String name, String value) throws RemoteException {
		if (value == null) {
			return;
		}
		try {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (IOException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}
}
