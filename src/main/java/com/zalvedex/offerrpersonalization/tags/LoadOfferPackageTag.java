/*
 * JSP tag that exposes the offer package for its slot under a page attribute named by packageName,
 * and optionally the package's template URI under templateUriName, evaluating its body only when a
 * package exists. The DisplayedOffers bean lives in session scope under displayedOffers, shared
 * with DisplayOfferTag, and is built from the session profile's member attributes on first use.
 * doEndTag calls release, which removes the package attribute, so packageName must still be set at
 * that point.
 */
package com.zalvedex.offerrpersonalization.tags;

import com.zalvedex.offer.bean.OfferPackageBean;
import com.zalvedex.offerrpersonalization.OfferUtils;
import com.zalvedex.offerrpersonalization.bean.DisplayedOffers;
import com.zalvedex.profile.Profile;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class LoadOfferPackageTag extends TagSupport {
    private Integer slotId;
    private String templateUriName;
    private String packageName;
    /**
     * Holds the looked-up package only between doStartTag and release.
     */
    private OfferPackageBean offerPackage;

    public int doStartTag() throws JspException {
        DisplayedOffers displayedOffer = null;
        try {
            Object offerObject = pageContext.getAttribute("displayedOffers", PageContext.SESSION_SCOPE);
            if (offerObject == null) {
                displayedOffer = new DisplayedOffers();
                Profile profile = (Profile) pageContext.getSession().getAttribute("sessionProfile");
                ArrayList attributes = OfferUtils.getMemberAttributes(profile);
                displayedOffer.setAttributesToMatch(attributes);
                displayedOffer.populateSlotToOfferMap();
                pageContext.setAttribute("displayedOffers", displayedOffer, PageContext.SESSION_SCOPE);
            } else {
                // Now get the Session Scope Instance
                displayedOffer =
                    (DisplayedOffers) pageContext.getAttribute("displayedOffers", PageContext.SESSION_SCOPE);
            }
            if (displayedOffer == null)
                return SKIP_BODY;

            offerPackage = displayedOffer.getOfferPackageFromMap(slotId);
            // packageName is required, because it names the attribute. A slot with no package
            // stores a null here, and its body is skipped.
            pageContext.setAttribute(packageName, offerPackage);
            if (offerPackage == null)
                return SKIP_BODY;
            if (templateUriName != null) {
                pageContext.setAttribute(templateUriName, offerPackage.getOfferTemplateUri());
            }
            return EVAL_BODY_INCLUDE;
        } catch (Exception e) {
            // Any failure here, including a wrong type stored under displayedOffers, is rethrown
            // as a JspException with its cause. DisplayOfferTag, by contrast, logs the failure and
            // skips its body.
            throw new JspException(e.getMessage(), e);
        }
    }

    public int doEndTag() throws JspException {
        // Releasing here removes the package attribute once the body has run, so the package is
        // not visible after the closing tag.
        release();
        return EVAL_PAGE;
    }

    
    public Integer getSlotId() {
        return slotId;
    }

    public void setSlotId(Integer slotId) {
        this.slotId = slotId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTemplateUriName() {
        return templateUriName;
    }

    public void setTemplateUriName(String templateUriName) {
        this.templateUriName = templateUriName;
    }
    
    @Override
    public void release() {
        // PageContext.removeAttribute without a scope removes the name from every scope.
        // packageName itself is not reset, so a reused handler keeps the last value.
        pageContext.removeAttribute(packageName);
        slotId = null;
        templateUriName = null;
        offerPackage = null;
    }
}
