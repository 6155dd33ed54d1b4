/*
 * Serializable store category bean with ids, titles and descriptions, plus a list of child
 * categories, so addCategory builds a tree.
 */
package com.zalvedex.store.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of a store, with its subcategories.
 */
public class Category extends BaseBean {
	private int categoryId;
	private int storeId;
	private String title;
	private String subtitle;
	private String descriptionShort;
	private String descriptionLong;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getDescriptionShort() {
		return descriptionShort;
	}

	public void setDescriptionShort(String descriptionShort) {
		this.descriptionShort = descriptionShort;
	}

	public String getDescriptionLong() {
		return descriptionLong;
	}

	public void setDescriptionLong(String descriptionLong) {
		this.descriptionLong = descriptionLong;
	}

	/**
	 * An ArrayList, which keeps children in the order they were added and allows the same category
	 * to appear twice.
	 */
	private List categories = new ArrayList();

	public void addCategory(Category category) {
		categories.add(category);
	}

	/**
	 * Returns the live list itself, so a caller's changes alter this category's children.
	 */
	public List getAllCategories() {
		return categories;
	}
}
