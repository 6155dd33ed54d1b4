/*
 * Handles the gift create-order step. It stores a fixed sid value in the session, hands the
 * request to the inherited one-recipient processing, and logs before and after.
 */
package com.zalvedex.offer.action.gift;

import com.zalvedex.offer.action.BaseCreateOneRecipientAction;
import com.zalvedex.offer.bean.OfferTemplate;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CreateGiftOrderAction extends BaseCreateOneRecipientAction {

	public ActionForward offerExecute(
	ActionMapping mapping,
	ActionForm form,
	HttpServletRequest request,
	HttpServletResponse response,
	OfferTemplate offerTemplate) throws Exception {
		
		LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(),
						"offerExecute() started", "Calling processOfferAction.");
		
			
		ActionForward actionForward = null;
		// getSession(true) creates a session when none exists, so the sid attribute is stored
		// before the inherited processing runs.
		request.getSession(true).setAttribute("sid","69");
		actionForward=super.processOfferAction(mapping, form, request, response, offerTemplate);
			
		LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(),
				"offerExecute() complted ", "forwarding to ==>" + actionForward);
		return actionForward;
	}

}
