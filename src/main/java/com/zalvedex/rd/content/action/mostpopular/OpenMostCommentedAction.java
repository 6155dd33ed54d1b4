/*
 * Handles a request for the most commented contents of one content type. The type id comes from
 * the action mapping's parameter and the title from the MostPopular bundle. ContentHandler
 * supplies the list, and the title and list are stored on the request before the success forward.
 */
package com.zalvedex.rd.content.action.mostpopular;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.util.TextUtils;

import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Puts the most commented contents of the mapped content type on the request.
 */
public class OpenMostCommentedAction extends Action{
	private static String REQUEST_PARAM_TOP = "top";
	/**
	 * Loaded when the action is constructed. DEFAULT_TOP_VALUE below reads max.results from it
	 * during construction, so this field must stay declared first.
	 */
	private ResourceBundle bundle = ResourceBundle.getBundle("com.zalvedex.rd.MostPopular");
	private String DEFAULT_TOP_VALUE = bundle.getString("max.results");
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws Exception{	
		int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
		// The list size comes from the top request parameter, with the parsed max.results passed
		// as the default. A non-numeric max.results makes parseInt throw NumberFormatException.
		int maxResults = TextUtils.intValue(request.getParameter(REQUEST_PARAM_TOP), Integer.parseInt(DEFAULT_TOP_VALUE));
		String strContentTypeIds = mapping.getParameter();
		if(strContentTypeIds == null || strContentTypeIds.equals("")){
			throw new NullPointerException("Cannot find content type id anywhere.");
		}
		else {
			// The mapping parameter goes into the key as given, so a parameter of 12 reads
			// most.commented.12. A missing key makes getString throw MissingResourceException.
			String contentTypeName = bundle.getString("most.commented."+strContentTypeIds);
			request.setAttribute("contentTypeName", contentTypeName);			
			ContentHandler cHandler = new ContentHandler();					
			List<Content> mostCommented = (List<Content>) cHandler.getMostCommentedContents(maxResults, siteId, strContentTypeIds);
			request.setAttribute("mostCommented", mostCommented);		
			return mapping.findForward("success");
		}
	}	
}
