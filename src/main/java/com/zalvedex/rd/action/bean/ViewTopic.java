package com.zalvedex.rd.action.bean;

import com.zalvedex.content.bean.ContentCategory;

/**
 * View topic
 */
public class ViewTopic {

	private ContentCategory category;
	/**
	 * This is false unless setPutInBold(true) is called.
	 */
	private boolean putInBold;

	/**
	 * Get the content category
	 * @return
	 */
	public ContentCategory getCategory() {
		return category;
	}
	
	/**
	 * Set the content category
	 * @param category
	 */
	public void setCategory(ContentCategory category) {
		this.category = category;
	}
	
	/**
	 * Get the bold check
	 * @return
	 */
	public boolean isPutInBold() {
		return putInBold;
	}

	/**
	 * Set the bold check
	 * @param putInBold
	 */
	public void setPutInBold(boolean putInBold) {
		this.putInBold = putInBold;
	}
}
