package com.zalvedex.offer.action.twoforonesweeps;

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
     * Entry point for the two-recipient step of the sweeps variant; it uses the same sid as its
     * one-recipient step.
     */
    public ActionForward offerExecute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, OfferTemplate offer) throws Exception {
        // Must precede processOfferAction; a session is created if missing, and any earlier sid is
        // replaced.
        request.getSession(true).setAttribute("sid", "75");

        return super.processOfferAction(mapping, form, request, response, offer);
    }
}
