/*
 * Serves a random active item of one content type, with wrap-around previous and next ids for
 * paging through that type. execute resolves the type id and fetches the ids of that type.
 * getRandomJoke picks an active item from them, and the neighbours are then taken from the same id
 * list, so the paging links follow that list's order. execute also records the item's main
 * category in the session and builds a breadcrumb; if the breadcrumb has a channel, that channel
 * selects left-nav preference groups through a resource bundle mapping. Any failure in execute is
 * logged at severe level and rethrown.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.delegate.Breadcrumb;
import com.zalvedex.rd.form.LeftNavPreferenceForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Random;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenRandomJokeAction extends Action
{
	
	//map that indicates which category goes to which user preference source
	private static final String CATEGORY_PREFERENCE_MAP = "com.zalvedex.rd.filter.CategoryToPreferenceSourceMap";

	private static final String REQUEST_PARAM_TYPE_ID = "type";
	
	private static final String REQUEST_PARAM_PREVIOUS_JOKE = "previousJokeId";
	
	private static final String REQUEST_PARAM_NEXT_JOKE = "nextJokeId";


	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception
	{
		try
		{
			
			
			// The request parameter wins, and the mapping's parameter is the fallback, so a
			// mapping can fix the type when the request gives none.
			String strTypeId = request.getParameter(REQUEST_PARAM_TYPE_ID);
			if(strTypeId == null || strTypeId.length()==0)
			{			
				strTypeId = mapping.getParameter();
			}
			// A blank id fails here with a message. A non-numeric id fails later, in
			// Integer.parseInt, with NumberFormatException.
			if (strTypeId == null || strTypeId.trim().length() == 0)
				throw new NullPointerException(
					"Cannot find content type ID anywhere.");
	
	
					
			ContentManager contentManager = new ContentManager();			
			List jokeContentIds = contentManager.getContentIdsForType(Integer.parseInt(strTypeId));
			Content content = getRandomJoke(jokeContentIds);			
			request.setAttribute("content", content);
			// Both neighbours come from the same list the random pick used, and they get no
			// activity check of their own.
			request.setAttribute(REQUEST_PARAM_PREVIOUS_JOKE, getPreviousJokeId(jokeContentIds, content.getContentId()));
			request.setAttribute(REQUEST_PARAM_NEXT_JOKE, getNextJokeId(jokeContentIds, content.getContentId()));




			//set the current content category
			if (content.getMainContentCategory() != null)
			{	
				request.getSession().setAttribute(
					"sessionCurrentContentCategoryID",
					String.valueOf(
						content.getMainContentCategory().getContentCategoryId()));
			}
				

			loadBreadcrumb(content, request);

				
			
			
			return mapping.findForward("success");

		}
		catch (Exception e)
		{
			LoggerImpl.log(
				LoggerImpl.SEVERE,
				this.getClass().getName(),
				"execute()",
				e);
			// Rethrowing after logging keeps the failure visible to whatever invoked the action.
			throw e;
		}
}
	/**
	 * Picks random ids until an active item is found. An empty list makes nextInt throw
	 * IllegalArgumentException, and a list with no active item throws IllegalStateException.
	 */
	private Content getRandomJoke(List jokeContentIds) throws ContentManagerException
	{
		Random random = new Random();
		ContentManager contentManager = new ContentManager();
		Content content = null;
		List remainingIds = new ArrayList(jokeContentIds);
		
		do{
			// Each try picks one of the ids not yet tried, so no id is fetched twice.
			int randomIndex = random.nextInt(remainingIds.size());
			content = contentManager.getContent((Integer)remainingIds.remove(randomIndex));
		} while (!content.getActive() && !remainingIds.isEmpty());
		
		if (!content.getActive())
			throw new IllegalStateException(
				"No active content found for this content type.");
		
		return content;		
	}

	/**
	 * Returns the id before contentId in list order, wrapping to the last id. Example: ids [4, 7,
	 * 9] give 9 for 4 and 4 for 7. If contentId is not in the list, it returns 0.
	 */
	private Integer getPreviousJokeId(List jokeContentIds, int contentId)
	{
		for(int i=0; i < jokeContentIds.size(); i++)
		{
			if(((Integer)jokeContentIds.get(i)).intValue() == contentId)
			{
				if((i-1) < 0)
				{
					i = jokeContentIds.size()-1;	
				}
				else{
					--i;	
				}
				
				return ((Integer)jokeContentIds.get(i));
			}
		}		
		return new Integer(0);
	}

	/**
	 * Works like getPreviousJokeId but wraps past the end to the first id. Example: ids [4, 7, 9]
	 * give 7 for 4 and 4 for 9. A one-id list returns that same id as both neighbours.
	 */
	private Integer getNextJokeId(List jokeContentIds, int contentId)
	{
		for(int i=0; i < jokeContentIds.size(); i++)
		{
			if(((Integer)jokeContentIds.get(i)).intValue() == contentId)
			{
				if((i+1) > ((jokeContentIds.size())-1))
				{
					i = 0;	
				}
				else{
					++i;	
				}
					
				return ((Integer)jokeContentIds.get(i));
			}						
		}		
		return new Integer(jokeContentIds.size()-1);
	}

	private void loadBreadcrumb(
		Content content,
		HttpServletRequest request)

		throws
			ContentManagerException,
			PreferenceException, ProfileManagerException
	{
		// The siteId context init parameter must be present and numeric; otherwise parseInt
		// throws, and execute logs the exception and rethrows it.
		int siteId =
			Integer.parseInt(
				request
					.getSession()
					.getServletContext()
					.getInitParameter("siteId"));

		Breadcrumb breadcrumb = new Breadcrumb(content, siteId);
		request.setAttribute("breadcrumb", breadcrumb);

		// Preference groups are looked up only when the breadcrumb has a channel, and the
		// attribute is set only for a non-null result, so the page must cope when it is absent.
		if (breadcrumb.getChannel() != null)
		{
			List preferenceGroups = getPrefGroupsForCategory(breadcrumb.getChannel().getContentCategoryId());
			if(preferenceGroups!=null)
			{
				request.setAttribute("channelLeftNavPrefrences", preferenceGroups);
			}
		}		
	}

	private List getPrefGroupsForCategory(int contentCategoryId) throws PreferenceException, ProfileManagerException
	{
		// getBundle is outside the try, so a missing bundle still propagates as
		// MissingResourceException. Only a missing key for this category is treated as having no
		// preferences.
		ResourceBundle bundle = ResourceBundle.getBundle(CATEGORY_PREFERENCE_MAP);		
		//get the source for left nav preferences
		UserPreferenceFormTool upft = new UserPreferenceFormTool();		
		LeftNavPreferenceForm emptyForm = new LeftNavPreferenceForm();
		try{
	        // Keys are category ids in decimal text; for example, category 12 looks up key "12". A
	        // non-numeric value throws NumberFormatException, which is not caught here.
	        int sourceId = Integer.parseInt(bundle.getString(String.valueOf(contentCategoryId)));		
			emptyForm.setSourceId(sourceId);			
		}
        catch(MissingResourceException mre)
        {
        	//this is ok, it means we don't need to load any
        	//preferences for this category
        	return null;
        }
		return upft.loadFormForSource(null, emptyForm);		
	}
}
