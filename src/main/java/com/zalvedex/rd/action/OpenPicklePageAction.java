/*
 * Adds the category whose numeric id is configured as the mapping parameter to the breadcrumb,
 * then forwards to success.
 */
package com.zalvedex.rd.action;

import com.zalvedex.rd.delegate.BreadcrumbUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenPicklePageAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// A missing or non-numeric mapping parameter throws NumberFormatException out of execute.
		int categoryId = Integer.parseInt(mapping.getParameter());
	
		//add this category to the bread crumb.
		BreadcrumbUtil.overloadBreadcrumb(categoryId, request);

		return mapping.findForward("success");
	}
}
