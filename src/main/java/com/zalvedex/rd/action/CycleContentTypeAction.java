package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * An abstract class that provides basic APIs used by Actions which could have a series of
 * next/previous content.  These classes also caches the viewed content IDs in session.
 * <p>
 *
 */
public abstract class CycleContentTypeAction extends ContentAction {

	private static final String INDEX_KEY = "index";
	private static final String CURRENT_INDEX_KEY = "currentIndex";
	private static final String URL_NAME_KEY = "urlName";
	private static final String TYPE_KEY = "type";
	
	private static final String CONTENT_TOUT_BUNDLE_NAME = "com.zalvedex.content.ContentToutMapping";
	
	
	/**
	 * Implementors should read from the cached list of IDs of the content objects viewed also retrieve
	 * a patch of new Content model objects to return.  This implementation selects random content
	 * by site and content type.
	 *
	 * This method also accepts a URL parameter of "index" in which the hosting Action wants
	 * to use instead of getting random content of the site.
	 */
	@Override
	public ActionForward execute(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {

		ContentHandler cHandler = ContentHandler.getInstance();
		
		// Attempt to get contents from session
		List<Integer> viewedContents = (List<Integer>) request.getSession().getAttribute(getViewedContentKey());

		// Initialise contents if none exists or max number of contents reached
		if (viewedContents == null) {
			viewedContents = new ArrayList<Integer>();
		} else if (viewedContents.size() >= getMaxNumberOfObjects()) {
			viewedContents.clear();
		}

		// The index defaults to the position that the next added content id will take.
		int index = viewedContents.size();
		Content content = null;
		
		//check to see if a specific article is asked for
		String friendlyUrl = request.getParameter("friendlyUri");
        String urlName = request.getParameter(URL_NAME_KEY);
        String paramContentId = request.getParameter("contentId");
        
        if (urlName == null && paramContentId == null && friendlyUrl == null) {
			// Attempt to set current index
			String strIndex = request.getParameter(INDEX_KEY);
			if (strIndex != null && strIndex.length() > 0) {
				index = Integer.parseInt(strIndex);
				// An index past the maximum wraps to 0. A negative index throws in get() below.
				if (index >= getMaxNumberOfObjects()) {
					index = 0;
				}
				
				if (index < viewedContents.size()) {
					Integer contentId = viewedContents.get(index);
					content = cHandler.getContent(contentId.intValue());
				}
			}
		} else {
			
			content = pullContent(request);

            //issue a redirect to the SEO-friendly URL if needed, and stop here if one was issued
            if (friendlyUrl == null && redirect301(content, request, response)) {
                return null;
            }

			// Prevent the random article retrieved from being viewed again
			Integer contentId = new Integer(content.getContentId());
			if (viewedContents.contains(contentId))
				index = viewedContents.indexOf(contentId);
			else
				viewedContents.add(contentId);
		}
		
		int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
		
		if (content == null) {
			// Obtain a patch of content and assign to content
			
			//retrieve type to use if not passed in as a parameter
            Integer contentType;
			String type = request.getParameter(TYPE_KEY);
			// A non-numeric "type" parameter falls back to the default content type.
			if(type != null && type.trim().length() > 0) {
				try {
					contentType = Integer.valueOf(type);
				} catch (NumberFormatException nfex) {
					contentType = getContentType();
				}
			} else {
				contentType = getContentType();
			}

			ContentHandler ch = ContentHandler.getInstance();

            // When all content has already been viewed, the viewed list is cleared and the
            // selection is retried.
            List randomContent = ch.getRandomContent(
                    contentType,
                    Integer.valueOf(siteId),
                    getSource(),
                    viewedContents,
                    Integer.valueOf(1));
            if (randomContent.isEmpty() && !viewedContents.isEmpty()) {
                viewedContents.clear();
                index = 0;
                randomContent = ch.getRandomContent(
                        contentType,
                        Integer.valueOf(siteId),
                        getSource(),
                        viewedContents,
                        Integer.valueOf(1));
            }
            content = (Content) randomContent.get(0);
			// Prevent the random article retrieved from being viewed again
			viewedContents.add(new Integer(content.getContentId()));
		}

		//add grades to content
		if(this.getRatingGroupId() != null) {
			cHandler.addGradesToContent(content, siteId, this.getRatingGroupId());
		}
		
		BreadcrumbUtil.overloadBreadcrumb(content, request);
		
		// Return end results
		request.setAttribute("content", content);
		// The current index and the viewed list are stored in the session so that later requests
		// can continue the cycle.
		request.getSession().setAttribute(CURRENT_INDEX_KEY, new Integer(index));
		request.getSession().setAttribute(getViewedContentKey(), viewedContents);
		
		loadModules(request, cHandler, content, siteId);
		
		//add Edge control headers
        setResponseControls(response);
        
		return mapping.findForward("success");
	}
	
	/**
	 * Loads random content touts of the type mapped to the content's type.
	 */
	protected void loadModules(HttpServletRequest request, ContentHandler cHandler, Content content, int siteId) throws ContentManagerException {

		ResourceBundle contentToutBundle= ResourceBundle.getBundle(CONTENT_TOUT_BUNDLE_NAME);
		try {
			// An empty mapping value fails in parseInt, which throws NumberFormatException and is
			// not caught. Only a missing key is caught and logged.
			String contentType = contentToutBundle.getString("contentTout." + content.getContentTypeId());
			List contentIdsToExclude = new ArrayList();
			contentIdsToExclude.add(content.getContentId());
					
			ArrayList contentTout = (ArrayList)cHandler.getRandomContent(
					Integer.valueOf(Integer.parseInt(contentType)),
					Integer.valueOf(siteId), null, contentIdsToExclude, 
					Integer.valueOf(3));
			request.setAttribute("contentTout", contentTout);
		} catch(MissingResourceException e) {
			LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "loadModules()", e); 
		}
	}

	/**
	 * Sets Edge Control Headers.
	 * @param response the HTTP response which should be redirected.
	 */
	protected void setResponseControls(HttpServletResponse response) {
        response.addHeader("Edge-Control", "no-store");
    }

	/**
	 * Must return the
	 * @return key value in which to store and retrieve a List containing integers of previously
	 * viewed content.
	 * @see com.zalvedex.content.bean.Content#getContentId()
	 */
	public abstract String getViewedContentKey();

	/**
	 * Must be used to tell that maximum number of consecutive content to be viewed.
	 * Refer to the getViewedContentKey method for details.
	 * @return the *maximum* number of viewable number.
	 * @see #getViewedContentKey()
	 */
	public abstract int getMaxNumberOfObjects();

	/**
	 * Must return the content type ID in which this action handles.
	 * @return integer ID of the content type.
	 */
	public abstract Integer getContentType();
	
	public abstract Integer getSource();
	
	public abstract Integer getRatingGroupId();
}
