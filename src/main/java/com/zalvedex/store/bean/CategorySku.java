package com.zalvedex.store.bean;

/**
 * A SKU as listed in a category, with that category.
 */
public class CategorySku extends Sku {
	/**
	 * categoryTitle is kept beside the id. It is not looked up from it here.
	 */
	private int categoryId;
	private String categoryTitle;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryTitle() {
		return categoryTitle;
	}

	public void setCategoryTitle(String categoryTitle) {
		this.categoryTitle = categoryTitle;
	}

}
