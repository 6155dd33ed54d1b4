package com.zalvedex.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Shortens a long block of text to a shorter version.<br>
 * <br>
 * 
 * Usage: &lt;rd:shortenText value="long text here .... " length="55" var="someVar" /&gt;
 */
public class ShortenTextTag extends TagSupport {

	private String value;

	private int length;

	private String var;

	private String suffix;

	public void setValue(String value) {
		this.value = value;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setVar(String var) {
		this.var = var;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	/**
	 * Strips markup from value, cuts at the last space within length, and stores the result in the
	 * page attribute named by var.
	 */
	public int doEndTag() throws JspException {
		try {
			String tempText = value;
			if (tempText != null) {
				// remove out all comments.
				tempText = tempText.replaceAll("(?s)<!--.*?-->", "");

				// remove html space encoding
				tempText = tempText.replaceAll("&nbsp;", " ");

				// remove html tags.
				// this can be improved in the future.
				tempText = tempText.replaceAll("<[^>]+>", "");

				// remove any double spaces with single spaces
				tempText = tempText.replaceAll("  ", " ").trim();

				// The double-space pass runs once, so four spaces become two, not one.
				setValue(tempText);
			}

			if (value != null && value.length() > this.length) {
				// get the index of the last space before the length index.
				int spaceIndex = value.lastIndexOf(" ", this.length - 1);

				// no space to break at, so cut at the length itself.
				if (spaceIndex < 0) {
					// "hello world again" with length 8 finds the space at 5 and gives "hello".
					// "abcdef" with length 3 has no space and gives "abc". Length 0 gives "".
					spaceIndex = this.length;
				}

				// set the short version to the appropriate length.
				StringBuffer tempValue = new StringBuffer(value.substring(0, spaceIndex).trim());

				// append a suffix if one is supplied.
				if (suffix != null) {
					// The suffix is added only when the text was actually shortened.
					tempValue.append(suffix);
				}

				setValue(tempValue.toString());
			}

			// A null var makes setAttribute throw. A null value removes the attribute instead.
			pageContext.setAttribute(var, value, PageContext.PAGE_SCOPE);
			return EVAL_PAGE;

		} catch (Exception e) {
			throw new JspException(e.getClass().getName() + ":  " + e.getMessage(), e);
		}
	}
}
