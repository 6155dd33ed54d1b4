/*
 * Picks one joke per day. It fetches the content ids of the content type named by the mapping
 * parameter for this site, turns the days elapsed since a fixed start day into an index into that
 * list, and puts the chosen content in the request. The content's main category id goes into the
 * session for the breadcrumb, and any exception is logged and rethrown.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenJokeOfTheDayAction extends Action {
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,  HttpServletResponse response) throws Exception {
	    try {
	        
	        int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
	        String strContentTypeId = mapping.getParameter();
	        // The mapping parameter goes in as a one-element list of strings, while the returned
	        // ids are later cast to Integer.
	        List jokeTypeIdList = Arrays.asList(new String[]{strContentTypeId});
	        ContentManager contentManager = new ContentManager();
	        List jokeContentIds = contentManager.getContentIdsForTypeAndSite(jokeTypeIdList, siteId, null);
	        Content content = getJokeOfTheDay(jokeContentIds);
	        request.setAttribute("content",content);
	        // the following is for the category breadcrumb
	        if (content.getMainContentCategory()!= null){
		        request.getSession().setAttribute("sessionCurrentContentCategoryID", String.valueOf(content.getMainContentCategory().getContentCategoryId()));
	        }
	        return mapping.findForward("success");
		}
		catch(Exception e)
		{
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}
	
	private Content getJokeOfTheDay(List jokeContentIds) throws ContentManagerException
	{
		// get number of days since Feb 20 2007
	    Calendar startDate = Calendar.getInstance();
	    // Calendar months are zero-based, so 02-1 selects February.
	    startDate.set(2007, 02-1, 20, 0, 0, 0);
	    Calendar today = Calendar.getInstance();
	    // Whole days elapsed, with the fraction dropped, so the choice stays the same for a day.
	    // Past the end of the list the index wraps, e.g. 1000 days over 300 ids gives 1000 % 300 =
	    // 100; an empty list makes the modulo divide by zero.
	    int index = (int) ( (today.getTimeInMillis() - startDate.getTimeInMillis()) / (1000 * 60 * 60 * 24) );
	    if (index >= jokeContentIds.size())
	    	index = index % jokeContentIds.size();
	    ContentManager contentManager = new ContentManager();
	    return contentManager.getContent((Integer)jokeContentIds.get(index)); 
	} 		
}
