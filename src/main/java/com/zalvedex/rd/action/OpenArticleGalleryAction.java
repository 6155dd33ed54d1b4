package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentRequestUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * An Action to handle the displaying of an article or a gallery content type.
 */
public class OpenArticleGalleryAction extends OpenContentAction {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The content must be present; a null result throws when its active flag is read.
        Content content = pullContent(request);
        int nextPageIndex = 0;

        if(!content.getActive()) {
			return mapping.findForward("inactiveContent");
		}

        // The page index is one-based. A given index n becomes n+1, and a missing or non-numeric
        // index becomes 1.
        if (request.getParameter("pageIndex") != null) {
        	try {
        		nextPageIndex = Integer.parseInt(request.getParameter("pageIndex"));
        		nextPageIndex++;
        	}
        	catch (NumberFormatException nfe) {
        		//pageIndex couldn't be parsed, so indicate that it is the first page
        		nextPageIndex = 1;
        	}
        } 
        else {
        	//indicate that it is the first page
        	nextPageIndex = 1;
        }
        
        request.setAttribute("pageIndex", nextPageIndex);

        // The siteId init parameter must be configured and numeric, or parseInt throws.
        int currentSiteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));

        ContentRequestUtil.setRelatedContentInRequest(content, request);			//associated content (e.g. VideoLink)
        pullTopics(content, request, currentSiteId);
        request.setAttribute("content", content);
        return mapping.findForward("success");
    }
}
