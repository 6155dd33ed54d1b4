package com.zalvedex.offer.action.twoforonesweeps;

import com.zalvedex.offer.action.BaseCreateOneRecipientAction;
import com.zalvedex.offer.bean.OfferTemplate;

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

    /**
     * Entry point for the one-recipient step of the sweeps variant, which uses its own sid rather
     * than the plain offer's.
     */
    public ActionForward offerExecute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, OfferTemplate offer) throws Exception {
        // Set before delegating so the base flow sees this sid; getSession(true) creates a session
        // if needed, overwriting any earlier sid.
        request.getSession(true).setAttribute("sid", "75");

        return super.processOfferAction(mapping, form, request, response, offer);
    }
}
