/*
 * Loads the single content item identified by the CONTENT_ID constant, puts it in the "content"
 * request attribute and forwards to success.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenNationwidePollAction extends Action {

	private static int CONTENT_ID = 42;

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
								 HttpServletResponse response) throws Exception {

		Content content = pullContent(request);
		request.setAttribute("content", content);
		
		return mapping.findForward("success");
	}
	

	/**
	 * Looks up the content by the constant id through the ContentHandler singleton. A
	 * ContentManagerException propagates out of execute unhandled.
	 */
	protected Content pullContent(HttpServletRequest request)
			throws ContentManagerException, NumberFormatException {

		ContentHandler contentHandler = ContentHandler.getInstance();

		return contentHandler.getContent(CONTENT_ID);
	}
	
}
