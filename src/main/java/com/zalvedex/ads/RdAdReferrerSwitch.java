/*
 * JSP tag that writes one fixed JavaScript statement. The statement passes the page's adzone
 * variable through eatReferrerCookieAdZone and assigns the result back to adzone.
 */
package com.zalvedex.ads;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class RdAdReferrerSwitch extends SimpleTagSupport {
	
	public RdAdReferrerSwitch() {
		super();
	}
	
	public void doTag() throws JspException {
		JspWriter out = getJspContext().getOut();
		
		try {
			out.println(" adzone = eatReferrerCookieAdZone(adzone); ");
		}
		catch (IOException ioe) {
			throw new JspException(ioe.getMessage());
		}
	}
	
}
