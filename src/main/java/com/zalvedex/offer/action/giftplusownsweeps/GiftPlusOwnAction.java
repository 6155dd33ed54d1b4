/*
 * Gift-plus-own offer step: it stores sid "107" in the session and hands the request to the
 * inherited gift-plus-own processing.
 */
package com.zalvedex.offer.action.giftplusownsweeps;

import com.zalvedex.offer.action.BaseGiftPlusOwnAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GiftPlusOwnAction extends BaseGiftPlusOwnAction {

	public ActionForward offerExecute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			OfferTemplate offerTemplate) throws Exception {
		
		// getSession(true) guarantees a session exists, so the attribute is in place before
		// processOfferAction is called.
		request.getSession(true).setAttribute("sid","107");
		return super.processOfferAction(mapping, form, request, response, offerTemplate);
	}
}
