/*
 * Delegates the one-click step of this offer to the base one-click processing; unlike the
 * recipient actions in this package, it stores no sid in the session first.
 */
package com.zalvedex.offer.action.twoforone;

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

        // Returns the base's forward unchanged and catches none of its exceptions.
        return super.processOfferAction(mapping, form, request, response, offer);
    }
}
