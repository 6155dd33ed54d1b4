/*
 * Rewrites a URL whose host is one of the configured prefixes joined to site so that it points at
 * the server that received the request. doEndTag parses url only when it contains "http", asks
 * isNeedToReplaceHost about its host, then stores the result in page scope under var or writes it
 * to the output. init sets the defaults at construction and again on release.
 */
package com.zalvedex.tags;

import com.zalvedex.util.TextUtils;

import java.net.URL;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;

/**
 * Class for replacing Hosts names in registered URLs to the current domain(server name)
 *
 * usage of the tag is like this
 *<rd:UrlHostReplaceTag url="http://test.mydomain.example/" site="mydomain.example" var="transformedUrl" />
 *
 * OUTPU url will be set according to current switcher domain name
 */
public class URLHostReplaceTag extends TagSupport {
	private String site = null;

	private Object url = null;

	private String var = null;
	
	private String replacePrefixes;
	
	public static final String DEFAULT_PREFIXES = "test,staging,www";

	public URLHostReplaceTag() {
		init();
	}

	private void init() {
		site = null;
		url = null;
		var = null;
		setReplacePrefixes(DEFAULT_PREFIXES);
	}

	@Override
	public void release() {
		super.release();
		init();
	}

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}
	
	public int doEndTag() throws JspException {
		try {
			// url is typed Object but cast to String, so any other type ends in JspException.
			String result = (String) url;
			URL u = null;
			if ((result != null) && (result.contains("http"))) {
				u = new URL(result);
			}

			if ((u != null) && (isNeedToReplaceHost(u.getHost()))) {
				String serverName = pageContext.getRequest().getServerName();
				// This constructor takes no port, so any explicit port is dropped; getFile() keeps
				// path and query.
				result = new URL(u.getProtocol(), serverName, u.getFile()).toString();
			}
			if ((var != null) && (result != null)) {
				this.pageContext.setAttribute(var, result, PageContext.PAGE_SCOPE);
			} else if (result != null) {
				this.pageContext.getOut().write(result);
			}

			return EVAL_PAGE;
		} catch (Exception e) {
			throw new JspException(e.getClass().getName() + ":  " + e.getMessage(), e);
		}
	}
	
	private boolean isNeedToReplaceHost(String host) {
		if ((TextUtils.isEmpty(host)) || (TextUtils.isEmpty(site)) || (TextUtils.isEmpty(replacePrefixes))) {
			return false;
		}
		String[] prefixes = StringUtils.split(replacePrefixes, ",");
		if ((prefixes == null) || (prefixes.length == 0)) {
			return false;
		}
		String siteSuffix = site.charAt(0) == '.' ? site : ("." + site);
		for (int i = 0; i < prefixes.length; ++i) {
			String prefix = prefixes[i];
			if (TextUtils.isNotEmpty(prefix)) {
				String hostToReplace = prefix + siteSuffix;
				if (host.equals(hostToReplace)) {
					return true;
				} 
			}
		}
		return false;
	}
	
	public void setSite(String site) {
		this.site = site;
	}

	public void setUrl(Object url) {
		this.url = url;
	}


	public void setVar(String var) {
		this.var = var;
	}

	public void setReplacePrefixes(String replacePrefixes) {
		this.replacePrefixes = replacePrefixes;
	}

}
