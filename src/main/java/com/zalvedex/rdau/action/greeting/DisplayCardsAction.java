/*
 * Loads the greeting contents of one category for a card listing and stores them in the session.
 * The category ID comes from the request parameter, or else from the action mapping parameter. The
 * list and the chosen ID are both saved in the session before forwarding to "success".
 */
package com.zalvedex.rdau.action.greeting;

import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayCardsAction extends Action
{ 
	private static final int GREETINGS_CONTENT_TYPE = 24;
	
	/**
	 * This name is both the request parameter read here and the session key written below, so the
	 * chosen category stays in the session for later requests.
	 */
	private static final String SESSION_ECARDS_CONTENT_CATEGORY_ID = "eCardsContentCategoryId";
	
	private static final String SESSION_GREETINGS_LIST = "greetingsList";
	
	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute( ActionMapping mapping,
	        					  ActionForm form,
	        					  HttpServletRequest request,
								  HttpServletResponse response)
								  throws Exception
	{
		try
		{
			String strContentCategoryId = request.getParameter(SESSION_ECARDS_CONTENT_CATEGORY_ID);
		
			// fall back to the mapping parameter
			if((strContentCategoryId == null) || (strContentCategoryId.trim().length() == 0))
			{
				strContentCategoryId = mapping.getParameter();
			}
			
			// Reached when the request and the mapping both give nothing or only whitespace; the
			// exception is logged and rethrown by the catch block.
			if((strContentCategoryId == null) || (strContentCategoryId.trim().length() == 0))
			{
				throw new NullPointerException("Cannot find content category ID anywhere.");
			}
			
			ContentManager contentManager = new ContentManager();
			// Integer.parseInt throws NumberFormatException for a non-numeric ID such as "abc",
			// and that also goes to the catch block.
			List greetings = contentManager.getContentsForTypeAndCategory(GREETINGS_CONTENT_TYPE, Integer.parseInt(strContentCategoryId), 0);
			request.getSession().setAttribute(SESSION_GREETINGS_LIST, greetings);      
			request.getSession().setAttribute(SESSION_ECARDS_CONTENT_CATEGORY_ID, strContentCategoryId);      
		       
			return (mapping.findForward("success"));    	
		} 
		catch (Exception e) 
		{
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			
			throw e;
		}
    }
}
