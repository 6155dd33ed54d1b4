/*
 * JSP tag that passes its zone attribute to the request's OnPageAdvertisement. setZone keeps the
 * first value other than "misc", so the tag only takes effect if no zone was chosen earlier, for
 * example by the category listener.
 */
package com.zalvedex.ads;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class RdSetAdZoneTag extends SimpleTagSupport {

	private String zone;
	
	public RdSetAdZoneTag() {
		super();
	}
	
	public void doTag() throws JspException {
		try {
			OnPageAdvertisement onPageAdvert = (OnPageAdvertisement) getJspContext().getAttribute("onPageAdvert", PageContext.REQUEST_SCOPE);

			onPageAdvert.setZone(zone);
		}
		catch (Exception e) {
			// Any failure, including a missing onPageAdvert, is rethrown as JspException carrying
			// only the message.
			throw new JspException(e.getMessage());
		}
	}
	
	public void setZone(String zone) {
		this.zone = zone;
	}
	
}
