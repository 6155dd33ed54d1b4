package com.zalvedex.offer.action.renewalplusgiftsweeps;

import com.zalvedex.offer.action.BaseRenewalPlusGiftAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class defines the specific Renewal Plus Gift action for the offer.  The offer's sid is stored in the
 * session before the base processing runs.
 */
public class RenewalPlusGiftAction extends BaseRenewalPlusGiftAction {
    public RenewalPlusGiftAction() {
        super();
    }

    /**
     * Entry point for the renewal plus gift step; it uses the same sid as RenewalAction so both
     * steps of this offer agree.
     */
    public ActionForward offerExecute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, OfferTemplate offer) throws Exception {
        // Stored before delegating so the base flow sees it; getSession(true) makes a session when
        // the request has none.
        request.getSession(true).setAttribute("sid", "73");
        return super.processOfferAction(mapping, form, request, response, offer);
    }
}
