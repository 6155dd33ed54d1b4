/*
 * Renewal-plus-gift upsell step that delegates the request entirely to the inherited upsell
 * processing.
 */
package com.zalvedex.offer.action.grandprizerenewalsweeps;

import com.zalvedex.offer.action.BaseRenewalPlusGiftUpsellAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UpsellAction extends BaseRenewalPlusGiftUpsellAction {
	/**
	 * No sid is stored here, so whatever value the renewal steps wrote earlier stays in the
	 * session.
	 */
	@Override
	public ActionForward offerExecute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			OfferTemplate offerTemplate) throws Exception {
		return super.processOfferAction(mapping, form, request, response, offerTemplate);
	}
}
