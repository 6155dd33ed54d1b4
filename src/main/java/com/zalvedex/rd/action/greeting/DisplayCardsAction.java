/*
 * Lists the greeting cards of one content category: it takes the category id from the request
 * parameter, or else from the action mapping's parameter, fetches the matching content and stores
 * both the list and the id in the session for the view.
 */
package com.zalvedex.rd.action.greeting;

import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayCardsAction extends Action {

	/**
	 * Content type id passed to ContentManager to select greeting content.
	 */
	private static final int GREETINGS_CONTENT_TYPE = 24;
    /**
     * The same string is used as the request parameter name and as the session attribute name.
     */
    private static final String SESSION_CONTENT_CATEGORY_ID = "contentCategoryId";
    private static final String SESSION_GREETINGS_LIST = "greetingsList";

	public DisplayCardsAction() {
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
		throws Exception {
		try {
			// get this category
			String strContentCategoryId = request.getParameter(SESSION_CONTENT_CATEGORY_ID);
	
			//if null or zero length test for mapping parms passed in
			if (strContentCategoryId == null || strContentCategoryId.trim().length() == 0) {
				// For example, a request without contentCategoryId whose mapping parameter is "12"
				// lists category 12.
				strContentCategoryId = mapping.getParameter();
			}
			//if still null then throw exception
			if (strContentCategoryId == null || strContentCategoryId.trim().length() == 0) {
				// Caught by the outer catch, where it is logged and rethrown like any other
				// failure.
				throw new NullPointerException("Cannot find content category ID anywhere.");
			}
			ContentManager contentManager = new ContentManager();
			// The id is parsed without trimming, so a value such as " 12" passes the blank check
			// but makes parseInt throw.
			List greetings = contentManager.getContentsForTypeAndCategory(GREETINGS_CONTENT_TYPE ,
						Integer.parseInt(strContentCategoryId), 0);
	
			// now put into the session
			request.getSession().setAttribute(SESSION_GREETINGS_LIST, greetings);
			// store the category as well, used to link to change category
			request.getSession().setAttribute(SESSION_CONTENT_CATEGORY_ID, strContentCategoryId);
	
			return mapping.findForward("success");
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()",  e);
			throw e;
		}
	}
}
