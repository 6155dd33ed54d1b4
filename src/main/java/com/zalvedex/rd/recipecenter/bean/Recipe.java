/*
 * Serializable bean of one recipe record, with plain accessors and no logic. Ids and counts are
 * boxed Integers, so a missing value is null rather than 0, and callers must check for null before
 * unboxing. Text such as ingredients, instructions and tips is stored as single strings, so any
 * split into lines or steps is the reader's task.
 */
package com.zalvedex.rd.recipecenter.bean;

/**
 * A recipe of the recipe center (changeone.dbo.rd_recipe).
 */
public class Recipe implements java.io.Serializable {

    /**
     * Null on a recipe that has not been given an id; unboxing it then throws a
     * NullPointerException.
     */
    private Integer id;
    private String title;
    private String source;
    private String description;
    private String ingredients;
    private String instructions;
    private String tips;
    private String nutritionalInfo;
    /**
     * A path string only; the bean does not check that a file exists there.
     */
    private String imagePath;
    /**
     * Servings and calories per serving are separate Integers. Neither is derived from the other,
     * and either may be null.
     */
    private Integer numberOfServing;
    private Integer caloriesPerServing;
    /**
     * Preparation and cooking times are strings, not numbers, so adding them up needs parsing
     * first.
     */
    private String preparationTime;
    private String cookingTime;
    /**
     * The category name and recipeTypeId below are stored independently, and the bean does not
     * keep them consistent.
     */
    private String category;
    private Integer recipeTypeId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getNutritionalInfo() {
        return nutritionalInfo;
    }

    public void setNutritionalInfo(String nutritionalInfo) {
        this.nutritionalInfo = nutritionalInfo;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Integer getNumberOfServing() {
        return numberOfServing;
    }

    public void setNumberOfServing(Integer numberOfServing) {
        this.numberOfServing = numberOfServing;
    }

    public Integer getCaloriesPerServing() {
        return caloriesPerServing;
    }

    public void setCaloriesPerServing(Integer caloriesPerServing) {
        this.caloriesPerServing = caloriesPerServing;
    }

    public String getPreparationTime() {
        return preparationTime;
    }

    public void setPreparationTime(String preparationTime) {
        this.preparationTime = preparationTime;
    }

    public String getCookingTime() {
        return cookingTime;
    }

    public void setCookingTime(String cookingTime) {
        this.cookingTime = cookingTime;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getRecipeTypeId() {
        return recipeTypeId;
    }

    public void setRecipeTypeId(Integer recipeTypeId) {
        this.recipeTypeId = recipeTypeId;
    }

}
