/*
 * Extends GreetingForm to hold any number of recipients in three maps of first names, last names
 * and emails keyed by strings such as "recipient0". The entry under "recipient0" is copied into
 * the superclass's single-recipient fields, and the single-recipient getters read it back from the
 * maps. This keeps code that knows only one recipient working on the first one. The keyed getters
 * and setters follow the mapped-property pattern, where a key selects one entry.
 */
package com.zalvedex.rd.action.greeting;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class ManyRecipientGreetingForm extends GreetingForm {

    /**
     * The maps are created when first used, so the list getters never return null.
     */
    private Map<String, String> recipientFirstNameList;
    private Map<String, String> recipientLastNameList;
    private Map<String, String> recipientEmailList;

	/**
	 * Joined with "0" to form the key of the first recipient, which is mirrored in the superclass.
	 */
	private static final String RECIPIENT_PARAM_PREFIX = "recipient";

    public ManyRecipientGreetingForm() {
	}

    public void setRecipientFirstNameList(Map<String, String> pRecipientFirstNameList) {
		recipientFirstNameList = pRecipientFirstNameList;
	}

    public Map<String, String> getRecipientFirstNameList() {
		if (recipientFirstNameList == null) {
			recipientFirstNameList = new HashMap<String, String>();
		}
		return recipientFirstNameList;
	}

	public void setRecipientFirstNames(String key, String value) {
		// Only the "recipient0" key also updates the superclass field. Other keys go to the map
		// alone.
		if (key.equals(RECIPIENT_PARAM_PREFIX + "0")) {
			super.setRecipientFirstName(value);
		}
		getRecipientFirstNameList().put(key, value);
	}

	public String getRecipientFirstNames(String key) {
		return getRecipientFirstNameList().get(key);
	}

	/**
	 * Removing "recipient0" does not clear the superclass field, so the two can then disagree.
	 */
	public Object removeRecipientFirstName(String key) {
		return getRecipientFirstNameList().remove(key);
	}


	
	public void setRecipientLastNameList(Map<String, String> pRecipientLastNameList) {
		recipientLastNameList = pRecipientLastNameList;
	}

	public Map<String, String> getRecipientLastNameList() {
		if (recipientLastNameList == null) {
			recipientLastNameList = new HashMap<String, String>();
		}
		return recipientLastNameList;
	}

	public void setRecipientLastNames(String key, String value) {
		if (key.equals(RECIPIENT_PARAM_PREFIX + "0")) {
			super.setRecipientLastName(value);
		}
		getRecipientLastNameList().put(key, value);
	}

	public String getRecipientLastNames(String key) {
		return getRecipientLastNameList().get(key);
	}

	public Object removeRecipientLastName(String key) {
		return getRecipientLastNameList().remove(key);
	}


	
	public void setRecipientEmailList(Map<String, String> pRecipientEmailList) {
		recipientEmailList = pRecipientEmailList;
	}

	public Map<String, String> getRecipientEmailList() {
		if (recipientEmailList == null) {
			recipientEmailList = new HashMap<String, String>();
		}
		return recipientEmailList;
	}

	public void setRecipientEmails(String key, String value) {
		if (key.equals(RECIPIENT_PARAM_PREFIX + "0")) {
			super.setRecipientEmail(value);
		}
		getRecipientEmailList().put(key, value);
	}

	public String getRecipientEmails(String key) {
		return getRecipientEmailList().get(key);
	}

	public Object removeRecipientEmail(String key) {
		return getRecipientEmailList().remove(key);
	}

	public String getRecipientFirstName() {
		// Reads the map, not the superclass field, so it returns null until "recipient0" has a
		// value.
		return getRecipientFirstNames(RECIPIENT_PARAM_PREFIX + "0");
	}

	public void setRecipientFirstName(String pRecipientFirstName) {
		// The superclass is set here and again inside setRecipientFirstNames for "recipient0",
		// both times with the same value.
		super.setRecipientFirstName(pRecipientFirstName);
		setRecipientFirstNames(RECIPIENT_PARAM_PREFIX + "0", pRecipientFirstName);
    }

	public String getRecipientLastName() {
		return getRecipientLastNames(RECIPIENT_PARAM_PREFIX + "0");
	}

	public void setRecipientLastName(String pRecipientLastName) {
		super.setRecipientLastName(pRecipientLastName);
		setRecipientLastNames(RECIPIENT_PARAM_PREFIX + "0", pRecipientLastName);
    }

	public String getRecipientEmail() {
		return getRecipientEmails(RECIPIENT_PARAM_PREFIX + "0");
	}

	public void setRecipientEmail(String pRecipientEmail) {
		super.setRecipientEmail(pRecipientEmail);
		setRecipientEmails(RECIPIENT_PARAM_PREFIX + "0", pRecipientEmail);
    }

    /*
     * override GreetingForm.isEmpty()
     */
    public boolean isEmpty() {

    	// Any map entry counts as content, even one with an empty string. For example,
    	// "recipient0" mapped to "" makes this return false.
    	if(getRecipientFirstNameList().size() <= 0 &&
    	   getRecipientLastNameList().size() <= 0 &&
    	   getRecipientEmailList().size() <= 0 &&
    	   getSenderFirstName() == null &&
    	   getSenderLastName() == null &&
    	   getSenderEmail() == null &&
    	   getMessage() == null) {
    		return true;
    	}
    	
    	return false;
    }

	public ActionErrors validate(ActionMapping mapping,
	            HttpServletRequest request) {
		
		// Superclass validation runs before the message is changed, so it sees the text with its
		// line breaks still in place.
		ActionErrors errors = super.validate(mapping, request);

		if (getMessage() != null) {
			// Removes only the server's line separator. With "\n" as the separator, "a\r\nb"
			// becomes "a\rb".
			setMessage(getMessage().replaceAll(System.getProperty("line.separator"), ""));
		}

		return errors;
	}
}
