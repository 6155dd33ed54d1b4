/*
 * Gift-plus-own upsell step that delegates the request entirely to the inherited gift-plus-own
 * upsell processing.
 */
package com.zalvedex.offer.action.giftplusownsweeps;

import com.zalvedex.offer.action.BaseGiftPlusOwnUpsellAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UpsellAction extends BaseGiftPlusOwnUpsellAction {

	/**
	 * Unlike the other actions in this package, it stores no sid, so the session keeps any value
	 * set earlier.
	 */
	@Override
	public ActionForward offerExecute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			OfferTemplate offerTemplate) throws Exception {
		return super.processOfferAction(mapping, form, request, response, offerTemplate);
	}
}
