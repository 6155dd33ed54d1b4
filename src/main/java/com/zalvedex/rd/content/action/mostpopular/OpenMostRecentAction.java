/*
 * Serves the most recent contents for the content type given as the action mapping's parameter, on
 * the site named by the siteId context init parameter. The joined type ids select the page title
 * from the MostPopular bundle. The top request parameter sets the list size. RankingHandler
 * supplies the contents, and the title and list are stored on the request before the success
 * forward.
 */
package com.zalvedex.rd.content.action.mostpopular;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.util.TextUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Puts the most recent contents of the mapped content type on the request.
 */
public class OpenMostRecentAction extends Action{
	private static String REQUEST_PARAM_TOP = "top";
	/**
	 * Must be declared before DEFAULT_TOP_VALUE, which reads max.results from it during
	 * construction.
	 */
	private ResourceBundle bundle = ResourceBundle.getBundle("com.zalvedex.rd.MostPopular");
	private String DEFAULT_TOP_VALUE = bundle.getString("max.results");
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws Exception{	
		// siteId must be a numeric context init parameter; a missing or non-numeric value makes
		// parseInt throw and the request fails.
		int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
		int maxResults = TextUtils.intValue(request.getParameter(REQUEST_PARAM_TOP), Integer.parseInt(DEFAULT_TOP_VALUE));
		List<String> contentTypeIds = Arrays.asList(mapping.getParameter());
		if(contentTypeIds == null || contentTypeIds.size() == 0){
			throw new NullPointerException("Cannot find content type id anywhere.");
		}
		else {
			Iterator<String> i = contentTypeIds.iterator();
			StringBuffer strContentTypeIds = new StringBuffer();
			// Joins the ids with commas for the title key; a single mapping id, say 3, gives
			// most.recent.3.
			while(i.hasNext()){
				strContentTypeIds.append(i.next());
				if(i.hasNext())
					strContentTypeIds.append(",");
			}
			String contentTypeName = bundle.getString("most.recent."+strContentTypeIds);
			request.setAttribute("contentTypeName", contentTypeName);			
			RankingHandler rHandler = RankingHandler.getInstance();					
			// The list itself, not the joined string, goes to RankingHandler.
			List<Content> mostRecent = (List<Content>) rHandler.getMostRecentContent(maxResults, siteId, contentTypeIds);
			request.setAttribute("mostRecent", mostRecent);		
			return mapping.findForward("success");
		}		
	}	
}
