/*
 * Sends the shopper back to the landing page of the store in the session; the true flag makes it a
 * browser redirect.
 */
package com.zalvedex.store.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class KeepShoppingAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response)
	throws Exception {
	
		// generate URL
		String path = "/storeLanding.do?storeid=" +
				request.getSession().getAttribute("storeid");

		return new ActionForward(path, true);
	}

}
