package com.zalvedex.content.video.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * This class can be used to represent list to video objects 
 * and metadata information. 
 */
public class VideoSearchResults extends SearchResults {

	/**
	 * List of videos.
	 */
	private List<SearchVideoMetaData> items = new ArrayList<SearchVideoMetaData>();
	
	/**
	 * Returns list of video objects.
	 * @return list of videos
	 */
	public List<SearchVideoMetaData> getItems() {
		// The live list is returned, so callers that modify it change these results directly.
		return items;
	}
	
	/**
	 * Sets list of video objects
	 * @param items list of videos
	 */
	public void setItems(List<SearchVideoMetaData> items) {
		// The given list is kept as is; a null here makes a later addItem throw
		// NullPointerException.
		this.items = items;
	}

	/**
	 * Adds a video object to the list.
	 * @param video video to add
	 */
	public void addItem(SearchVideoMetaData video) {
		this.items.add(video);
	}		
	
	
}
