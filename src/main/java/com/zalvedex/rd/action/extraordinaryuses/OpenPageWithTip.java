/*
 * Picks one random content item between content ids 31 and 155, with null as the third argument,
 * and stores it as the "tip" request attribute before the inherited forward action dispatches to
 * the configured page.
 */
package com.zalvedex.rd.action.extraordinaryuses;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.ForwardAction;

/**
 * 
 * <p>
 * Open the page that shows a random tip 
 * section
 * </p>
 *
 */
public class OpenPageWithTip extends ForwardAction {
	private static final String REQUEST_TIP_KEY = "tip";
    
    private static final int TOOLS_QUIZZES_CATEGORY_ID = 12; //category 12 is the tools and quizzes type

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ContentHandler ch = ContentHandler.getInstance();
		Content tip = ch.getRandomContent(new Integer(31), new Integer(155), null);
		// Set before super.execute so the forwarded page can read it.
		request.setAttribute(REQUEST_TIP_KEY, tip);
		return super.execute(mapping, form, request, response);
	}


}
