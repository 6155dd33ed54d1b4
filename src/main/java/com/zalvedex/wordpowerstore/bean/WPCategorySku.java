package com.zalvedex.wordpowerstore.bean;

import com.zalvedex.store.bean.CategorySku;

/**
 * A Word Power store SKU: a book with its author and the saving of its sale price.
 */
public class WPCategorySku extends CategorySku {
	/**
	 * Both author names are null until set.
	 */
	private String authorFirstName;
	private String authorLastName;
	/**
	 * This is an int, so the saving is held in whole units and reads 0 until set.
	 */
	private int percentSavings;

	public String getAuthorFirstName() {
		return authorFirstName;
	}

	public void setAuthorFirstName(String authorFirstName) {
		this.authorFirstName = authorFirstName;
	}

	public String getAuthorLastName() {
		return authorLastName;
	}

	public void setAuthorLastName(String authorLastName) {
		this.authorLastName = authorLastName;
	}

	public int getPercentSavings() {
		return percentSavings;
	}

	public void setPercentSavings(int percentSavings) {
		this.percentSavings = percentSavings;
	}

}
