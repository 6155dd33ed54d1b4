package com.zalvedex.offer.action.renewalplusgiftsweeps;

import com.zalvedex.offer.action.BaseRenewalOnlyAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class defines the specific Renewal action for the offer.  The offer's sid is stored in the
 * session before the base processing runs.
 */
public class RenewalAction extends BaseRenewalOnlyAction {
    public RenewalAction() {
        super();
    }

    /**
     * Entry point for this offer's renewal step; it fixes the session sid before delegating.
     */
    public ActionForward offerExecute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, OfferTemplate offer) throws Exception {
        // The sid must be in the session before processOfferAction runs, since the base flow reads
        // the session after this. getSession(true) creates a session if none exists, so the
        // attribute is always set.
        request.getSession(true).setAttribute("sid", "73");
        return super.processOfferAction(mapping, form, request, response, offer);
    }
}
