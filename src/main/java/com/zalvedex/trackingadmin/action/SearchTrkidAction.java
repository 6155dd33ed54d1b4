/*
 * Struts action that passes the submitted DynaActionForm to SearchItemManager's tracking id
 * search, places the returned collection in the request as "searchResult" and forwards to
 * "success". If any step throws, the exception is logged at SEVERE level and the "failure" forward
 * is returned, so the error never reaches the caller.
 */
package com.zalvedex.trackingadmin.action;

import static com.zalvedex.trackingadmin.TrackingAdminConstants.ACTION_FAILURE;
import static com.zalvedex.trackingadmin.TrackingAdminConstants.ACTION_SUCCESS;
import static com.zalvedex.trackingadmin.TrackingAdminConstants.REQUEST_SEARCH_RESULT;

import com.zalvedex.trackingadmin.dao.SearchItemManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * The <code>SearchTrkidAction</code> handles the search by corresponding Tracking ID request.
 */
public class SearchTrkidAction extends Action {
    
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        
        try {           
            // A form that is not a DynaActionForm fails this cast with ClassCastException and ends
            // in the failure forward.
            DynaActionForm searchForm = (DynaActionForm) form;
            SearchItemManager searchItemManager = new SearchItemManager();
            Collection searchResults = searchItemManager.getTrackingIdSearchResult(searchForm);
            
            //Set the state and forward to the appropriate JSP
            request.setAttribute(REQUEST_SEARCH_RESULT, searchResults);
            // The request attribute is set first so the success view finds the results.
            return mapping.findForward(ACTION_SUCCESS);
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
        }               
        // Only reached after an exception was caught and logged.
        return mapping.findForward(ACTION_FAILURE);
    }
}
