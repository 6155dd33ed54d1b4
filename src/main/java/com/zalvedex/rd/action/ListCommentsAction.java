/*
 * Lists user comments for the site whose numeric id is the siteId context init parameter: it hands
 * the request and that id to a new UserCommentPaginator, then returns the success forward.
 */
package com.zalvedex.rd.action;

import com.zalvedex.rd.action.helper.UserCommentPaginator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListCommentsAction extends Action {

	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		
		UserCommentPaginator paginator=new UserCommentPaginator();
		
		paginator.paginateComments(request, Integer.parseInt(getServlet().getServletContext().getInitParameter("siteId")));


		return mapping.findForward("success");
	}

	
	
	
}
