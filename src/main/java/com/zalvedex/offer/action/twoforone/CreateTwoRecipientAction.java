package com.zalvedex.offer.action.twoforone;

import com.zalvedex.offer.action.BaseCreateTwoRecipientAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class defines the specific Create Two Recipient action for the offer.  The offer's sid is stored in the
 * session before the base processing runs.
 */
public class CreateTwoRecipientAction extends BaseCreateTwoRecipientAction {
    public CreateTwoRecipientAction() {
        super();
    }

    /**
     * Entry point for the two-recipient step; it uses the same sid as the one-recipient step of
     * this offer.
     */
    public ActionForward offerExecute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, OfferTemplate offer) throws Exception {
        // Must come before the base processing; getSession(true) ensures a session exists,
        // overwriting any earlier sid.
        request.getSession(true).setAttribute("sid", "74");

        return super.processOfferAction(mapping, form, request, response, offer);
    }
}
