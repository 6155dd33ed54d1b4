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
public abstract class CycleContentCategoryAction extends ContentAction {

	private static final String INDEX_KEY = "index";
	private static final String CURRENT_INDEX_KEY = "currentIndex";
	private static final String URL_NAME_KEY = "urlName";
    private static final String CATEGORY_KEY = "cat";
	
    private static final String CONTENT_TOUT_BUNDLE_NAME = "com.zalvedex.content.ContentToutMapping";
    
	
	/**
	 * Implementors should read from the cached list of IDs of the content objects viewed also retrieve
	 * a patch of new Content model objects to return.  This implementation selects random content
	 * by content type and category.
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
		
		//check to see if a specific content owns the index you are on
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

				// An index beyond the ids seen so far leaves content null, so random content is
				// picked below.
				if (index < viewedContents.size()) {
					Integer contentId = viewedContents.get(index);
					content = cHandler.getContent(contentId.intValue());
				}
			} else {
				//reset page 1 to null out any contentTout or pager info
				viewedContents.clear();
				index = 0;
			}
		} else {
            content = pullContent(request);

            //stop here if a redirect was issued
            if (friendlyUrl == null && redirect301(content, request, response)) {
                return null;
            }
			
			// Prevent the random article retrieved from being viewed again
			Integer contentId = new Integer(content.getContentId());
			// Content that was already viewed keeps its original position instead of being added
			// again.
			if (viewedContents.contains(contentId))
				index = viewedContents.indexOf(contentId);
			else
				viewedContents.add(contentId);
		}

		//the site id parameter
		int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));

		if (content == null) {
			// Obtain a patch of content and assign to content
            Integer contentCategoryId;
            String categoryId = request.getParameter(CATEGORY_KEY);
            if(categoryId != null && categoryId.trim().length() > 0) {
                try {
                    contentCategoryId = Integer.valueOf(categoryId);
                } catch (NumberFormatException nfex) {
                    // A non-numeric "cat" parameter falls back to the default category.
                    contentCategoryId = getCategory();
                }
            } else {
                contentCategoryId = getCategory();
            }
            
            ContentHandler ch = ContentHandler.getInstance();
            List<Content> contentList = ch.getRandomContentByTypeAndCategory(getContentType(), contentCategoryId, viewedContents, 1);
            
            int count = 0;
            // The retries use getCategory(), not the requested category, so they widen the search
            // to the default category. The loop runs up to 11 times in total, with count going
            // from 0 to 10.
            while (contentList.isEmpty() && count<=10){
            	contentList = ch.getRandomContentByTypeAndCategory(getContentType(), getCategory(), viewedContents, 1);
            	count++;
            }

            // When all content has already been viewed, the viewed list is cleared and the
            // selection is retried.
            if (contentList.isEmpty() && !viewedContents.isEmpty()) {
                viewedContents.clear();
                index = 0;
                contentList = ch.getRandomContentByTypeAndCategory(getContentType(), contentCategoryId, viewedContents, 1);
            }

            if (contentList.isEmpty()) {
                LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", "Couldn't find Random Content in 10 tries");
                return mapping.findForward("failure");
            } 

            content = contentList.get(0);

			// Prevent the random article retrieved from being viewed again
			if (viewedContents.contains(content.getContentId()))
				index = viewedContents.indexOf(content.getContentId());
			else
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
			// A content type with no mapping throws MissingResourceException, which is logged, and
			// no touts are set.
			String contentType = contentToutBundle.getString("contentTout." + content.getContentTypeId());
			
			if(contentType != null && !contentType.equals(""))
			{
				List<Integer> contentIdsToExclude = new ArrayList<Integer>();
				// The current content is excluded so it does not appear among its own three touts.
				contentIdsToExclude.add(content.getContentId());
						
				ArrayList contentTout = (ArrayList)cHandler.getRandomContent(
						Integer.valueOf(Integer.parseInt(contentType)),
						Integer.valueOf(siteId), null, contentIdsToExclude, 
						Integer.valueOf(3));
				request.setAttribute("contentTout", contentTout);
			}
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
	 * Must return the default content category ID from which random content is selected.
	 * @return integer ID of the content category.
	 */
	public abstract Integer getCategory() throws ContentManagerException;

	/**
	 * Must return the content type ID in which this action handles.
	 * @return integer ID of the content type.
	 */
	public abstract Integer getContentType() throws ContentManagerException;

	public abstract Integer getSource();

	public abstract Integer getRatingGroupId();
}
