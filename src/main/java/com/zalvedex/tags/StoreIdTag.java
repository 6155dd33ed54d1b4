/*
 * Puts a Locale built from the locale attribute into the session under the Struts locale key and
 * sets categoryid to a fixed value, writing nothing.
 */
package com.zalvedex.tags;

import java.util.Locale;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class StoreIdTag extends TagSupport {

	private String locale = null; 
	
	public int doStartTag() throws JspException {
		
		try {			
			// A null locale makes this throw, surfacing as JspTagException.
			Locale storeLocale = new Locale(this.locale);						
			pageContext.getSession().setAttribute("org.apache.struts.action.LOCALE", storeLocale);
			pageContext.getSession().setAttribute("categoryid", "1111");
			
			return SKIP_BODY;
		
		} catch(Exception ex) {
			throw new JspTagException("StoreIdTag: " + ex.getMessage());
		}
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
	
	public String getLocale() {
		return this.locale;
	}
	
	public int doEndTag () {
		return EVAL_PAGE;
	}	
}
