/*
 * Reads recipe data from a JDBC source through QueryProcessor objects from QueryFactory, and turns
 * the rows into Recipe, RecipeCategory and Property beans. For a search, a caller first sets
 * criteria through the setters and then calls searchRecipes. That method joins each criterion into
 * a comma-separated string and passes the seven strings, in a fixed order, to a stored procedure.
 * The other lookups go through executeQuery, which runs one parameterised SELECT and returns rows
 * that callers read by column index. The criteria are instance fields, so an instance carries the
 * state of one search.
 */
package com.zalvedex.rd.recipecenter.dao;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryFactory;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.rd.recipecenter.bean.Recipe;
import com.zalvedex.rd.recipecenter.bean.RecipeCategory;
import com.zalvedex.util.Property;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecipeCenterManager {

	/**
	 * The keywords text is split on this delimiter, and the pieces are rejoined by arrayToString
	 * with surrounding spaces trimmed.
	 */
	private static final String KEYWORDS_DELIMITER = ",";

	private static final String DATA_SOURCE_TYPE = "jdbc";
	/**
	 * The seven placeholders are filled from the params array in searchRecipes, in that array's
	 * order: keywords, recipe types, seasons, dietary preferences, preparation times, difficulty,
	 * cuisines.
	 */
	private static final String RECIPE_SEARCH_SP = "changeone.dbo.rd_sp_recipe_search(?,?,?,?,?,?,?)";
	/**
	 * Names map to row indexes 0, 1 and 2, which searchRecipes reads as id, title and calories.
	 */
	private static final String[] RECIPE_SEARCH_SP_ATTRIBUTES = 
		{"RecipeID", "Title", "CaloriesPerServing"};

	/**
	 * These public category codes are the case labels of getCategoryElements. Each paired query
	 * aliases its columns to id and text to match CATEGORY_QUERY_ATTRIBUTES.
	 */
	public static final int RECIPE_TYPE_CATEGORY = 1;
	private static final String GET_RECIPE_TYPE_QUERY =
		"SELECT RecipeTypeID AS id, RecipeType AS [text] FROM changeone.dbo.RD_RecipeType";

	public static final int SEASON_CATEGORY = 2;
	private static final String GET_SEASON_QUERY = 
		"SELECT SeasonID AS id, Season AS [text] FROM changeone.dbo.RD_Season";

	public static final int DIETARY_PREFERENCE_CATEGORY = 3;
	private static final String GET_DIETARY_PREFERENCE_QUERY =
		"SELECT health_id AS id, button_name AS [text] FROM changeone.dbo.dps_health WHERE type = 1";

	public static final int PREPARATION_TIME_CATEGORY = 4;
	private static final String GET_PREPARATION_TIME_QUERY =
		"SELECT PrepTimeCategoryID AS id, [Description] AS [text] FROM changeone.dbo.RD_PrepTimeCategory";

	public static final int DEGREE_OF_DIFFICULTY_CATEGORY = 5;
	private static final String GET_DEGREE_OF_DIFFICULTY_QUERY =
		"SELECT DegreeOfDifficultyID AS id, [Description] AS [text] FROM changeone.dbo.RD_DegreeOfDifficulty";

	public static final int CUISINE_CATEGORY = 6;
	private static final String GET_CUISINE_QUERY = 
		"SELECT CuisineID AS id, Cuisine AS [text] FROM changeone.dbo.RD_Cuisine";
	
	private static final int RECIPE_BY_CATEGORY_QUERY = 7;
	/**
	 * Ordering by recipeTypeId puts rows of the same type next to each other.
	 * sortRecipesByCategory needs this to build one group per type.
	 */
	private static final String RECIPE_BY_CATEGORY =
		"select a.recipeId as id,a.title as title," +
		"b.recipeTypeId as recipeTypeId,c.recipeType as recipeType," +
		"a.caloriesPerServing as caloriesPerServing " +
		"from changeone.dbo.rd_recipe a, changeOne.dbo.RD_RecipeToRecipeType b, changeOne.dbo.rd_recipeType c " +
		"where a.recipeID = b.recipeId " +  
		"   and   b.recipeTypeId = c.recipeTypeId " + 
		" order by b.recipeTypeId";
	/**
	 * Rows are read by index 0 to 4 as id, title, type id, type name and calories, in
	 * getRecipesByCategory and openCategory alike.
	 */
	private static final String[] RECIPE_BY_CATEGORY_QUERY_ATTRUBUTES =
		{"ID","Title","RecipeTypeId", "RecipeType", "caloriesPerServing"};
	private static final String[] CATEGORY_QUERY_ATTRIBUTES = {"id", "text"};
	
	private static final String GET_RECIPE_QUERY = 
		"SELECT RecipeID, Title, Source, Description, IngredientsText, InstructionsText, TipsText, " +
		"NutritionalText, [Image], NumberOfServings, CaloriesPerServing, PreparationTime, CookingTime " +
		"FROM changeone.dbo.RD_Recipe " +
		"WHERE RecipeID = ?";
	/**
	 * The thirteen names line up with indexes 0 to 12, which getRecipe reads one by one.
	 * Reordering either list shifts every field.
	 */
	private static final String[] GET_RECIPE_QUERY_ATTRIBUTES = 
		{"RecipeID", "Title", "Source", "Description", "IngredientsText", "InstructionsText", "TipsText", 
		 "NutritionalText", "Image", "NumberOfServings", "CaloriesPerServing", "PreparationTime", "CookingTime"};
	
	/**
	 * Finds every recipe type linked to one recipe id through the link table. The id and name
	 * aliases feed RecipeCategory in getCategoriesForRecipes.
	 */
	private static final String CAT_FOR_RECIPE_QUERY = 
		"select a.recipeTypeId as id,a.recipeType as name " + 
		" from   changeone.dbo.rd_recipeType a" +
		" where  a.recipeTypeId IN(select recipeTypeId " +
		"from  changeone.dbo.rd_recipeToRecipeType b where b.recipeId=?)";
	private static final String[] CAT_FOR_RECIPE_ATTRIBUTES = {"id", "name"};
	
	/**
	 * Same join and columns as RECIPE_BY_CATEGORY, but limited to one recipe type id through its
	 * single placeholder.
	 */
	private static final String OPEN_CATEGORY_QUERY = 
		"select a.recipeId as id,a.title as title," +
		"b.recipeTypeId as recipeTypeId,c.recipeType as recipeType," +
		"a.caloriesPerServing as caloriesPerServing " +
		" from changeone.dbo.rd_recipe a, changeOne.dbo.RD_RecipeToRecipeType b, changeOne.dbo.rd_recipeType c " +
		" where a.recipeID = b.recipeId " +  
		" and   b.recipeTypeId = c.recipeTypeId " +
		" and c.recipeTypeId=? " + 
		"   order by b.recipeTypeId";

	private static final String[] OPEN_CATEGORY_ATTRIBUTES = 
		{"ID","Title","RecipeTypeId", "RecipeType", "caloriesPerServing"};
	
	/**
	 * When a criterion is left null, or for arrays set to an empty array, it reaches the stored
	 * procedure as null.
	 */
	private String keywords = null;

	private String[] cuisines;
	private String[] degreesOfDifficulty;
	private String[] preparationTimes;
	private String[] dietaryPreferences;
	private String[] seasons;
	private String[] recipeTypes;

	public RecipeCenterManager() {
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	/**
	 * Example: "chicken, rice" splits into "chicken" and " rice" and comes back as "chicken,rice".
	 * A null or zero-length value yields null.
	 */
	private String getKeywords() {
		return (keywords != null && keywords.length() > 0) ? arrayToString(keywords.split(KEYWORDS_DELIMITER)) : null;
	}
	
	public void setCuisines(String[] cuisines) {
		this.cuisines = cuisines;
	}

	private String getCuisines() {
		return arrayToString(cuisines);
	}
	
	public void setDegreesOfDifficulty(String[] degreesOfDifficulty) {
		this.degreesOfDifficulty = degreesOfDifficulty;
	}

	private String getDegreesOfDifficulty() {
		return arrayToString(degreesOfDifficulty);
	}

	public void setPreparationTimes(String[] preparationTimes) {
		this.preparationTimes = preparationTimes;
	}

	private String getPreparationTimes() {
		return arrayToString(preparationTimes);
	}

	public void setDietaryPreferences(String[] dietaryPreferences) {
		this.dietaryPreferences = dietaryPreferences;
	}

	private String getDietaryPreferences() {
		return arrayToString(dietaryPreferences);
	}

	public void setSeasons(String[] seasons) {
		this.seasons = seasons;
	}

	private String getSeasons() {
		return arrayToString(seasons);
	}

	public void setRecipeTypes(String[] recipeTypes) {
		this.recipeTypes = recipeTypes;
	}

	private String getRecipeTypes() {
		return arrayToString(recipeTypes);
	}

	/**
	 * Returns a list of Recipe holding only id, title and calories. An empty list comes back when
	 * the processor yields no result list.
	 */
	public List searchRecipes() throws QueryException {
		List results = null;
		QueryProcessor query = null;
		// The array order must match the placeholder order expected by RECIPE_SEARCH_SP.
		String[] params = {getKeywords(), getRecipeTypes(), getSeasons(), getDietaryPreferences(),
			getPreparationTimes(), getDegreesOfDifficulty(), getCuisines()};

		try {
			query = QueryFactory.getTransactionnalInstance(DATA_SOURCE_TYPE);
			query.setStoredProcedureName(RECIPE_SEARCH_SP);
			query.init();
			// stored procedure call
			query.setType(5);
			query.setParameters(params);
			query.setAttributes(RECIPE_SEARCH_SP_ATTRIBUTES);
			query.process();
			results = (List)query.getResult();
		} finally {
			// Destroying in finally releases the processor even when process throws. The rows are
			// mapped afterwards from the list already taken out of it.
			if(query != null) query.destroy();
		}
		
		List recipeList = new ArrayList();
		if(results != null) {
			Iterator i = results.iterator();
			while (i.hasNext()) {
				ArrayList recipeInfo = (ArrayList)i.next();
				Recipe recipe = new Recipe();
				// The casts require the driver to return Integer for id and calories, or a
				// ClassCastException is thrown. String.valueOf turns a null title into the text
				// "null".
				recipe.setId((Integer) recipeInfo.get(0));
				recipe.setTitle(String.valueOf(recipeInfo.get(1)));
				recipe.setCaloriesPerServing((Integer)recipeInfo.get(2));
				recipeList.add(recipe);
			}
		}
		
		return recipeList;
	}

	/**
	 * Runs one SELECT with positional params (null for none) and returns the processor's result
	 * list. The callers read each row as a List whose column order follows attributesList. Any
	 * QueryException propagates after the processor is destroyed.
	 */
	protected List executeQuery(String queryString, Object[] params, String[] attributesList) throws QueryException {
        List result = new ArrayList();
		QueryProcessor query = null;

        try {
        	query = QueryFactory.getInstance(DATA_SOURCE_TYPE);
            query.setValue(queryString);
            query.init();
            // plain SQL query
            query.setType(QueryProcessor.SELECT);
            query.setParameters(params);
            query.setAttributes(attributesList);
            query.process();
            result = (List)query.getResult();
        } finally {
        	if (query != null) query.destroy();
        }
        
        return result;
	}

    /**
     * Each element gets a leading comma, and the first comma is removed afterwards. Example: {"a
     * ", " b"} builds ",a,b" and returns "a,b". A null or empty array returns null.
     */
    private String arrayToString(String[] array) {
    	String result = null;

    	if(array != null && array.length > 0) {
    		StringBuffer commaDelimitedList = new StringBuffer();
    		for (int i = 0; i < array.length; i++) {
    			commaDelimitedList.append(",");
    			commaDelimitedList.append(array[i].trim());
            }
    		if(commaDelimitedList.length() > 0) commaDelimitedList.deleteCharAt(0);
    		result = String.valueOf(commaDelimitedList);
    	}

    	return result;
    }

    /**
     * Returns null when no row matches the id. Otherwise only the first row is mapped, using the
     * index order of GET_RECIPE_QUERY_ATTRIBUTES.
     */
    public Recipe getRecipe(int recipeId) throws QueryException {
    	Object[] params = {new Integer(recipeId)};
    	List result = executeQuery(GET_RECIPE_QUERY, params, GET_RECIPE_QUERY_ATTRIBUTES);
    	Recipe recipe = null;
    	if (!result.isEmpty()) {
    		List row = (List) result.get(0);
    		if(row != null) {
    			recipe = new Recipe();
    			recipe.setId((Integer) row.get(0));
    			recipe.setTitle(String.valueOf(row.get(1)));    			
    			recipe.setSource(String.valueOf(row.get(2)));
    			recipe.setDescription(String.valueOf(row.get(3)));
    			recipe.setIngredients(String.valueOf(row.get(4)));
    			recipe.setInstructions(String.valueOf(row.get(5)));
    			recipe.setTips(String.valueOf(row.get(6)));
    			recipe.setNutritionalInfo(String.valueOf(row.get(7)));
    			recipe.setImagePath(String.valueOf(row.get(8)));
    			// Serving and calorie counts are cast to Integer. Every text column goes through
    			// String.valueOf, so a null column becomes "null".
    			recipe.setNumberOfServing((Integer) row.get(9));
    			recipe.setCaloriesPerServing((Integer) row.get(10));
    			recipe.setPreparationTime(String.valueOf(row.get(11)));
    			recipe.setCookingTime(String.valueOf(row.get(12)));
    		}
    	}

    	return recipe;
    }

	/**
	 * Each row becomes a Property whose key is the id column and whose value is the text column. A
	 * code outside 1 to 6 throws IllegalArgumentException before any query runs.
	 */
	public List getCategoryElements(int category) throws QueryException, IllegalArgumentException {
    	List categoryElements = new ArrayList();
    	List results;

    	switch (category) {
    		case RECIPE_TYPE_CATEGORY:
    			results = executeQuery(GET_RECIPE_TYPE_QUERY, null, CATEGORY_QUERY_ATTRIBUTES);
    			break;
    		case SEASON_CATEGORY:
    			results = executeQuery(GET_SEASON_QUERY, null, CATEGORY_QUERY_ATTRIBUTES);
    			break;
    		case DIETARY_PREFERENCE_CATEGORY:
    			results = executeQuery(GET_DIETARY_PREFERENCE_QUERY, null, CATEGORY_QUERY_ATTRIBUTES);
    			break;
    		case PREPARATION_TIME_CATEGORY:
    			results = executeQuery(GET_PREPARATION_TIME_QUERY, null, CATEGORY_QUERY_ATTRIBUTES);
    			break;
    		case DEGREE_OF_DIFFICULTY_CATEGORY:
    			results = executeQuery(GET_DEGREE_OF_DIFFICULTY_QUERY, null, CATEGORY_QUERY_ATTRIBUTES);
    			break;
    		case CUISINE_CATEGORY:
    			results = executeQuery(GET_CUISINE_QUERY, null, CATEGORY_QUERY_ATTRIBUTES);
    			break;
    		default:
    			throw new IllegalArgumentException("Category ("+category+") is not valid.");
    	}

    	if(results != null) {
    		Iterator i = results.iterator();
    		while (i.hasNext()) {
    			ArrayList row = (ArrayList) i.next();
    			Property property = new Property();
    			property.setKey(row.get(0));
    			property.setValue(row.get(1));
    			categoryElements.add(property);
    		}
    	}

    	return categoryElements;
    }


    /**
     * Loads every recipe-to-type link, so a recipe with several types appears once per type. The
     * result is a list of RecipeCategory, each holding its recipes, not a flat list of Recipe.
     */
    public List getRecipesByCategory() throws QueryException {
    	List results = executeQuery(RECIPE_BY_CATEGORY,null,RECIPE_BY_CATEGORY_QUERY_ATTRUBUTES);
    	List catList = new ArrayList();
    	Iterator iter = results.iterator();
    	Recipe recipe = null;
    	while(iter.hasNext()) {
    		List row = (List) iter.next();
    		if(row != null) {
    			recipe = new Recipe();
    			recipe.setId((Integer) row.get(0));
    			recipe.setTitle(String.valueOf(row.get(1)));
    			recipe.setRecipeTypeId((Integer) row.get(2));
    			recipe.setCategory(String.valueOf(row.get(3)));
    			recipe.setCaloriesPerServing((Integer) row.get(4));
    		}
    		catList.add(recipe);
    	}
    	catList = sortRecipesByCategory(catList);
    	
    	return catList;
    }

    /**
     * Returns a flat list of Recipe for the single recipe type id given, with type id and name set
     * on each. The rows are not grouped.
     */
    public List openCategory(Integer id) throws QueryException {
    	Object[] params = {id};
    	List results = executeQuery(OPEN_CATEGORY_QUERY,params,OPEN_CATEGORY_ATTRIBUTES);
    	ArrayList catList = new ArrayList();
    	Iterator iter = results.iterator();
    	Recipe recipe = null;
    	while(iter.hasNext()) {
    		List row = (List) iter.next();
    		if(row != null) {
    			recipe = new Recipe();
    			recipe.setId((Integer) row.get(0));
    			recipe.setTitle(String.valueOf(row.get(1)));
    			recipe.setRecipeTypeId((Integer) row.get(2));
    			recipe.setCategory(String.valueOf(row.get(3)));
    			recipe.setCaloriesPerServing((Integer) row.get(4));
    		}
    		catList.add(recipe);
    	}
    	
    	return catList;
    }
    
    /**
     * Returns one RecipeCategory per type linked to the recipe, with only id and name set, so each
     * recipeList stays empty.
     */
    public List getCategoriesForRecipes(Integer recipeId) throws QueryException {
    	Object[] params = {recipeId};
    	List results = executeQuery(CAT_FOR_RECIPE_QUERY,params,CAT_FOR_RECIPE_ATTRIBUTES);
    	ArrayList catList = new ArrayList();
    	Iterator iter = results.iterator();
    	RecipeCategory recipeCat = null;
    	while(iter.hasNext()) {
    		List row = (List) iter.next();
    		if(row != null) {
    			recipeCat = new RecipeCategory();
    			recipeCat.setId((Integer) row.get(0));
    			recipeCat.setName(String.valueOf(row.get(1)));
    		}
    		catList.add(recipeCat);
    	}
    	
    	return catList;
    }
    
	/**
	 * Groups rather than sorts: consecutive recipes with the same trimmed category name share one
	 * RecipeCategory. Example: categories A, A, B give two groups of 2 and 1, while A, B, A give
	 * three groups. Every recipe needs a non-null category, since trim is called on it.
	 */
	public List sortRecipesByCategory(List recipeList) {
    	
    	ArrayList sortedList = new ArrayList();
    	
    	if(recipeList == null || recipeList.size() == 0)
    		return sortedList;
    	
    	Iterator iter = recipeList.iterator();
    	String prevCategory = "";
    	RecipeCategory cat = null;
    	while(iter.hasNext()) {
    		Recipe recipe = (Recipe) iter.next();
    		String category = recipe.getCategory().trim();
    		
    		if(!prevCategory.equals(category)) {
    			if(cat != null)
    				sortedList.add(cat);
    			// A new group takes its untrimmed name and its id from the first recipe that
    			// starts it.
    			cat = new RecipeCategory();
    			cat.setName(recipe.getCategory());
    			cat.setId(recipe.getRecipeTypeId());
    		}
    		cat.getRecipeList().add(recipe);
    		prevCategory = recipe.getCategory().trim();
    	}
    	// Only the start of a new group adds the previous one inside the loop, so the last open
    	// group is added here.
    	if(cat != null)
    		sortedList.add(cat);
    	return sortedList;
	}
}
