/*
 * One-click step for this offer family; the shared one-click base processing handles the request.
 */
package com.zalvedex.offer.action.grandprizerenewalsweeps;

import com.zalvedex.offer.action.BaseOneClickAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OneClickAction extends BaseOneClickAction {

	/**
	 * It sets no session attributes first, so the base sees the session exactly as earlier steps
	 * left it.
	 */
	@Override
	public ActionForward offerExecute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			OfferTemplate offerTemplate) throws Exception {
		
		return super.processOfferAction(mapping, form, request, response, offerTemplate);
	}
}
