/*
 * Prepares the advanced search page by making sure six option lists are present as servlet-context
 * attributes. Each missing list is loaded from the manager by a numeric category id from 1 to 6.
 * Because the lists sit in application scope, they are shared by every user and are not reloaded
 * by this code once stored. SearchRecipes reads the same attribute names to turn selected keys
 * back into labels, so these lists must be cached before a search uses them. OpenSimpleSearch
 * fills the recipe-types entry under the same name.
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

public class OpenAdvancedSearch extends Action {
	
	/**
	 * These names must stay equal to the ones SearchRecipes reads and, for recipe types, the one
	 * OpenSimpleSearch writes.
	 */
	private static final String RECIPE_TYPES_LIST = "recipeTypesList";
	private static final String SEASONS_LIST = "seasonsList";
	private static final String DIETARY_PREFERENCES_LIST = "dietaryPreferencesList";
	private static final String PREPARATION_TIMES_LIST = "preparationTimesList";
	private static final String DIFFICULTY_LEVELS_LIST = "difficultyLevelsList";
	private static final String CUISINES_LIST = "cuisinesList";
	
	public OpenAdvancedSearch(){
		super();
	}
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
									HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The manager is created even when every list is already cached, and is used only for the
		// lookups below.
		RecipeCenterManager recipeCenterManager = new RecipeCenterManager();
		// Each of the six blocks follows this check-then-load pattern. Under the servlet rules,
		// storing a null list removes the attribute, so a null result is looked up again on the
		// next request.
		List recipeTypesList = (List)request.getSession().getServletContext().getAttribute(RECIPE_TYPES_LIST);
		if(recipeTypesList == null){
			recipeTypesList = recipeCenterManager.getCategoryElements(1);
			request.getSession().getServletContext().setAttribute(RECIPE_TYPES_LIST, recipeTypesList);
		}
		
		List seasonsList = (List)request.getSession().getServletContext().getAttribute(SEASONS_LIST);
		if(seasonsList == null){
			seasonsList = recipeCenterManager.getCategoryElements(2);
			request.getSession().getServletContext().setAttribute(SEASONS_LIST, seasonsList);
		}
		
		List dietaryPreferencesList = (List)request.getSession().getServletContext().getAttribute(DIETARY_PREFERENCES_LIST);
		if(dietaryPreferencesList == null){
			dietaryPreferencesList = recipeCenterManager.getCategoryElements(3);
			request.getSession().getServletContext().setAttribute(DIETARY_PREFERENCES_LIST, dietaryPreferencesList);
		}
		
		List preparationTimesList = (List)request.getSession().getServletContext().getAttribute(PREPARATION_TIMES_LIST);
		if(preparationTimesList == null){
			preparationTimesList = recipeCenterManager.getCategoryElements(4);
			request.getSession().getServletContext().setAttribute(PREPARATION_TIMES_LIST, preparationTimesList);
		}
		
		List difficultyLevelsList = (List)request.getSession().getServletContext().getAttribute(DIFFICULTY_LEVELS_LIST);
		if(difficultyLevelsList == null){
			difficultyLevelsList = recipeCenterManager.getCategoryElements(5);
			request.getSession().getServletContext().setAttribute(DIFFICULTY_LEVELS_LIST, difficultyLevelsList);
		}
		
		List cuisinesList = (List)request.getSession().getServletContext().getAttribute(CUISINES_LIST);
		if(cuisinesList == null){
			cuisinesList = recipeCenterManager.getCategoryElements(6);
			request.getSession().getServletContext().setAttribute(CUISINES_LIST, cuisinesList);
		}
		
		return mapping.findForward("success");
	}
}
