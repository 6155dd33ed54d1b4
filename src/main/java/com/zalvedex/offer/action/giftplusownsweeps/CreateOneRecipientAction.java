/*
 * Gift-plus-own create-recipient step: it stores sid "107" in the session, then lets the inherited
 * one-recipient processing handle the request.
 */
package com.zalvedex.offer.action.giftplusownsweeps;

import com.zalvedex.offer.action.BaseCreateOneRecipientAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CreateOneRecipientAction extends BaseCreateOneRecipientAction {

	@Override
	public ActionForward offerExecute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			OfferTemplate offerTemplate) throws Exception {
		
	    // The value is set before delegating, creating the session if needed; GiftPlusOwnAction in
	    // this package stores the same value.
	    request.getSession(true).setAttribute("sid","107");
		return super.processOfferAction(mapping, form, request, response, offerTemplate);
	}
}
