/*
 * Shows the newsletter archive for one category. The category resolved from the request or URL
 * pattern is passed to ContentManager.getNewsletterForCategory, and the result is wrapped in an
 * ArchiveBean titled with the category name. The category and the bean are both set as request
 * attributes before the 301 redirect check runs last, and then the success forward is returned.
 * Exceptions are logged at SEVERE and rethrown.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.ArchiveBean;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Open the newsletter archive on a specific category.
 * @see com.zalvedex.content.dao.ContentManager#getNewsletterForCategory(com.zalvedex.content.bean.ContentCategory)
 */
public class OpenNewsletterCategoryArchiveAction extends ContentCategoryAction {

	/**
	 * Pattern handed to the inherited ContentCategoryAction logic through getUrlPattern.
	 */
	private static final String CONTENT_PATTERN_URL = "newsletter/archive/";

	/** Default constructor */
	public OpenNewsletterCategoryArchiveAction() {
	}

	/** Main Action execute method */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		try {

			// A new ContentManager is created on every request; the archive is not shared between
			// requests.
			ContentManager contentManager = new ContentManager();

			ContentCategory category = pullContentcategory(mapping, request);
			List newsletterList = contentManager.getNewsletterForCategory(category);

			ArchiveBean newsletterArchive = new ArchiveBean();
			newsletterArchive.setTitle(category.getName());
			newsletterArchive.setList(newsletterList);
			// The bean takes the category id as an Integer, so the int id is boxed here.
			newsletterArchive.setCategoryId(new Integer(category.getContentCategoryId()));

			request.setAttribute("contentCategory", category);
			request.setAttribute("newsletterArchive", newsletterArchive);

			// done at the very end of the action
			redirect301(category, request, response);

			return mapping.findForward("success");

		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);

			throw e; 
		}
	}

	/** @return the url pattern for this action */
	@Override
	protected String getUrlPattern() {
		return CONTENT_PATTERN_URL;
	}

}
