/*
 * Sends the upsell step of this offer through the base two-for-one upsell processing, adding no
 * session attributes or logging, so its behaviour matches the base exactly.
 */
package com.zalvedex.offer.action.twoforonesweeps;

import com.zalvedex.offer.action.BaseTwoForOneUpsellAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class defines the specific upsell action for the offer.
 */
public class UpsellAction extends BaseTwoForOneUpsellAction {
    public UpsellAction() {
        super();
    }

    public ActionForward offerExecute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, OfferTemplate offer) throws Exception {

        // Returns the forward from the base, and any exception thrown there reaches the caller
        // unhandled.
        return super.processOfferAction(mapping, form, request, response, offer);
    }
}
