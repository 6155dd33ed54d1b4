/*
 * Renewal-only step: it stores sid "108" in the session, then hands the request to the inherited
 * renewal processing.
 */
package com.zalvedex.offer.action.grandprizerenewalsweeps;

import com.zalvedex.offer.action.BaseRenewalOnlyAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RenewalAction extends BaseRenewalOnlyAction {

	@Override
	public ActionForward offerExecute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			OfferTemplate offerTemplate) throws Exception {
		// Created if absent; RenewalPlusGiftAction stores the same "108", while this package's
		// UpsellAction stores none.
		request.getSession(true).setAttribute("sid","108");
		return super.processOfferAction(mapping, form, request, response, offerTemplate);
	}
}
