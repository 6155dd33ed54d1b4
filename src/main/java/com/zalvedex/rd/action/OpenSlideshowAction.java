package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.ContentRequestUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Class to control the opening of a slide show.
 *
 */
public class OpenSlideshowAction extends OpenContentAction {

    /**
     * Retrieves the slideshow information and forwards
     * to the slideshow page.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return ActionForward
     * @throws Exception
     */

	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception
	{
        // Pull the content and check if is active
		Content content = pullContent(request);
		// pullContent returning null would throw NullPointerException here, unlike the null check
		// in the send-to-a-friend action.
		if (! content.getActive()) {
			return mapping.findForward("inactiveContent");
		};
        // propagate pageIndex to make navigation possible
        int pageIndex;
        try {
            if (request.getParameter("pageIndex") != null) {
                pageIndex = Integer.parseInt(
                    request.getParameter("pageIndex")) + 1;
            } else {
                pageIndex = 1;
            }
        } catch (NumberFormatException nfe) {
            // Since we can't determine a pageIndex just go to the first page
            pageIndex = 1;
        }
        // The received index plus one is exposed, so an incoming 2 becomes 3. A missing or
        // non-numeric value gives 1.
        request.setAttribute("pageIndex",pageIndex);
        
        int currentSiteId = Integer.parseInt(
		    request
			    .getSession()
		 	    .getServletContext()
			    .getInitParameter("siteId"));

        ContentRequestUtil.setRelatedContentInRequest(content, request);

        // Set the modules in the request
        this.loadModules(content, request, currentSiteId);

        // Get the topics
        pullTopics(content, request, currentSiteId);

        // Add the grade.
		int ratingType = 2;
	    // Grades of rating type 2 are attached to the content before it goes into the request.
	    ContentHandler.getInstance().addGradesToContent(
			content,
			currentSiteId,
			new Integer(ratingType));


        // propagate the content throughout the presentation tier.
		request.setAttribute("content", content);

		// go to JSP
		return mapping.findForward("success");
	}
}
