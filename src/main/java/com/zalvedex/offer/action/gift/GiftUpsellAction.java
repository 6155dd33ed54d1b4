/*
 * Gift upsell step that delegates the request entirely to the inherited single-gift upsell
 * processing.
 */
package com.zalvedex.offer.action.gift;

import com.zalvedex.offer.action.BaseSingleGiftUpsellAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GiftUpsellAction extends BaseSingleGiftUpsellAction {

	@Override
	public ActionForward offerExecute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			OfferTemplate offerTemplate) throws Exception {
		return super.processOfferAction(mapping, form, request, response, offerTemplate);
	}
}
