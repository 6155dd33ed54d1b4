/*
 * JSP tag that writes the query-string fragment of link parameters for one ad in one slot straight
 * into the page output. It loads the ad and then its link through a new OfferManager, rather than
 * through the session DisplayedOffers bean. It keeps only the SlotLinkParameters whose slot id
 * equals slotId.
 */
package com.zalvedex.offerrpersonalization.tags;

import com.zalvedex.offerrpersonalization.OfferException;
import com.zalvedex.offerrpersonalization.OfferManager;
import com.zalvedex.offerrpersonalization.bean.Ad;
import com.zalvedex.offerrpersonalization.bean.Link;
import com.zalvedex.offerrpersonalization.bean.SlotLinkParameters;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class WriteAdSlotParametersTag extends TagSupport {
    private int adId;
    private int slotId;

    public int doStartTag() throws JspException {
        try {
            OfferManager offerManager = new OfferManager();
            Ad ad = offerManager.getAd(adId);
            // An ad without a link id fails the whole tag, instead of writing an empty fragment.
            if(ad.getLinkId() == null) throw new JspException("No Link for ad");
            Link link = offerManager.getLink(ad.getLinkId());
            Set slotLinkParameters = link.getSlotLinkParameter();
            // With no parameters, or no match for this slot, an empty string is printed.
            String linkUrl = ""; 
            if(slotLinkParameters != null && slotLinkParameters.size() > 0) {
                for (Iterator it=slotLinkParameters.iterator(); it.hasNext(); ) {
                    SlotLinkParameters s = (SlotLinkParameters)it.next();
                    if(s != null && s.getSlotId().intValue() == this.slotId) {
                        // Given the parameters (slot 3, a=1), (slot 3, b=2) and (slot 4, c=9) and
                        // a slotId of 3, the output is &a=1&b=2. Entries follow the Set's
                        // iteration order.
                        linkUrl += "&" + s.getParameterName() 
                                    + "=" + s.getParameterValue();
                    }
                }
            }
            pageContext.getOut().print(linkUrl);
        }
        catch (OfferException oe) {
            throw new JspException(oe);
        }
        catch (IOException ioe) {
            throw new JspException(ioe);
        }
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }
    /**
     * Resets both ids to 0 so a pooled handler does not carry over values from its last use.
     */
    public void release() {
        adId = 0;
        slotId = 0;
    }

    public int getAdId() {
        return adId;
    }
    
    public void setAdId(int adId) {
        this.adId = adId;
    }
    
    public int getSlotId() {
        return slotId;
    }
    
    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }
}
