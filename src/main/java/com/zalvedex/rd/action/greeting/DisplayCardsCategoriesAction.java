/*
 * Loads the child categories of the configured greetings parent category and stores them in the
 * session for the category view. The parent id comes from a resource bundle that is read when the
 * action object is created.
 */
package com.zalvedex.rd.action.greeting;

import com.zalvedex.content.dao.ContentCategoryManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayCardsCategoriesAction extends Action {

	/**
	 * The bundle is loaded when the instance is created, so a missing bundle fails at creation
	 * time rather than per request.
	 */
	private ResourceBundle bundle = ResourceBundle.getBundle("com.zalvedex.ecards.Ecards");
	/**
	 * This initialiser depends on bundle having been set, which holds only because it is declared
	 * after bundle.
	 */
	private final String GREETINGS_PARENT_CATEGORY_ID =  
		bundle.getString("ecards.parent.categoryId");
	private static final String REQUEST_GREETINGS_CATEGORIES_LIST = "greetingsCategoriesList";

	public DisplayCardsCategoriesAction() {
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
		throws Exception {
		try {
			ContentCategoryManager contentCategoryManager = 
				new ContentCategoryManager();
			// The id is parsed on every request, so a non-numeric bundle value throws here each
			// time.
			List greetingsCategories = 
				contentCategoryManager.getContentCategoriesForParent(Integer.parseInt(GREETINGS_PARENT_CATEGORY_ID));

			// now put into the session
			request.getSession().setAttribute(REQUEST_GREETINGS_CATEGORIES_LIST, greetingsCategories);

			return mapping.findForward("success");
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()",  e);
			throw e;
		}
	}
}
