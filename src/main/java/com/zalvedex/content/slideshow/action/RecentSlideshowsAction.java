/*
 * Puts a short list of recent slideshow content into the slideshows request attribute and always
 * forwards to success. A cCategoryId of 1016, compared without regard to case, selects a
 * category-specific query; every other request uses a site-wide query, both for content type 118.
 */
package com.zalvedex.content.slideshow.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RecentSlideshowsAction extends Action
{
	private static final int SLIDESHOW_CONTENT_TYPE = 118;

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		try
		{
			// The site id is parsed before either branch, so a missing init parameter skips both
			// queries.
			int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));

			List<Content> slideshowList = null;

			List<Integer> contentTypeIds = new ArrayList<Integer>();
			contentTypeIds.add(SLIDESHOW_CONTENT_TYPE);

			ContentHandler contentHandler = ContentHandler.getInstance();
			if(request.getParameter("cCategoryId") != null && request.getParameter("cCategoryId").toString().equalsIgnoreCase("1016"))
			{
				request.setAttribute("slideshows", contentHandler.getContentForOtherCategoryIdByDate(contentTypeIds, 
					2, 1016,
					null, 0, 5));
			}
			else
				request.setAttribute("slideshows", contentHandler.getContentForTypeAndSiteByDate(contentTypeIds, siteId, 0, 5));
			
		} catch (Exception e)
		{
			// Only the exception's class and message are logged, and it is not rethrown, so the
			// forward still happens with no slideshows attribute set.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", "Failed to add recent slideshows to request: " + e.getClass().getName() + ":" + e.getMessage());
		}

		return mapping.findForward("success");
	}
}
