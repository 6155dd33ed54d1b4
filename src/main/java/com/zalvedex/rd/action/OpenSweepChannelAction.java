/*
 * Serves a channel page for a content category. execute resolves the category through the
 * inherited pullContentcategory, ends the request when redirect301 reports a redirect, and stores
 * the category and its id in the session. It then derives the presentation date, sending the
 * "outsideDateRange" forward if that fails. For each feature group of the category it loads the
 * schedule for that date and stores the group in the session under "featureGroup" plus its slot.
 * Any other exception is logged as severe and rethrown.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.Feature;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.business.FeatureGroupScheduleHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
* <p>This Action class is responsible for opening the sweepchannel pages.</p>
*
*/
public class OpenSweepChannelAction extends ContentCategoryAction {
    /**
     * Returned by getUrlPattern as this action's URL pattern.
     */
    private static final String CONTENT_PATTERN_URL = "channel/";
    /**
     * Method execute
     * 
     * @param mapping ActionMapping
     * @param form ActionForm
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return ActionForward
     * @throws Exception 
     * @see org.apache.struts.action.Action#execute(ActionMapping, ActionForm,
     *      HttpServletRequest, HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The outer try makes every failure except the date lookup be logged before Struts sees
        // it.
        try {
            ContentCategory contentCategory = this.pullContentcategory(mapping, request);
            
            // Returning null tells Struts the response has already been written, so no forward is
            // processed.
            if (redirect301(contentCategory, request, response)) {
                return null;
            }

            // The id is stored as a String, not as a number.
            request.getSession().setAttribute("sessionCurrentContentCategoryID",
                    String.valueOf(contentCategory.getContentCategoryId()));

            request.getSession().setAttribute("contentCategory", contentCategory);
            
            Date presentationDate = null;
            // Any exception from the date lookup is turned into the "outsideDateRange" forward
            // rather than logged and rethrown.
            try {
                presentationDate = this.getPresentationDate(request);
            } catch (Exception e) {
                return mapping.findForward("outsideDateRange");
            }
            
                        
            // The set gathers the content of every scheduled feature across all groups; as a
            // HashSet it holds each equal Content once.
            Set<Content> featureContent = new HashSet<Content>();
            //With the date, go and get the FeatureGroupSchedule records for this ContentCategory.
            this.loadFeatureGroupsInRequest(request, contentCategory, presentationDate, featureContent);
            
            return mapping.findForward("success");
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                    "execute()", e);
            throw e;
        }
    }
    
    
    /**
     * Method loadFeatureGroupsInRequest
     * 
     * @throws ContentManagerException
     * 
     */
    protected void loadFeatureGroupsInRequest(HttpServletRequest request, ContentCategory contentCategory, Date presentationDate, Set<Content> featureContent) throws ContentManagerException {
        // The site id comes from the servlet context init parameter "siteId"; a missing or
        // non-numeric value throws NumberFormatException, which execute logs and rethrows.
        int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
        
        // for each of the Feature Groups for this Content Category
        //  - load feature group schedule
        //  - store the feature group in the session by slot
        Map featureGroups = contentCategory.getFeatureGroups();
        // Groups are visited in the map's key iteration order, so that order decides which group
        // wins when two share a slot.
        for(Iterator iterator = featureGroups.keySet().iterator(); iterator.hasNext();){
                String key = (String) iterator.next();
                FeatureGroup featureGroup = (FeatureGroup) featureGroups.get(key);
                
                loadFeatureGroupSchedule(siteId, featureGroup, presentationDate, featureContent);
                
                // The slot is trimmed, so a slot of " 2 " gives the attribute "featureGroup2". A
                // group is stored even when no schedule was found for it.
                request.getSession().setAttribute("featureGroup" + featureGroup.getSlot().trim(), featureGroup);
            }
    }
    
    /**
     * Method getPresentationDate
     * 
     * @return Date
     */
    protected Date getPresentationDate(HttpServletRequest request) throws Exception {
        // A protected hook, so subclasses can change how the date is obtained while execute keeps
        // its outsideDateRange handling.
        return DateUtils.getPresentationDate(request);
    }
    
    
    /**
     * Method loadFeatureGroupSchedule
     * @param featureGroup FeatureGroup
     * @throws ContentManagerException
     */
    protected void loadFeatureGroupSchedule(int siteId, FeatureGroup featureGroup, Date presentationDate, Set<Content> featureContent) throws ContentManagerException {
        // Load the FeatureGroupScheduleRecord based on the date
        FeatureGroupSchedule featureGroupSchedule = 
            FeatureGroupScheduleHandler.getInstance().getScheduleForFeatureGroupAndDate(siteId, featureGroup.getFeatureGroupId(), presentationDate);
        
        // When no schedule exists for the date, the group is left without a schedule and
        // contributes no content.
        if(featureGroupSchedule != null){
            featureGroup.setSchedule(featureGroupSchedule);
            
            // Look if there is a feature here.
            if (featureContent != null) {
                // The features come from the schedule just attached to the group, so the collected
                // content matches what the group will display.
                List features = featureGroupSchedule.getFeatures();
                for (int i = 0; i < features.size(); i++) {
                    Feature feature = (Feature) features.get(i); 
                    featureContent.add(feature.getContent());
                }
            }
        }
    }

    /**
     * Overrides the parent's hook to supply the channel URL segment.
     */
    protected String getUrlPattern() {
        return CONTENT_PATTERN_URL;
    }
}
