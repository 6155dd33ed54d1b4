package com.zalvedex.offerrpersonalization.tags;

import com.zalvedex.offerrpersonalization.OfferUtils;
import com.zalvedex.offerrpersonalization.bean.DisplayedOffers;
import com.zalvedex.offerrpersonalization.bean.Link;
import com.zalvedex.offerrpersonalization.bean.Offer;
import com.zalvedex.profile.Profile;

import java.util.ArrayList;
import java.util.Set;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * JSP tag that picks the offer for slotId from the session's DisplayedOffers and exposes it, its
 * URL, images and name as page attributes for the body.
 */
public class DisplayOfferTag extends TagSupport {

    private Integer slotId; // this is a slot holder

    /**
     * Method doStartTag
     * 
     * @return int
     */
    public int doStartTag() {
        
        // clear the previous offers attributes if any
        clearPreviousOfferParams();
        // The first use in a session builds the slot-to-offer map from the member's profile
        // attributes and caches it in the session. Later uses in that session reuse it, so profile
        // changes are not reflected until a new session.
        DisplayedOffers dOffers = null;
        try {
            Object obj = pageContext.getAttribute("displayedOffers", PageContext.SESSION_SCOPE);
            if (obj == null) {
                //create a new Instance
                dOffers = new DisplayedOffers();
                //set the Attributes
                Profile profile = (Profile)pageContext.getSession().getAttribute("sessionProfile");
                ArrayList attrib = OfferUtils.getMemberAttributes(profile);
                dOffers.setAttributesToMatch(attrib);
                //populate slot to offers hashmap
                dOffers.populateSlotToOfferMap();
                //set the Session Scope Bean
                pageContext.setAttribute("displayedOffers", dOffers, PageContext.SESSION_SCOPE);
            } else {
                //Now get the Session Scope Instance
                dOffers = (DisplayedOffers) pageContext.getAttribute("displayedOffers", PageContext.SESSION_SCOPE);
            }
            
            if(dOffers == null) {
                return SKIP_BODY;
            }
            
            Offer offer = dOffers.getOfferFromMap(slotId);
            if(offer == null) {
                return SKIP_BODY;
            }
            
            //construct target URL
            Link link = null;
            String linkUrl = null;
            link = offer.getLink();            
            // A link is assumed on every offer; a null link throws and is handled by the catch
            // below, which skips the body.
            Set slotLinkParameters = link.getSlotLinkParameter();            
            linkUrl = link.getLinkUrl();
            if(linkUrl == null) linkUrl = "";
            // The query string is attached only when there is a base URL, so an offer with no URL
            // yields "" rather than "?a=b".
            if(!linkUrl.equals("") && link.getQueryString() != null && !link.getQueryString().equals("")) {
                linkUrl = linkUrl + "?" + link.getQueryString();
            }

            if( slotLinkParameters != null && slotLinkParameters.size() > 0 && !linkUrl.equals("")) {                
                linkUrl += OfferUtils.getSlotLinkParameterQuerString(slotLinkParameters, slotId);
            }

            pageContext.setAttribute("offerToDisplay", offer);
            pageContext.setAttribute("offerTargetURL",linkUrl);
            
            if(offer.getOfferImageUrl() != null) {
                pageContext.setAttribute("offerImageURL", offer.getOfferImageUrl());
            }
            
            if(offer.getOfferMiniImageUrl() != null) {
                pageContext.setAttribute("offerMiniImageURL", offer.getOfferMiniImageUrl());
            }
            
            if(offer.getOfferName() != null) {
                pageContext.setAttribute("offerName", offer.getOfferName());
            }
            
            return EVAL_BODY_INCLUDE;
        } catch (Exception e) {
            // Any failure is logged and the body is skipped, so one broken offer hides its slot
            // instead of failing the page.
            System.out.println("Exception in DisplayOfferTag: " + e.getMessage());
            e.printStackTrace();
        }
        return SKIP_BODY;
    }

    
    /**
     * A helper method to remove any previous offer parameters
     */
    private void clearPreviousOfferParams() {
        // These are cleared first because page attributes persist across tags on the same page;
        // otherwise a slot with no image would show the previous slot's image.
        pageContext.removeAttribute("offerTargetURL");
        pageContext.removeAttribute("offerImageURL");
        pageContext.removeAttribute("offerMiniImageURL");
        pageContext.removeAttribute("offerName");
    }
    
    /**
     * Method getSlotId
     * 
     * @return Integer
     */
    public Integer getSlotId() {
        return slotId;
    }

    /**
     * Method setSlotId
     * 
     * @param integer
     */
    public void setSlotId(Integer integer) {
        slotId = integer;
    }

    public int doEndTag() {
        return EVAL_PAGE;
    }

}
