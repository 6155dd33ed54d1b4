/*
 * Struts form bean of the recipe search: free keywords plus six groups of checked options. Each
 * array property is filled with all values posted under its name, one per checked box. When no box
 * of a group is checked, no parameter is sent, so the setter is not called and the array stays
 * null on a new form. The getters return the stored arrays, not copies.
 */
package com.zalvedex.rd.recipecenter.action;

import org.apache.struts.action.ActionForm;

/**
 * The recipe search form: keywords and the options checked in each group.
 */
public class RecipeSearchForm extends ActionForm {

    /**
     * A single string; splitting it into words is left to whatever reads it.
     */
    private String keywords;
    private String[] recipeTypes;
    private String[] seasons;
    private String[] dietaryPreferences;
    private String[] preparationTimes;
    private String[] difficultyLevels;
    private String[] cuisines;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String[] getRecipeTypes() {
        return recipeTypes;
    }

    public void setRecipeTypes(String[] recipeTypes) {
        this.recipeTypes = recipeTypes;
    }

    public String[] getSeasons() {
        return seasons;
    }

    public void setSeasons(String[] seasons) {
        this.seasons = seasons;
    }

    public String[] getDietaryPreferences() {
        return dietaryPreferences;
    }

    public void setDietaryPreferences(String[] dietaryPreferences) {
        this.dietaryPreferences = dietaryPreferences;
    }

    public String[] getPreparationTimes() {
        return preparationTimes;
    }

    public void setPreparationTimes(String[] preparationTimes) {
        this.preparationTimes = preparationTimes;
    }

    public String[] getDifficultyLevels() {
        return difficultyLevels;
    }

    public void setDifficultyLevels(String[] difficultyLevels) {
        this.difficultyLevels = difficultyLevels;
    }

    public String[] getCuisines() {
        return cuisines;
    }

    public void setCuisines(String[] cuisines) {
        this.cuisines = cuisines;
    }

}
