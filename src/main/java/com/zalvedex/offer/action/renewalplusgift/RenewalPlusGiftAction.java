/*
 * Entry action for the renewal-plus-gift offer: it tags the session and leaves all order work to
 * BaseRenewalPlusGiftAction.
 */
package com.zalvedex.offer.action.renewalplusgift;

import com.zalvedex.offer.action.BaseRenewalPlusGiftAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RenewalPlusGiftAction extends BaseRenewalPlusGiftAction {
	
	public ActionForward offerExecute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,
		OfferTemplate offerTemplate)
		throws Exception {
		// Writes sid "72", the same value RenewalAction uses, creating the session if none exists
		// and overwriting any sid already stored.
		request.getSession(true).setAttribute("sid", "72");
		return super.processOfferAction(mapping, form, request, response, offerTemplate);
	}	
}
