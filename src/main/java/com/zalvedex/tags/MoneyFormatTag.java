/*
 * Prints a money value taken from a bean in page scopes. doStartTag looks up the bean named by
 * item, reads the named property through PropertyUtils and, when that value is a Double, writes it
 * with exactly two decimals. Nothing is printed for a missing bean, a null property or a
 * non-Double value, and the tag body is skipped in every case.
 */
package com.zalvedex.tags;

import java.text.DecimalFormat;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.util.RequestUtils;

/**
 * Tag to be used to handle displaying money items within the shopping cart.
 */
public class MoneyFormatTag extends TagSupport {
	private String item = null;
	private String property = null;

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public int doStartTag() throws JspException {

		double total = 0.0d;
		double grandTotal = 0.0d;

		try {
			Object itemValue = RequestUtils.lookup(pageContext, getItem(), null);

			if (itemValue != null) {
				Object propertyValue = PropertyUtils.getProperty(itemValue, property);

				if (propertyValue != null) {

					// New Format the money values
					DecimalFormat format = new DecimalFormat("0.00");
					// Other numeric types such as Float or BigDecimal print nothing; with pattern
					// "0.00", 3.5 prints as 3.50 and 0.5 as 0.50.
					if (propertyValue instanceof Double) {
						Double money = (Double) propertyValue;

						pageContext.getOut().print(format.format(money));
					}
				}
			}

			return SKIP_BODY;

		} catch (Exception ex) {

			throw new JspTagException("MoneyFormatTag: " + ex.getMessage());
		}
	}

	public int doEndTag() {

		return EVAL_PAGE;
	}

}
