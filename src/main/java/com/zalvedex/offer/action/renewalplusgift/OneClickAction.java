/*
 * Entry action for the renewal-plus-gift flow that hands every request straight to the one-click
 * processing inherited from BaseOneClickAction.
 */
package com.zalvedex.offer.action.renewalplusgift;

import com.zalvedex.offer.action.BaseOneClickAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OneClickAction extends BaseOneClickAction {

	public ActionForward offerExecute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,
		OfferTemplate offerTemplate)
		throws Exception {
		
		// Unlike RenewalAction and RenewalPlusGiftAction, no sid is written to the session before
		// delegating.
		return super.processOfferAction(mapping, form, request, response, offerTemplate);
	}	
}
