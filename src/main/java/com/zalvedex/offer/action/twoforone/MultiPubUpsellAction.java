/*
 * Handles the multi-pub upsell step of this offer by handing the request straight to the base
 * processing, with no session changes or logging of its own, and returns the base's forward.
 */
package com.zalvedex.offer.action.twoforone;

import com.zalvedex.offer.action.BaseMultiPubUpsellAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class defines the Multi Pub Upsell action for the offer.
 */
public class MultiPubUpsellAction extends BaseMultiPubUpsellAction {
    public MultiPubUpsellAction() {
        super();
    }

    public ActionForward offerExecute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, OfferTemplate offer) throws Exception {
        // Arguments pass through unchanged, and any exception from the base call reaches the
        // caller unhandled.
        return super.processOfferAction(mapping, form, request, response, offer);
    }
}
