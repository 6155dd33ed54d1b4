package com.zalvedex.rd.action;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.FeatureGroupScheduleHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class to dispatch requests to display Sleep Landing page.
 */
public class OpenSleepLandingAction extends ContentCategoryAction
{

    /**
     * The category id is fixed, so the archiveCategoryId and mapping-parameter fallbacks below are
     * never reached.
     */
    private static final String CONTENT_CATEGORY_ID = "1355";
    private static final String CONTENT_PATTERN_URL = "";
    protected static SimpleDateFormat presentationDateFormat;
    protected static Calendar limitDate; //for reason why, see getPresentationDate()
    
	/**
	 * Each construction resets these static fields, so all instances share one formatter and limit
	 * date. SimpleDateFormat is not thread-safe.
	 */
	public OpenSleepLandingAction()
	{
		presentationDateFormat = 
		  new SimpleDateFormat("yyyy-MM-dd");
		// Strict parsing makes impossible dates such as 2004-02-30 throw instead of rolling over.
		presentationDateFormat.setLenient(false);
		
		limitDate = Calendar.getInstance();
		// Calendar months start at 0, so 8 is September. Hours and minutes keep the time of
		// construction.
		limitDate.set(2004, 8, 1);  //september 1st, 2004
	}         

	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception
	{
		try
		{
			ContentCategory contentCategory =
				pullContentcategory(mapping, request);


			
			//the content category has to be set in the session
			//so we can figure out which category we're looking at later
			//from different links on the page (for left navigation usually)
			request.getSession().setAttribute(
				"sessionCurrentContentCategoryID",
				String.valueOf(contentCategory.getContentCategoryId()));			
					
			
			request.setAttribute("contentCategory", contentCategory);

			//pull the presentation date
			//assume that if exception, presentation date is invalid
			Date presentationDate; 
			// Any parse failure or early preview date gives the "outsideDateRange" page instead of
			// an error.
			try{
				presentationDate = getPresentationDate(request);				
			}
			catch(Exception e)
			{
				return mapping.findForward("outsideDateRange");				
			}
		
			

			//load the relevant feature groups as request attributes
			loadFeatureGroupsInRequest(request, contentCategory, presentationDate);

			//redirect if necessary
			redirect301(contentCategory, request, response);

			return mapping.findForward("success");
		}
		catch (Exception e)
		{
			LoggerImpl.log(
				LoggerImpl.SEVERE,
				this.getClass().getName(),
				"execute()",
				e);
			throw e;
		}
	}
	
	protected ContentCategory pullContentcategory(
		ActionMapping mapping,
		HttpServletRequest request)
		throws NullPointerException, ContentManagerException, NumberFormatException
	{

		ContentCategoryHandler categoryHandler =
			ContentCategoryHandler.getInstance();

		//handle possible redirection from link
		ContentCategory contentCategory = null;
		// A categoryUrlName parameter takes priority over the fixed id and is resolved per site.
		final String urlName = request.getParameter("categoryUrlName");
		if (urlName != null)
		{
			final int siteId =
				Integer.parseInt(
					request
						.getSession()
						.getServletContext()
						.getInitParameter("siteId"));
			contentCategory =
				categoryHandler.getCategoryByUrlName(siteId, urlName);
		}
		else
		{
			String strContentCategoryId =CONTENT_CATEGORY_ID;
		
			if (strContentCategoryId == null)
			{
				strContentCategoryId =
					request.getParameter("archiveCategoryId");
				if (strContentCategoryId == null)
				{
					strContentCategoryId = mapping.getParameter();
					if (strContentCategoryId == null)
						throw new NullPointerException(
							"Can't find content category ID anywhere.");
					else
// try to load breadcrumbs. assume the category is a channel!
					{
						try
						{
							BreadcrumbUtil.overloadBreadcrumb(
								Integer.parseInt(strContentCategoryId),
								request);
						}
						catch (Exception ex)
						{
							throw new NullPointerException(
								"Can't find content category ID anywhere.");
						}
					}
				}
			}
			contentCategory =
				categoryHandler.getContentCategory(
					Integer.parseInt(strContentCategoryId));
		}
		
		return contentCategory;
	}	
	
