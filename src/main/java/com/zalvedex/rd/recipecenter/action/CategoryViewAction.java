/*
 * Loads the recipes grouped by category through a new manager on every request and passes them to
 * the "success" view in the request attribute "categoryList". Nothing is cached between requests.
 */
package com.zalvedex.rd.recipecenter.action;

import com.zalvedex.rd.recipecenter.dao.RecipeCenterManager;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CategoryViewAction extends Action{
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		RecipeCenterManager recipeManager = new RecipeCenterManager();
		// This is not cached in the servlet context as the search option lists are, so each page
		// view queries the manager again.
		List recipeList = recipeManager.getRecipesByCategory();
		request.setAttribute("categoryList",recipeList);
		return mapping.findForward("success");
	}

}
