/*
 * Upsell step of the renewal-plus-gift flow; it adds no behaviour of its own and returns whatever
 * BaseRenewalPlusGiftUpsellAction's processing yields.
 */
package com.zalvedex.offer.action.renewalplusgift;

import com.zalvedex.offer.action.BaseRenewalPlusGiftUpsellAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UpsellAction extends BaseRenewalPlusGiftUpsellAction {

	public ActionForward offerExecute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,
		OfferTemplate offerTemplate)
		throws Exception {
		// No sid is set here, so the session keeps whatever sid it already held, if any.
		return super.processOfferAction(mapping, form, request, response, offerTemplate);
	}	
}