	/**
	 * Pulls presentation date to be used to identify which featureGroupSchedule
	 * should be loaded for each feature group. 
	 * 
	 *  Normal mode operates assuming the presentationDate is today, immediately retrieving
	 *  whatever feature group the scheduler has decided to show.
	 * 
	 * There is also an 'editor-preview-mode' which doesn't require you to wait for each feature group to update. 
	 * That mode can be toggled by setting the context init param featureGroupPreviewEnabled to true/false
	 * and accepts a URL parameter previewDate specified in the form yyyy-mm-dd.
	 * Preview dates before 2004-09-01 are rejected.
	 */
	protected Date getPresentationDate(HttpServletRequest request) throws Exception	
	{
				
		Date presentationDate;
		// The featureGroupPreviewEnabled init parameter must be present, or equals throws
		// NullPointerException.
		if(request.getSession().getServletContext().
		                 getInitParameter("featureGroupPreviewEnabled")
		                 .equals("true"))
		{
			String requestDate = request.getParameter("previewDate");			
			Object sessionDate = request.getSession().getAttribute("sessionPresentationDate");
			
			// Precedence is a new previewDate, then the date saved in the session, then now.
			if(requestDate !=null)
			{	
				//the preview date supersedes the date that's already in the session;				
				presentationDate = presentationDateFormat.parse(requestDate);
					// The limit carries the construction time of day, so 2004-09-01 itself, parsed
					// as midnight, is rejected too.
					if(presentationDate.before(limitDate.getTime()))
					{
						throw new Exception("Preview date before 2004-09-01");
					}						
							
				//when using the preview feature, we don't care what the default is; we just need
				//something that works like a session variable
				request.getSession().setAttribute("sessionPresentationDate", presentationDate);
			}
			else if(sessionDate !=null)
			{
				//retrieve the last session preview date for browsing from page to page
				presentationDate = (Date)sessionDate;
			}
			else{
				// With preview enabled but no date given, today is used and nothing is stored in
				// the session.
				presentationDate = new Date();
			}
		}
		else
		{
			//in non-preview mode, the presentation date is always the same thing:
			//now :-)
			presentationDate = new Date();
		} 
		
		return presentationDate;
	}
	
	/**
	 * Every feature group gets its schedule for the date and is exposed as "featureGroup" plus its
	 * slot; two groups sharing a slot overwrite each other.
	 */
	protected void loadFeatureGroupsInRequest(HttpServletRequest request, ContentCategory contentCategory, Date presentationDate) throws ContentManagerException
	{
		int siteId =
			Integer.parseInt(
				request
				.getSession()
				.getServletContext().getInitParameter("siteId"));
				
		Map featureGroups = contentCategory.getFeatureGroups();
		Iterator keys = featureGroups.keySet().iterator();
		while(keys.hasNext())
		{
			FeatureGroup featureGroup = 
				(FeatureGroup)featureGroups.get(keys.next()); 
			loadFeatureGroupSchedule(siteId, featureGroup, presentationDate);
			
			//use the corresponding DB slot name to tie the variable into the JSP
			request.setAttribute("featureGroup"+featureGroup.getSlot(), featureGroup);
		}
		
	}
	
	protected void loadFeatureGroupSchedule(int siteId, FeatureGroup featureGroup, Date presentationDate) throws ContentManagerException
	{
		FeatureGroupSchedule featureGroupSchedule =
		FeatureGroupScheduleHandler.getInstance()
			.getScheduleForFeatureGroupAndDate(siteId, 
				featureGroup.getFeatureGroupId(), presentationDate);						
		featureGroup.setSchedule(featureGroupSchedule);
	}				
	
	/**
	 * Method not used in this case; this class doesn't pull the content directly.
	 * @see com.zalvedex.rd.action.ContentCategoryAction#getUrlPattern()
	 */
	protected String getUrlPattern()
	{
		return CONTENT_PATTERN_URL;
	}
	
}
