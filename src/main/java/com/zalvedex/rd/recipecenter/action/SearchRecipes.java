/*
 * Runs a recipe search from the submitted RecipeSearchForm. Each criterion that was given is set
 * as a filter on a new manager and also turned into readable text. Selected keys are translated to
 * labels by scanning the option lists that OpenAdvancedSearch or OpenSimpleSearch cached in the
 * servlet context. After all filters are set, searchRecipes() runs once. Its results and the
 * option texts go into a new SearchInfo, which is stored in the session under "searchInfo".
 */
package com.zalvedex.rd.recipecenter.action;

import com.zalvedex.rd.recipecenter.dao.RecipeCenterManager;
import com.zalvedex.util.Property;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SearchRecipes extends Action{
	
	/**
	 * These are the keys under which the display text for each criterion is stored in SearchInfo.
	 */
	private static final String RECIPE_TYPES_PROPERTY = "recipeTypes";
	private static final String SEASONS_PROPERTY = "seasons";
	private static final String KEYWORDS_PROPERTY = "keywords";
	private static final String DIETARY_PREFERENCES_PROPERTY = "dietaryPreferences";
	private static final String PREPARATION_TIMES_PROPERTY = "preparationTimes";
	private static final String DIFFICULTY_LEVELS_PROPERTY = "difficultyLevels";
	private static final String CUISINES_PROPERTY = "cuisines";
	
	private static final String SESSION_PARAM_SEARCH_INFO = "searchInfo";
	
	/**
	 * These servlet-context names must match the ones written by OpenAdvancedSearch and
	 * OpenSimpleSearch, or the lookups below return null.
	 */
	private static final String RECIPE_TYPES_LIST = "recipeTypesList";
	private static final String SEASONS_LIST = "seasonsList";
	private static final String DIETARY_PREFERENCES_LIST = "dietaryPreferencesList";
	private static final String PREPARATION_TIMES_LIST = "preparationTimesList";
	private static final String DIFFICULTY_LEVELS_LIST = "difficultyLevelsList";
	private static final String CUISINES_LIST = "cuisinesList";
	
	
	public SearchRecipes(){
		super();
	}
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
									HttpServletRequest request, HttpServletResponse response) throws Exception {
		RecipeSearchForm recipeSearchForm = (RecipeSearchForm)form;
		RecipeCenterManager recipeCenterManager = new RecipeCenterManager();
		
		// A new SearchInfo is built for each search, so options and page number from an earlier
		// search do not carry over.
		SearchInfo searchInfo = new SearchInfo();
		
		String keywords = recipeSearchForm.getKeywords();
		// Empty keywords are treated like missing ones: no filter is set and no option text is
		// stored.
		if(keywords != null && keywords.length() > 0){
			recipeCenterManager.setKeywords(keywords);
			searchInfo.setSearchOptions(KEYWORDS_PROPERTY, keywords);
		}
		
		String[] recipeTypes = recipeSearchForm.getRecipeTypes();
		
		if(recipeTypes != null){
			StringBuffer textRecipeTypes = new StringBuffer();
			
			// Only the first value is tested. If it is "All" in any letter case, no type filter is
			// set and the text is just "All".
			if(recipeTypes[0].equalsIgnoreCase("All")){
				textRecipeTypes.append("All");
			}
			else{
				// Every selected key is sent to the manager as a type filter here, including an
				// "All" that is not in first place.
				recipeCenterManager.setRecipeTypes(recipeTypes);
				List allRecipeTypes = (List)request.getSession().getServletContext().getAttribute(RECIPE_TYPES_LIST);
				int length = recipeTypes.length;
				// For each key, the first cached Property whose key as a string equals it appends
				// ", " and its value. For example, keys "3" and "7" with labels X and Y give ", X,
				// Y", which becomes "X, Y" after the two deletions. If no key matches, the buffer
				// is empty and deleteCharAt throws a StringIndexOutOfBoundsException.
				for(int i=0; i<length; i++){
					Property property;
					Iterator it = allRecipeTypes.iterator();
					while(it.hasNext()){
						property = (Property)it.next();
						if(recipeTypes[i].equals(String.valueOf(property.getKey()))){
							textRecipeTypes.append(", ").append(property.getValue());
							break;
						}
					}
				}
				// drop the leading ", "
				textRecipeTypes.deleteCharAt(0);
				textRecipeTypes.deleteCharAt(0);
			}
			searchInfo.setSearchOptions(RECIPE_TYPES_PROPERTY, textRecipeTypes);
		}
		
		String[] seasons = recipeSearchForm.getSeasons();
		if(seasons != null){
			StringBuffer textSeasons = new StringBuffer();
			
			// Seasons have no "all" value, so every submitted key becomes a filter.
			recipeCenterManager.setSeasons(seasons);
			// This is null unless the seasons list was cached earlier; with null, the iterator
			// call below throws a NullPointerException.
			List allSeasons = (List)request.getSession().getServletContext().getAttribute(SEASONS_LIST);
			int length = seasons.length;
			for(int i=0; i<length; i++){
				Property property;
				Iterator it = allSeasons.iterator();
				while(it.hasNext()){
					property = (Property)it.next();
					if(seasons[i].equals(String.valueOf(property.getKey()))){
						textSeasons.append(", ").append(property.getValue());
						break;
					}
				}
			}
			// Strips the leading ", " the same way. At least one key must match a cached season,
			// or this throws on the empty buffer.
			textSeasons.deleteCharAt(0);
			textSeasons.deleteCharAt(0);
			searchInfo.setSearchOptions(SEASONS_PROPERTY, textSeasons);
		}
		
		String[] dietaryPreferences = recipeSearchForm.getDietaryPreferences();
		if(dietaryPreferences != null){
			StringBuffer textDietaryPreferences = new StringBuffer();
			
			// Dietary preferences follow the seasons pattern: every key is set as a filter, and
			// labels come from the cached list.
			recipeCenterManager.setDietaryPreferences(dietaryPreferences);
			List allDietaryPreferences = (List)request.getSession().getServletContext().getAttribute(DIETARY_PREFERENCES_LIST);
			int length = dietaryPreferences.length;
			for(int i=0; i<length; i++){
				Property property;
				Iterator it = allDietaryPreferences.iterator();
				while(it.hasNext()){
					property = (Property)it.next();
					if(dietaryPreferences[i].equals(String.valueOf(property.getKey()))){
						textDietaryPreferences.append(", ").append(property.getValue());
						break;
					}
				}
			}
			textDietaryPreferences.deleteCharAt(0);
			textDietaryPreferences.deleteCharAt(0);
			searchInfo.setSearchOptions(DIETARY_PREFERENCES_PROPERTY, textDietaryPreferences);
		}
		
		String[] preparationTimes = recipeSearchForm.getPreparationTimes();
		if(preparationTimes != null){
			StringBuffer textPreparationTimes = new StringBuffer();
			
			// Preparation times use the same pattern against the list cached under
			// "preparationTimesList".
			recipeCenterManager.setPreparationTimes(preparationTimes);
			List allPreparationTimes = (List)request.getSession().getServletContext().getAttribute(PREPARATION_TIMES_LIST);
			int length = preparationTimes.length;
			for(int i=0; i<length; i++){
				Property property;
				Iterator it = allPreparationTimes.iterator();
				while(it.hasNext()){
					property = (Property)it.next();
					if(preparationTimes[i].equals(String.valueOf(property.getKey()))){
						textPreparationTimes.append(", ").append(property.getValue());
						break;
					}
				}
			}
			textPreparationTimes.deleteCharAt(0);
			textPreparationTimes.deleteCharAt(0);
			searchInfo.setSearchOptions(PREPARATION_TIMES_PROPERTY, textPreparationTimes);
		}
		
		String[] difficultyLevels = recipeSearchForm.getDifficultyLevels();
		if(difficultyLevels != null){
			StringBuffer textDifficultyLevels = new StringBuffer();
			
			// The keys go to setDegreesOfDifficulty, while the text is still stored under
			// "difficultyLevels".
			recipeCenterManager.setDegreesOfDifficulty(difficultyLevels);
			List allDifficultyLevels = (List)request.getSession().getServletContext().getAttribute(DIFFICULTY_LEVELS_LIST);
			int length = difficultyLevels.length;
			for(int i=0; i<length; i++){
				Property property;
				Iterator it = allDifficultyLevels.iterator();
				while(it.hasNext()){
					property = (Property)it.next();
					if(difficultyLevels[i].equals(String.valueOf(property.getKey()))){
						textDifficultyLevels.append(", ").append(property.getValue());
						break;
					}
				}
			}
			textDifficultyLevels.deleteCharAt(0);
			textDifficultyLevels.deleteCharAt(0);
			searchInfo.setSearchOptions(DIFFICULTY_LEVELS_PROPERTY, textDifficultyLevels);
		}
		
		String[] cuisines = recipeSearchForm.getCuisines();
		if(cuisines != null){
			StringBuffer textCuisines = new StringBuffer();
			
			/*
			 * "NP" means no preference; it is not passed to the manager
			 * as a cuisine filter.
			 */
			if(cuisines[0].equalsIgnoreCase("NP")){
				textCuisines.append("No Preference");
			}
			else{
				// Any other first value sends all the selected keys as cuisine filters, even if a
				// later entry is "NP".
				recipeCenterManager.setCuisines(cuisines);
				List allCuisines = (List)request.getSession().getServletContext().getAttribute(CUISINES_LIST);
				int length = cuisines.length;
				for(int i=0; i<length; i++){
					Property property;
					Iterator it = allCuisines.iterator();
					while(it.hasNext()){
						property = (Property)it.next();
						if(cuisines[i].equals(String.valueOf(property.getKey()))){
							textCuisines.append(", ").append(property.getValue());
							break;
						}
					}
				}
				textCuisines.deleteCharAt(0);
				textCuisines.deleteCharAt(0);
			}
			searchInfo.setSearchOptions(CUISINES_PROPERTY, textCuisines);
		}
		
		// The query runs only here, after every filter is set on this manager, so any new setter
		// call has to come before this line.
		List recipes = recipeCenterManager.searchRecipes();
		searchInfo.setSearchResults(recipes);
		// Storing it in the session replaces any earlier SearchInfo, so the results outlive this
		// request.
		request.getSession().setAttribute(SESSION_PARAM_SEARCH_INFO, searchInfo);
		
		return mapping.findForward("success");
	}
}
