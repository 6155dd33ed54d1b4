package com.zalvedex.rd.action.bean;

import com.zalvedex.content.bean.ContentCategory;

import java.util.List;

/**
 * View subchannels
 */
public class ViewSubchannel {

	private ContentCategory category;
	/**
	 * This is null until setTopics is called. The list is held by reference, so later changes to
	 * it show through.
	 */
	private List<ContentCategory> topics;
	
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
	 * Get topics for a category
	 * @return
	 */
	public List<ContentCategory> getTopics() {
		return topics;
	}
	
	/**
	 * Set the list of topics for the category
	 * @param topics
	 */
	public void setTopics(List<ContentCategory> topics) {
		this.topics = topics;
	}
	
}
