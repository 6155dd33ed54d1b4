package com.zalvedex.tags;

import java.io.IOException;
import java.util.Random;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Custom Jsp tag to randomly decide which value to show on screen from a given
 * set of values. If 2 or more values are specified then one of those will be
 * used for the output. If only 1 value is specified then that value will be
 * used as the output instead. If no values are specified then no value will be
 * used for the output.
 * 
 * If a variable name is supplied the randomly display value will be set to the
 * variable name. If no variable name is supplied then the radomly display value
 * will be retuened back to the oupt stream.
 */
public class RandomValueTag extends TagSupport {

	private String valueSet;

	/**
	 * This is passed to String.split, so it is a regular expression; "|" or "." must be escaped.
	 */
	private String delimiter = ",";

	private String var;

	public int doEndTag() throws JspException {
		// Proceed with the evaluation of this page, but invoke the release()
		// method on this tag before continuing
		String[] values = valueSet.split(delimiter);
		Random random = new java.util.Random();
		// "a,b,c" gives 3 values and nextInt(3) picks 0 to 2. Trailing empty values are dropped,
		// so "a,b," gives 2. An empty valueSet gives one empty string, and a null valueSet throws
		// before the try.
		String randomValue = values[random.nextInt(values.length)];
		try {
			if (var != null) {
				// With var set, the choice goes to a page attribute and nothing is written.
				this.pageContext.setAttribute(var, randomValue, PageContext.PAGE_SCOPE);
			} else {
				this.pageContext.getOut().write(randomValue);
			}
		} catch (java.io.IOException ioe) {
			throw new JspException(ioe.getMessage(), ioe); // Called if error
		}
		// Restores valueSet and the "," delimiter; var keeps its value.
		release();
		return EVAL_PAGE;

	}

	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#release()
	 */
	public void release() {
		setValueSet(null);
		setDelimiter(",");
	}

	public String getValueSet() {
		return valueSet;
	}

	public void setValueSet(String valueSet) {
		this.valueSet = valueSet;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public String getVar() {
		return var;
	}

	public void setVar(String var) {
		this.var = var;
	}

}
