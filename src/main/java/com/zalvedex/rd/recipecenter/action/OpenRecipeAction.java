/*
 * Shows one recipe. It reads the "recipeId" parameter, fetches that recipe and then its categories
 * through one manager, and puts both in request scope before forwarding to "success".
 */
package com.zalvedex.rd.recipecenter.action;

import com.zalvedex.rd.recipecenter.bean.Recipe;
import com.zalvedex.rd.recipecenter.dao.RecipeCenterManager;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenRecipeAction extends Action{
	
	private static final String REQUEST_PARAM_RECIPE_ID = "recipeId";
	private static final String REQUEST_PARAM_RECIPE = "recipe";
	private static final String REQUEST_PARAM_RECIPE_CATEGORY_LIST = "recipeCategoryList";
	
	public OpenRecipeAction(){
		super();
	}
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
									HttpServletRequest request, HttpServletResponse response) throws Exception{
		String recipeId = request.getParameter(REQUEST_PARAM_RECIPE_ID);
		
		// A missing or empty id is rejected with a NullPointerException before any lookup. A
		// non-numeric id such as "abc" passes this check and fails in Integer.parseInt with a
		// NumberFormatException.
		if(recipeId == null || recipeId.length() == 0){
			throw new NullPointerException("\"" + REQUEST_PARAM_RECIPE_ID + "\" parameter cannot be null.");
		}
		
		RecipeCenterManager recipeCenterManager = new RecipeCenterManager();
		
		Recipe recipe = recipeCenterManager.getRecipe(Integer.parseInt(recipeId));
		if(recipe != null){
			request.setAttribute(REQUEST_PARAM_RECIPE, recipe);

			// Categories are fetched only once the recipe exists, using the same id as an Integer.
			List recipeCategoryList = recipeCenterManager.getCategoriesForRecipes(new Integer(recipeId));
			request.setAttribute(REQUEST_PARAM_RECIPE_CATEGORY_LIST, recipeCategoryList);

			return mapping.findForward("success");
		}
		else{
			// An id with no matching recipe ends here with a plain Exception instead of a forward.
			throw new Exception("Cannot find recipe with ID equals to " + recipeId);
		}
	}
}
