package com.zalvedex.tags;

import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Custom JspTag which loops through a text string and breaks large words
 * using the <br> element when they exceed the passed in 'maxLength'.
 * This is useful if you want to contain the container of your text
 * so that words running on don't mess with it.
 *
 * Usage:  <rd:LongWordBreak text="<bean:write name='longtext' />" 
 * 								maxLength="30" />
 *         <rd:LongWordBreak text="<bean:write name='longtext' filter='false'/>"
 *         			maxLength="30" />
 * 
 * Current known bugs:
 *     adds extra space
 */
public class LongWordBreakTag extends TagSupport {
	private String text;
	private int maxLength;

	/*
	 * (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException {
		try {
			StringBuffer tempText = new StringBuffer();
			StringBuffer resultText = new StringBuffer();

			// Line separators become " <br>", so "<br>" ends up as its own token when splitting on
			// whitespace. Tabs, spaces and newlines all separate words.
			StringTokenizer textTokens = new StringTokenizer(text.replaceAll(System.getProperty("line.separator"), " <br>"));

			while (textTokens.countTokens() > 0) {
				tempText.delete(0, tempText.length());
				tempText.append(textTokens.nextToken());

				// each inserted "<br>" adds 4 characters before the next break point
				for (int i = maxLength; maxLength > 0 && i < tempText.length(); i += 4 + maxLength) {
					tempText.insert(i, "<br>");
				}

				// Every token, the first included, gets one leading space, so the output always
				// starts with a space.
				resultText.append(" " + tempText.toString());
			}

			pageContext.getOut().write(resultText.toString());

			return SKIP_BODY;

		} catch (Exception e) {
			// Every failure is wrapped here, including the NullPointerException thrown when text
			// was never set.
			throw new JspException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
	 */
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	/*
	 * Resets tag variables back to starting values.
	 */
	public void release() {
		this.text = null;
		this.maxLength = 0;
	}

	/**
	 * Returns text to manipulate long words
	 * @return
	 */
	public String getText() {
		return this.text;
	}

	/**
	 * sets text to manipulate long words
	 * 
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
	}
	/**
	 * returns the max length that any word can be
	 * 
	 * @return
	 */
	public int getMaxLength() {
		return this.maxLength;
	}
	/**
	 * sets the max length that any word can be
	 * 
	 * @param maxLength
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
}
