/*
 * Prints the current date where the tag stands, formatted with the pattern attribute or with "MMM
 * d, yyyy" when no pattern is set. The body is always skipped.
 */
package com.zalvedex.tags;

import com.zalvedex.util.logging.LoggerImpl;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * A custom tag for inserting the current date in HTML
 * 
 */

public class CurrentDateTag extends TagSupport {

	private static final String DEFAULT_PATTERN = "MMM d, yyyy";

	private String pattern;

	public int doStartTag() throws JspException {

		if (pattern == null || pattern.length() == 0) {
			// The default is written back into the field, so it stays set on this instance for
			// later calls.
			pattern = DEFAULT_PATTERN;
		}

		SimpleDateFormat sdf = new SimpleDateFormat(pattern);

		try {
			pageContext.getOut().print(sdf.format(new Date(System.currentTimeMillis())));

		} catch (IOException ioex) {
			// A write failure is only logged as a warning and not rethrown, so the page keeps
			// rendering.
			LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "doStartTag()", ioex);
		}
		return SKIP_BODY;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
}
