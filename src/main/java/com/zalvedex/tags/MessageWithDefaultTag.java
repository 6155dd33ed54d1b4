package com.zalvedex.tags;

import java.io.IOException;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.util.RequestUtils;

/**
 * CUstom tag to display a message with default key if one isn't specified.
 * Saves the retarded, auto generated message key from being displayed to
 * user when we forget to create a key.<br>
 * <br>
 * Allows the user to display a message if it isn't found in the message
 * bundle.
 */
public class MessageWithDefaultTag extends MessageTag {
	/**
	 * If no bundle is passed in then get the default bundle.
	 */
	public int doStartTag() throws JspException {

		// A missing or empty bundle falls back to the Struts default message resources key.
		if (getBundle() == null || getBundle().equals("")) {
			setBundle("org.apache.struts.action.MESSAGE");
		}

		String value = RequestUtils.message(this.pageContext, getBundle(), null, getKey(), null);

		// A null result, or the Struts "???key???" placeholder for a missing key, renders the tag
		// body as fallback text instead.
		if (value == null || value.startsWith("???")) {
			return EVAL_BODY_INCLUDE;
		} else {
			try {
				pageContext.getOut().print(value);
				return SKIP_BODY;
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw new JspException(ioe);
			}
		}
	}

	public int doEndTag() {
		return EVAL_PAGE;
	}
}
