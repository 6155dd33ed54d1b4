/*
 * Prepares the simple search page by making sure the recipe-type options (category id 1) are
 * cached in the servlet context under "recipeTypesList", then forwards to "success".
 * OpenAdvancedSearch and SearchRecipes use the same attribute.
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

public class OpenSimpleSearch extends Action {
	
	private static final String RECIPE_TYPE_LIST = "recipeTypesList"; 
	
	public OpenSimpleSearch(){
		super();
	}
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
								HttpServletRequest request, HttpServletResponse response) throws Exception {
		// When the list is already cached, no manager is created and the block below is skipped.
		List recipeTypeList = (List)request.getSession().getServletContext().getAttribute(RECIPE_TYPE_LIST);
		
		if(recipeTypeList == null){
			RecipeCenterManager recipeCenterManager;
			synchronized(request){
				recipeCenterManager = new RecipeCenterManager();
				recipeTypeList = recipeCenterManager.getCategoryElements(1);
				request.getSession().getServletContext().setAttribute(RECIPE_TYPE_LIST, recipeTypeList);
			}
		}
		return mapping.findForward("success");
	}
}
