package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This method uses the ContentAction superclass to retrieve the requested
 * content object from the DB and forwards to the display page.
 *
 *
 */
public class LinkToThisAction extends ContentAction
{
	
	/**
	 * Stores the content that pullContent returns under "content" for the display page.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception 
	{
		
		//Use the superclass to retrieve the desired content from the db
		Content content = pullContent(request);
		
		//Set the content object in the request to be used by the display jsp
		request.setAttribute("content", content);	
		
		
		return mapping.findForward("success");
	}

	
	/**
	 * This method gets the url pattern in order to parse the contentID from the url
	 */
	
	protected String getUrlPattern()
	{
		return "";
	}
}
