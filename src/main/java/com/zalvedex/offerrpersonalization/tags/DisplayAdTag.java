/*
 * JSP tag that shows its body only when an ad is assigned to its slot and is live at the
 * presentation date. doStartTag gets or builds the request's DisplayedAdMap, looks up the ad for
 * slotId, and checks its dates with isDateInRange. Only when both checks pass does it expose the
 * ad to the body as the page attribute currentAd.
 */
package com.zalvedex.offerrpersonalization.tags;

import com.zalvedex.offerrpersonalization.OfferConstants;
import com.zalvedex.offerrpersonalization.OfferUtils;
import com.zalvedex.offerrpersonalization.bean.Ad;
import com.zalvedex.offerrpersonalization.bean.DisplayedAdMap;
import com.zalvedex.profile.Profile;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class DisplayAdTag extends TagSupport {
    private Integer slotId;    

    public int doStartTag() throws JspException {
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        // The first ad of a request builds the slot-to-ad map from the member's profile attributes
        // and keeps it in the request, as DisplayOfferTag does with the offers.
        DisplayedAdMap adMap = (DisplayedAdMap) request.getAttribute(OfferConstants.REQUEST_DISPLAYEDADS);
        // The map is kept in request scope, unlike the session-scoped displayedOffers, so it is
        // rebuilt on every new request and shared only by the tags within one request.
        if (adMap == null) {
            adMap = new DisplayedAdMap(OfferUtils.getMemberAttributes((Profile) pageContext.getSession().getAttribute("sessionProfile")));
            // The map is filled before it is stored, because later tags in the same request see
            // the attribute and skip the build.
            adMap.populateSlotToAdMap();
            request.setAttribute(OfferConstants.REQUEST_DISPLAYEDADS, adMap);
        }
        Ad ad = adMap.getAdFromMap(slotId);
        
        // An ad outside its date range is treated the same as a missing ad, and the body is
        // skipped.
        if (ad != null && isDateInRange(ad, request)) {
            pageContext.setAttribute("currentAd", ad);
            return EVAL_BODY_INCLUDE;
        }
        return SKIP_BODY;        
    }
    
    private boolean isDateInRange(Ad ad, HttpServletRequest request) {
        Date currentDate = null;
        // A sessionPresentationDate attribute, when present, replaces the clock for every ad shown
        // in that session.
        Object sessionDate = request.getSession().getAttribute("sessionPresentationDate");
        if( sessionDate != null ) {
            currentDate = (Date) sessionDate;
        }
        else {
            currentDate = new Date();
        }
        
        // Both bounds are exclusive, and a null bound is open. For example, with a start of 10:00
        // and a current time of 10:00, start.before(current) is false, so the ad is hidden; an end
        // of 12:00 hides the ad from 12:00 onward.
        if ( (ad.getStartDate() != null && !ad.getStartDate().before(currentDate)) || 
                (ad.getEndDate() != null && !ad.getEndDate().after(currentDate))) {
            return false;
        }
        return true;
    }

    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }
    
    public Integer getSlotId() {
        return slotId;
    }
    
    public void setSlotId(Integer slotId) {
        this.slotId = slotId;
    }
}
