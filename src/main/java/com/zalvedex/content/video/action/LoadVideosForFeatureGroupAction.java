package com.zalvedex.content.video.action;

import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action represents a page (JSP) controller which allow display all the videos 
 * for particular feature group.
 */
public class LoadVideosForFeatureGroupAction extends VideoGalleryAction{
	/**
     * Loads all video content that belongs to the feature group on the page, 
     * uses the feature group parameter to determine which feature group needs to be loaded.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception {
        // Any failure, including a missing or non-numeric feature group id, is logged and the page
        // still forwards to "success".
        try {
        	// Find the feature group id.
            String fgParam = mapping.getParameter();
        	// A mapping parameter in the action configuration takes priority over the request
        	// parameter.
        	if (fgParam == null) {
        		fgParam = request.getParameter("featureGroupId");
        	}
            
            // Load all videos for the feature group
            loadFeatureGroupVideos(request, Integer.parseInt(fgParam));
        } catch (Throwable t) {
            t.printStackTrace();
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", t);
        }
        
        return mapping.findForward("success");
    }

    /**
     * Date used to pick which feature group schedule entries apply; it comes from the query
     * string.
     */
    protected Date getPresentationDate(HttpServletRequest request) throws Exception {
        // Pull the requested date from the query string
        return DateUtils.getPresentationDate(request);
    }
}
