/*
 * Renewal-only entry action that tags the session and then runs the shared processing from
 * BaseRenewalOnlyAction unchanged.
 */
package com.zalvedex.offer.action.renewalplusgift;

import com.zalvedex.offer.action.BaseRenewalOnlyAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RenewalAction extends BaseRenewalOnlyAction {

	public ActionForward offerExecute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,
		OfferTemplate offerTemplate)
		throws Exception {
		// Writes sid "72", the same value RenewalPlusGiftAction uses, before delegating;
		// setAttribute replaces any sid already in the session.
		request.getSession(true).setAttribute("sid", "72");
		return super.processOfferAction(mapping, form, request, response, offerTemplate);
	}	
}
