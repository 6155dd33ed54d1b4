package com.zalvedex.offer.action.renewalplusgiftsweeps;

import com.zalvedex.offer.action.BaseRenewalPlusGiftUpsellAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class defines the specific upsell action for the offer.  This action will handle the
 * upsell part.
 */
public class UpsellAction extends BaseRenewalPlusGiftUpsellAction {
    public UpsellAction() {
        super();
    }

    /**
     * Runs the shared upsell flow for renewal plus gift unchanged and returns its forward as is.
     */
    public ActionForward offerExecute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, OfferTemplate offer) throws Exception {
        // No sid is set here, so the session keeps whatever an earlier step of the offer stored.
        return super.processOfferAction(mapping, form, request, response, offer);
    }
}
