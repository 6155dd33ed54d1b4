/*
 * Adds an integer category id, with a getter and setter, to the fields inherited from SkuForm.
 */
package com.zalvedex.wordpowerstore.form;

import com.zalvedex.store.action.SkuForm;

public class WPCategorySkuForm extends SkuForm {
	
	private int CategoryId;

	public int getCategoryId() {
		return CategoryId;
	}

public void setCategoryId(int categoryId) {
		CategoryId = categoryId;
	}

	
	
	}
