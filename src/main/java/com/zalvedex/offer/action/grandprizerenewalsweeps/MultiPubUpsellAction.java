/*
 * Multi-publication upsell step for this offer family; the inherited multi-pub upsell processing
 * handles the request.
 */
package com.zalvedex.offer.action.grandprizerenewalsweeps;

import com.zalvedex.offer.action.BaseMultiPubUpsellAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MultiPubUpsellAction extends BaseMultiPubUpsellAction {

	/**
	 * All arguments pass straight through, and the base forward is returned without inspection or
	 * change.
	 */
	@Override
	public ActionForward offerExecute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			OfferTemplate offerTemplate) throws Exception {
		
		return super.processOfferAction(mapping, form, request, response, offerTemplate);
	}
}
