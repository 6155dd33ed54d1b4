/*
 * Renewal-plus-gift step: it stores sid "108" in the session and delegates the request to the
 * inherited renewal-plus-gift processing.
 */
package com.zalvedex.offer.action.grandprizerenewalsweeps;

import com.zalvedex.offer.action.BaseRenewalPlusGiftAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RenewalPlusGiftAction extends BaseRenewalPlusGiftAction {

	@Override
	public ActionForward offerExecute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			OfferTemplate offerTemplate) throws Exception {
		
		// The attribute is written before delegating, so it is already in the session when
		// processOfferAction runs.
		request.getSession(true).setAttribute("sid","108");
		return super.processOfferAction(mapping, form, request, response, offerTemplate);
	}
}
