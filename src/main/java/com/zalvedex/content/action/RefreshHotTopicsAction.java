/*
 * Puts the hot-topics feature group into the request. Its schedule is looked up for a presentation
 * date, which is normally today but can be a preview date when previewing is enabled. A
 * client-supplied `hotTopicsIndex` is advanced by five and wraps to zero past the last feature, so
 * successive refreshes move through the topics in steps of five. `getPresentationDate` keeps a
 * chosen preview date in the session so later requests without `previewDate` reuse it.
 */
package com.zalvedex.content.action;

import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.business.FeatureGroupScheduleHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RefreshHotTopicsAction extends Action
{
    /**
     * Feature group id passed to the schedule lookup in `execute`.
     */
    private final static int HOT_TOPICS = 1499;
    private static SimpleDateFormat presentationDateFormat =  new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Shared, class-wide lower bound checked against every preview date parsed in
     * `getPresentationDate`.
     */
    private static Calendar limitDate = Calendar.getInstance();

    // Earliest allowed preview date: 2004-09-01
    static {
        // `clear` zeroes the time fields, so the limit is midnight of that day rather than the
        // current time of day.
        limitDate.clear();
        limitDate.set(2004, Calendar.SEPTEMBER, 1);
    }
    
    /* (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute( ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response )
            throws Exception
    {
        FeatureGroup hotTopicsFeatureGroup = new FeatureGroup();
        // The schedule is attached to a new `FeatureGroup`. The attribute name is built from the
        // group's slot, so a slot of 3 gives `featureGroup3`.
        FeatureGroupSchedule schedule = FeatureGroupScheduleHandler.getInstance().getScheduleForFeatureGroupAndDate( 2,
                HOT_TOPICS, getPresentationDate(request ) );
    
        hotTopicsFeatureGroup.setSchedule( schedule );
        request.setAttribute( "featureGroup" + hotTopicsFeatureGroup.getSlot(), hotTopicsFeatureGroup );
        try {
            // The index advances by five and resets to 0 once it passes the last feature. With 12
            // features, 5 becomes 10 and stays, while 10 becomes 15, which is greater than 11, so
            // it resets to 0. A missing or non-numeric parameter throws inside the try, and the
            // index attribute is then not set.
            Integer hotTopicsIndex = Integer.parseInt(request.getParameter("hotTopicsIndex"));
            hotTopicsIndex = hotTopicsIndex+5;
            if (hotTopicsIndex > hotTopicsFeatureGroup.getFeatures().size()-1) {
                hotTopicsIndex = 0;
            }
            request.setAttribute("hotTopicsIndex", hotTopicsIndex);

            
            
        } catch (Exception ex) {
            
            ex.printStackTrace();
        }
        
        return mapping.findForward( "success" );
    }
    

    protected Date getPresentationDate(HttpServletRequest request) throws Exception
    {
        Date presentationDate;
        // Preview dates are honoured only when the `featureGroupPreviewEnabled` context parameter
        // is `true`. Otherwise the current date is always used.
        if (request.getSession().getServletContext().getInitParameter( "featureGroupPreviewEnabled" ).equals("true")) { 
            String requestDate = request.getParameter("previewDate");
            Object sessionDate = request.getSession().getAttribute("sessionPresentationDate");
            // A `previewDate` in `yyyy-MM-dd` form takes precedence and is stored in the session.
            // Requests without it reuse the stored date, or use today if none is stored.
            if (requestDate != null) {
                presentationDate = presentationDateFormat.parse(requestDate);
                // A date before the class-wide limit is rejected with an exception before it can
                // be stored in the session.
                if (presentationDate.before(limitDate.getTime())) {
                    throw new Exception("Preview date before 2004-09-01");
                }
                request.getSession().setAttribute("sessionPresentationDate", presentationDate);
            } else {
                if ( sessionDate != null) {
                    presentationDate = (Date)sessionDate;
                }
                else {                                
                    presentationDate = new Date();
                }
            }
        } else {
            presentationDate = new Date();
        }
        return presentationDate;
    }

}
