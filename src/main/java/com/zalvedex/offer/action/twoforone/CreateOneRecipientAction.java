/*
 * Stores the sid value in the HTTP session, runs the base create-one-recipient processing, and
 * logs before and after so that the chosen forward shows up in the log.
 */
package com.zalvedex.offer.action.twoforone;

import com.zalvedex.offer.action.BaseCreateOneRecipientAction;
import com.zalvedex.offer.bean.OfferTemplate;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class defines the specific Create One Recipient action for the offer.  The offer's sid is stored in the
 * session before the base processing runs.
 */
public class CreateOneRecipientAction extends BaseCreateOneRecipientAction {
    public CreateOneRecipientAction() {
        super();
    }

    public ActionForward offerExecute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, OfferTemplate offer) throws Exception {
        LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "offerExecute() started", "Calling processOfferAction.");
        ActionForward retval = null;
        // getSession(true) creates a session when none exists, so the attribute is stored even on
        // a first request, replacing any sid already there.
        request.getSession(true).setAttribute("sid", "74");
        retval = super.processOfferAction(mapping, form, request, response, offer);
        // Runs only when the base call returns normally; a null forward is logged as the text
        // null.
        LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "offerExecute() complted ","forwarding to ==>" + retval);
        return retval;
    }
}
