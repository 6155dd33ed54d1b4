package com.zalvedex.tags;

import com.zalvedex.util.logging.LoggerImpl;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Creates a welcome string containing the use'rs name if they're logged in
 * <br>
 * <br>
 * The greeting text is taken from the WelcomeTag resource bundle.
 */
public class WelcomeTag extends TagSupport {

	/**
	 * Looked up on every call for the default locale. A missing bundle or "greetings" key throws
	 * MissingResourceException, which the IOException handler does not catch.
	 */
	private static final String PROPERTIES_FILE_LOCATION = "com.zalvedex.tags.WelcomeTag";

	private String profileName;

	private int addressTypeId;

	/**
	 * @return Returns the profile name.
	 */
	public String getProfileName() {
		return profileName;
	}

	/**
	 * @param profileName
	 *            The name of the user profile to set.
	 */
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	/**
	 * @return Returns the addressTypeId.
	 */
	public String getAddressTypeId() {
		// Gives "0" when never set.
		return Integer.toString(addressTypeId);
	}

	/**
	 * @param addressTypeId
	 *            the type of address to get information for. Example:
	 *            <p>
	 *            <code>
	 *             public static final int ADDR_TYPE_BILLING = 1;
	 *             <br>
	 *             public static final int ADDR_TYPE_SHIPPING = 2;
	 *             </code>
	 *             <p>
	 */
	public void setAddressTypeId(String addressTypeId) {
		// Non-numeric input throws NumberFormatException.
		this.addressTypeId = Integer.parseInt(addressTypeId);
	}

	public int doStartTag() throws JspException {
		try {

			ResourceBundle bundle = ResourceBundle.getBundle(PROPERTIES_FILE_LOCATION);

			String firstName = getUserFirstName();

			// check to see if the user firstname is not null
			if (firstName != null) {
				// the name comes from a cookie, so escape it before writing it into the page
				pageContext.getOut().print(bundle.getString("greetings") + " " + StringEscapeUtils.escapeHtml(firstName) + "!");
			} else {
				// Without a name this is just the greeting plus "!". With a name, it is the
				// greeting, a space, the escaped name and "!".
				pageContext.getOut().print(bundle.getString("greetings") + "!");
			}

			return SKIP_BODY;
		} catch (IOException ioe) {
			// Logged as a warning before being rethrown to the page.
			LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "doStartTag()", ioe);
			throw new JspException(ioe.getMessage(), ioe);
		}
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	/**
	 * Gets the firstname of the user that's logged in. If no firstname exists
	 * then the username is set to display instead and if no username exists
	 * then a user hasn't logged in yet or session hasn't been created yet.
	 * 
	 * @return firstName String of the user's first name if exists, if not
	 *         then username or just null if nothing exists
	 */
	private String getUserFirstName(){

		// The first name wins over the user name whatever the cookie order. If a cookie appears
		// twice, the later one wins. A value of the literal text "null" counts as absent.
		String firstName = null;
		String userName = null;

		HttpServletRequest httpRequest = (HttpServletRequest) pageContext.getRequest();

		// retrieve user cookies from request
		Cookie[] cookies = httpRequest.getCookies();

		// get and set cookie information
		if (cookies != null) {

			// cycle thru the users cookies
			for (int i = 0; i < cookies.length; i++) {

				// parse and retrieve the users first name
				if (cookies[i].getName().equals("wcrdfirstname") &&
						!cookies[i].getValue().equals("null")) {

					firstName = cookies[i].getValue();

				} else if (cookies[i].getName().equals("wcrdusername") &&
						!cookies[i].getValue().equals("null")) {

					userName = cookies[i].getValue();
				}
			}
		}

		// return either the firstnmae if exists, otherwise return user name
		return (firstName != null) ? firstName : userName;
	}
}
