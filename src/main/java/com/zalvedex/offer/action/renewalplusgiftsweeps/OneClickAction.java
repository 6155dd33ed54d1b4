/*
 * Hands the one-click step of this offer to the base one-click processing with no extra work,
 * passing every argument through unchanged and returning the forward the base produces.
 */
package com.zalvedex.offer.action.renewalplusgiftsweeps;

import com.zalvedex.offer.action.BaseOneClickAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class defines the specific One Click action for the offer.
 */
public class OneClickAction extends BaseOneClickAction {
    public OneClickAction() {
        super();
    }

    public ActionForward offerExecute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                       HttpServletResponse response, OfferTemplate offer) throws Exception {
        // Any exception thrown by the base call reaches the caller unhandled.
        return super.processOfferAction(mapping, form, request, response, offer);
    }
}
