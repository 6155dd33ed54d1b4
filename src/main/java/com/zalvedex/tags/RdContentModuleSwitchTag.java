/*
 * Shows the tag body only when the Content stored as a request attribute under contentName has a
 * module switch whose module id equals moduleId and whose site id equals the siteId context init
 * parameter. A missing content or module collection skips the body.
 */
package com.zalvedex.tags;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentModuleSwitch;

import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class RdContentModuleSwitchTag extends TagSupport {
	private String contentName;

	private int moduleId;

	public int doStartTag() throws JspException {
		boolean found = false;

		Content content = (Content) pageContext.getRequest().getAttribute(getContentName());

		if (content != null && content.getModules() != null) {
			Iterator iterator = content.getModules().iterator();

			// siteId is parsed only when modules exist, so a missing or non-numeric parameter
			// fails here with NumberFormatException.
			int currentSiteId = Integer.parseInt(this.pageContext.getServletContext().getInitParameter("siteId"));

			while (iterator.hasNext()) {
				ContentModuleSwitch moduleSwitch = (ContentModuleSwitch) iterator.next();
				if (moduleSwitch.getKey().getContentModule().getId() == getModuleId()) {
					if (moduleSwitch.getKey().getSiteId() == currentSiteId) {
						found = true;
						break;
					}
				}
			}
		}

		if (found) {
			return EVAL_BODY_INCLUDE;
		} else {
			return SKIP_BODY;
		}
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}
}
