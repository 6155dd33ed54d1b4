/*
 * Declares the offerExecute callback, which takes the usual Struts action arguments plus an
 * OfferTemplate, returns an ActionForward and may throw any exception.
 */
package com.zalvedex.offer.action;

import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public interface OfferActionInterface {
	public ActionForward offerExecute(ActionMapping actionMapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response, OfferTemplate offerTemplate)
			throws Exception;
}
