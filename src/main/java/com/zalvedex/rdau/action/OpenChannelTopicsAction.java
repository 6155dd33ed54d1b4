/*
 * Shows a channel page listing its displayable subchannels, each with its displayable topics. The
 * channel comes from pullContentcategory, and a null result or any exception there yields a 404
 * response. Subchannels are read from the "channelSubchannels" servlet-context map that
 * OpenAllMustReadAction fills, so a channel missing from that map gets no "subchannels" request
 * attribute. Each kept subchannel's topics are fetched from the category handler and filtered by
 * the active flag and property 2.
 */
package com.zalvedex.rdau.action;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.rd.action.ContentCategoryAction;
import com.zalvedex.rd.action.bean.ViewSubchannel;
import com.zalvedex.util.logging.LoggerImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenChannelTopicsAction extends ContentCategoryAction {

	private static final String CONTENT_PATTERN_URL = "channel/";
	private static final int CONTENT_CATEGORY_TYPE_ID_TOPIC = 9;
	private static final int CONTENT_CATEGORY_TYPE_ID_SUBCHANNEL = 10;
	protected static SimpleDateFormat presentationDateFormat = null;
	protected static Calendar limitDate = null;

	@Override
	public ActionForward execute(
			ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response)
	throws Exception
	{
		try
		{
			ContentCategory contentCategory = null;
			// Any failure while resolving the category is answered with a 404 instead of reaching
			// the outer catch.
			try {
				contentCategory = this.pullContentcategory(mapping, request);
				if(contentCategory == null) {
					return this.redirect404(mapping, response);
				}
			} catch (Exception e) {
				return this.redirect404(mapping, response);
			}

			int contentCategoryId = contentCategory.getContentCategoryId();			
			ServletContext application = getServlet().getServletConfig().getServletContext();
			Map<Integer, List<ContentCategory>> channelSubchannels = (Map<Integer, List<ContentCategory>>) application.getAttribute("channelSubchannels");
			List<ContentCategory> subchannels = null;
			if(channelSubchannels != null) {
				// The int id is boxed to Integer, matching the keys stored by the rebuild.
				subchannels = channelSubchannels.get(contentCategoryId);
			}
			ContentCategoryHandler ccHandler = ContentCategoryHandler.getInstance();				
			List<ViewSubchannel> viewSubs = new ArrayList<ViewSubchannel>(subchannels != null ? subchannels.size() : 0);
			if(subchannels != null)
			{
				for (ContentCategory subchannel : subchannels)
				{
					// only active subchannels are shown
					if (subchannel.getActive()) 
					{
						String display = "N";
						// A category of the subchannel type is always shown; any other type needs
						// property 2 equal to "Y", and a missing properties map or value hides it.
						if (subchannel.getType().getContentCategoryTypeId() == CONTENT_CATEGORY_TYPE_ID_SUBCHANNEL)
						{
							display = "Y";
						}
						else
						{
							if(subchannel.getProperties() != null)
							{
								display = subchannel.getProperties().get(new Integer(2));
							}
						}
						if(display != null && display.equals("Y"))
						{
							ViewSubchannel viewSub = new ViewSubchannel();
							viewSub.setCategory(subchannel);
							List<ContentCategory> topics = ccHandler.getContentCategoriesForParentByTitle(subchannel.getContentCategoryId(), CONTENT_CATEGORY_TYPE_ID_TOPIC);				
							ArrayList<ContentCategory> viewableTopics = new ArrayList<ContentCategory>();
							if(topics != null)
							{
								for(int i=0; i < topics.size(); i++)
								{
									ContentCategory topic = topics.get(i);
									
									// a topic must be active to be included
									if (!topic.getActive())
									{
										continue;
									}
									
									// Topics without a properties map are skipped, since unlike
									// subchannels no type makes them visible by default.
									if(topic.getProperties() != null)
									{
										String topicDisplay = topic.getProperties().get(new Integer(2));
										if(topicDisplay != null && topicDisplay.equals("Y"))
										{
											viewableTopics.add(topic);
										}
									}
								}
							}						
							viewSub.setTopics(viewableTopics);
							viewSubs.add(viewSub);
						}
					}
				}
				// Set whenever the channel has a map entry, even if no subchannel passed the
				// filters, in which case the list is empty.
				request.setAttribute("subchannels", viewSubs);
			}
			request.getSession().setAttribute("sessionCurrentContentCategoryID",String.valueOf(contentCategoryId));
			request.setAttribute("contentCategory", contentCategory);
			return mapping.findForward("success");	
		}
		catch (Exception e)
		{
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}

	}

	/**
	 * Sets status 404, asks for the connection to be closed, logs at SEVERE and forwards to the
	 * mapping's "404" forward.
	 */
	private ActionForward redirect404(ActionMapping mapping,
			HttpServletResponse response) {
		response.setStatus(404);
		LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", "Category was not found, sending 404 error page");
		response.setHeader("Connection", "close"); 
		return mapping.findForward("404");
	}
	@Override
	protected String getUrlPattern() {
		return CONTENT_PATTERN_URL;
	}
}
