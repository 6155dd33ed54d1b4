package com.zalvedex.tags;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 	 ZE TAG OF ECITING
 */
public class RdExitTag extends TagSupport {

	/*
	 * (non-Javadoc) @see
	 * javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException {
		
		//geth the whole requeest
		String fullPath = ((HttpServletRequest) pageContext.getRequest()).getQueryString();
		if (fullPath == null || fullPath.indexOf("exitUrl=") < 0) {
			return SKIP_BODY;
		}
		//find out where the exit param lives
		int whereIsTheExitParam = fullPath.indexOf("exitUrl=");
		//only up to the length of the sitring
		int fullPathLength = fullPath.length();
		//blowit UP
		String exitUrl = fullPath.substring(whereIsTheExitParam, fullPathLength);
		//kill the exitUrl=
		exitUrl = exitUrl.substring(8,exitUrl.length());
		
		//debug :-)
		System.out.println(exitUrl);
		
		//only to a path here or an address on this host, never to another site
		try {
			URI target = new URI(exitUrl);
			if ((target.getScheme() != null || target.getRawAuthority() != null)
					&& !pageContext.getRequest().getServerName().equalsIgnoreCase(target.getHost())) {
				return SKIP_BODY;
			}
		} catch (URISyntaxException e) {
			return SKIP_BODY;
		}

		//REDIRECT
		try {
			((HttpServletResponse) pageContext.getResponse()).sendRedirect(exitUrl);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return SKIP_BODY;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
	 */
	public int doEndTag() {
		return EVAL_PAGE;
	}
}
