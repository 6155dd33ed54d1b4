/*
 * Extends the inherited content page with related items. The parent action runs first; then the
 * "content" request attribute is read, and the road trips and points of interest related to it
 * through the state relationship type are set as request attributes. Any exception is logged,
 * printed and rethrown.
 */
package com.zalvedex.rd.action.familytravel;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.rd.action.OpenContentAction;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import com.zalvedex.rd.RdConstants;

public class OpenStateContentAction extends OpenContentAction {
	
	    @Override
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
    try {
			int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
			// The parent's returned forward is discarded, and this action returns "success" unless
			// an exception is thrown.
			super.execute(mapping, form, request, response);
	
			ContentHandler handler = ContentHandler.getInstance();
			// A missing "content" attribute makes the next call throw NullPointerException, which
			// the catch logs and rethrows.
			Content content = (Content)request.getAttribute("content");
			
			// associated road trips
			request.setAttribute("relatedRoadTrips", handler.getContentsForRelatedContentId(content.getContentId(),
								 RdConstants.RELATIONSHIP_TYPE_STATE, RdConstants.CONTENT_TYPE_ROAD_TRIP, siteId));
			// associated points of interest
			request.setAttribute("relatedPointOfInterests", handler.getContentsForRelatedContentId(content.getContentId(),
								 RdConstants.RELATIONSHIP_TYPE_STATE, RdConstants.CONTENT_TYPE_POINT_OF_INTEREST, siteId));
    	
			} catch (Exception t) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", t);
            t.printStackTrace();
            throw t;
        }
        return mapping.findForward("success");
	} 
}
