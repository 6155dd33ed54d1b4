/*
 * Gift one-click step that adds no behaviour of its own; the inherited one-click offer processing
 * handles the whole request.
 */
package com.zalvedex.offer.action.gift;

import com.zalvedex.offer.action.BaseOneClickAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GiftOneClickAction extends
		BaseOneClickAction {

	/**
	 * Passes all five arguments through unchanged and returns whatever forward processOfferAction
	 * yields, null included.
	 */
	public ActionForward offerExecute(
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			OfferTemplate offerTemplate)
			throws Exception {
		return super.processOfferAction(mapping, form, request, response, offerTemplate);
	}
	
}
