/*
 * Shows one map area: execute loads it through the inherited pullContent, sends inactive areas to
 * the "inactiveContent" forward, and otherwise has setRequestSessionData fill the request and
 * session before forwarding to "success". Any exception from loading or forwarding is logged at
 * SEVERE and rethrown, while failures while gathering related content or sub-areas are only
 * logged, so the page still renders.
 */
package com.zalvedex.content.maptool.action;

import com.zalvedex.content.business.ContentRequestUtil;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.maptool.bean.MapArea;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.hibernate.HibernateException;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenMapAreaAction extends MapAreaAction {
    private static final String REQUEST_MAP_AREA_LIST = "mapAreaList";

    @Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
        try {
            MapArea content = pullContent(request);
    		// The inactive check runs before any attribute is set, so an inactive area's forward
    		// gets none of the content attributes.
    		if (!content.getActive()) {
    			return mapping.findForward("inactiveContent");
    		}
    		setRequestSessionData(content, request);
            return mapping.findForward("success");
        } catch (Exception e) {
            // log exception
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
	}
	
    private void setRequestSessionData(MapArea content, HttpServletRequest request) {
        request.setAttribute("content", content);
    	if (content.getMainContentCategory() != null) {
            // Stored as a String in the session, e.g. category id 42 becomes "42", so it outlives
            // this request.
            request.getSession().setAttribute("sessionCurrentContentCategoryID", String.valueOf(content.getMainContentCategory().getContentCategoryId()));
    	}
        try {
	        ContentRequestUtil.setRelatedContentInRequest(content, request);
        } catch (ContentManagerException cme) {
        	LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "setRequestSessionData(content(" + content.getContentId() + "),request)", cme);
        }
        try {
            request.setAttribute(REQUEST_MAP_AREA_LIST, content.getSortedSubAreas());
        } catch (HibernateException he) {
        	LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "setRequestSessionData(content(" + content.getContentId() + "),request)", he);
            // Falls back to the unsorted sub-areas so the list attribute is still set when sorting
            // throws.
            request.setAttribute(REQUEST_MAP_AREA_LIST, content.getSubAreas());
        }
    }
}
