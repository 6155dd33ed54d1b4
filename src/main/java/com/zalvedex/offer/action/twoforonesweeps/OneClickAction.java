/*
 * Passes the one-click step of this offer to the base one-click processing; the recipient actions
 * in this package set the sid attribute, but this one sets nothing before delegating.
 */
package com.zalvedex.offer.action.twoforonesweeps;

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

        // Returns the base's forward unchanged, and base exceptions are not caught here.
        return super.processOfferAction(mapping, form, request, response, offer);
    }
}
