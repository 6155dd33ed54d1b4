package com.zalvedex.rd.action;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.Feature;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.FeatureGroupScheduleHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Shows a content category with its feature groups and its latest content.
 */
public class OpenContentCategoryAction extends ContentCategoryAction {
    private static final String CONTENT_PATTERN_URL = "channel/";

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
                    throws Exception {
        try {
            // The session attribute is set before the date check, so the breadcrumb category
            // changes even when the request falls outside the date range.
            ContentCategory contentCategory = pullContentcategory(mapping, request);
 
            // set the current main content category id in session so that breadcrumb
            // would work in the tags needed to resolve the user's prev destination
            request.getSession().setAttribute("sessionCurrentContentCategoryID", String.valueOf(contentCategory.getContentCategoryId()));
            
            request.setAttribute("contentCategory", contentCategory);

            Date presentationDate = null;
            // Any exception while reading the presentation date is treated as being outside the
            // date range.
            try {
                presentationDate = getPresentationDate(request);
            } catch (Exception edre) {
                return mapping.findForward("outsideDateRange");
            }
            
            // The redirect is checked before any feature or latest-content loading.
            if (redirect301(contentCategory, request, response)) {
                // redirection done in redirect301 method, no need to do more
                return null;
            }

            // get the content already displayed in the features
            List contentIds = new ArrayList();
            loadFeatureGroupsInRequest(request, contentCategory,
                    presentationDate, contentIds);

            // get the latest content published in the content category
            List recentContent =
                    getRecentContent(request, contentCategory, contentIds);
            request.setAttribute("latestContent", recentContent);

            return mapping.findForward("success");
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                    "execute()", e);
            throw e;
        }
    }

    /**
     * Will grab the featureGroup and assign it to the request
     */
    protected void loadFeatureGroupsInRequest(HttpServletRequest request,
            ContentCategory contentCategory, Date presentationDate,
             List contentIds) throws ContentManagerException {
        
        String siteIdString =
            request.getSession().getServletContext().getInitParameter(
                "siteId");

        int siteId = Integer.parseInt(siteIdString);

        FeatureGroup featureGroup = null;

        // Each group is stored under "featureGroup<slot>". If two groups share a slot, the one
        // iterated last wins, and the iteration order is the map's.
        Map featureGroups = contentCategory.getFeatureGroups();

        // gets all the feature groups in the category
        Iterator keys = featureGroups.keySet().iterator();

        while (keys.hasNext()) {
            featureGroup = (FeatureGroup) featureGroups.get(keys.next());

            // load the schedule that can be displayed
            loadFeatureGroupSchedule(siteId, featureGroup, presentationDate,
                    contentIds);

            // set the feature group in the request, keyed by its slot
            request.setAttribute("featureGroup" + featureGroup.getSlot(),
                    featureGroup);
        }

    }

    /**
     * Returns the 14 latest items in the category, leaving out excludedContentIds.
     */
    protected List getRecentContent(HttpServletRequest request,
            ContentCategory contentCategory, List excludedContentIds)
                    throws ContentManagerException {

        // loads the 14 latest content EXCLUDING what is inside the featureGroup
        return ContentHandler.getInstance().getLatestContents(contentCategory,
                14, excludedContentIds);
    }

    protected Date getPresentationDate(HttpServletRequest request)
            throws Exception {
        return DateUtils.getPresentationDate(request);
    }

    /**
     * Loads the schedule of a feature group into a feature group
     */
    protected void loadFeatureGroupSchedule(int siteId,
            FeatureGroup featureGroup, Date presentationDate,
             List contentIds) throws ContentManagerException {
        // display the schedule
        FeatureGroupSchedule featureGroupSchedule  =
                FeatureGroupScheduleHandler.getInstance().getScheduleForFeatureGroupAndDate(
                        siteId, featureGroup.getFeatureGroupId(),
                        presentationDate);

        // With no schedule for the date, the group keeps no schedule and adds nothing to the
        // exclusions. Otherwise every feature's content id is appended, and repeats are not
        // removed.
        if (featureGroupSchedule != null) {

            featureGroup.setSchedule(featureGroupSchedule);

            // get the features
            List features = featureGroupSchedule.getFeatures();

            for (int i = 0; i < features.size(); i++) {
                Feature feature = (Feature) features.get(i);

                // adds the contents of the features to be excluded from the
                // latest content

                contentIds.add(new Integer(feature.getContent().getContentId()));
            }
        }
    }

    /**
     * see pullContent for more info
     */
    @Override
    protected String getUrlPattern() {
        return CONTENT_PATTERN_URL;
    }
}
