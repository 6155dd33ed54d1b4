package com.zalvedex.awwfhm.tag;

import com.zalvedex.awwfhm.bean.IssueBean;
import com.zalvedex.awwfhm.manager.IssueManager;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * IssueTag - Jsp tag to show IssueBean
 * 
 * <p>
 * In the JSP, the tag needs to be used in the following manner:
 * 
 * <pre>
 *  &lt;jsp:useBean id=&quot;issueTag&quot; class=&quot;com.zalvedex.awwfhm.tag.IssueTag&quot; scope=&quot;page&quot;&gt;
 *  	&lt;jsp:setProperty property=&quot;siteId&quot; name=&quot;issueTag&quot; value=&quot;1&quot; /&gt;
 *  	&lt;% issueTag.setPageContext(pageContext); %&gt;
 *  	&lt;% issueTag.doStartTag(); %&gt;
 *  &lt;/jsp:useBean&gt;
 *  	&lt;issue:output issuesList=&quot;${issuesList}&quot;/&gt;
 * </pre>
 * 
 */

public class IssueTag extends TagSupport {

	//constants
	private static final String ISSUES_LIST_KEY = "issuesList";
	//construction properties
	private int siteId;

	/**
	 * To set the siteId
	 * 
	 * @param siteId
	 */
	public void setSiteId(int siteId) {
		// Stays 0 if the property is never set, and doStartTag then queries for site 0.
		this.siteId = siteId;
	}

	/**
	 * for calling the dao and getting the IssueBean and keep it in a pagescope
	 * variable. gets called when the issue tag is used in a jsp
	 * 
	 * @return SKIP_BODY
	 * @throws JspException
	 */

	public int doStartTag() throws JspException {

		// uses IssueManager to get the issues for siteId
		IssueManager issueManager = new IssueManager();

		// local variables
		IssueBean[] issues = null;

		// get the array of all issueBean for attributes, all the issues for the
		// site
		issues = issueManager.getAllIssuesInfo(siteId);

		// Stored in page scope under "issuesList" for the issue:output tag. Passing a null array
		// to setAttribute removes the attribute instead.
		pageContext.setAttribute(ISSUES_LIST_KEY, issues);

		return SKIP_BODY;
	}

}
