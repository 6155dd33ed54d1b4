/*
 * Overrides the hooks of CycleContentCategoryAction for jokes: the viewed-content key "jokes", a
 * maximum of 150, the first type in RdConstants.JOKE_CONTENT_TYPES, no source, no rating group and
 * the URL pattern "joke/". The category is picked at random among the children of category 1360.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.rd.RdConstants;

import java.util.List;
import java.util.Random;

public class OpenJokeAction extends CycleContentCategoryAction {
	
	private static final String CONTENT_PATTERN_URL = "joke/";
	
	private static final Integer JOKES_CONTENT_CATEGORY = 1360;
	
	public String getViewedContentKey() {
		return("jokes");
	}
	
	public int getMaxNumberOfObjects() {
		return(150);
	}
	
	public Integer getCategory() throws ContentManagerException {
	    ContentCategoryHandler handler = new ContentCategoryHandler();
	    List<ContentCategory> categories = handler.getContentCategoriesForParent(JOKES_CONTENT_CATEGORY.intValue());
	    //now I get a random index from this category list
	    Random random = new Random();
	    // A new Random is made on each call, and each child is equally likely. An empty child list
	    // makes nextInt(0) throw IllegalArgumentException.
	    ContentCategory cat = categories.get(random.nextInt(categories.size()));
	    
	    return(cat.getContentCategoryId());
	}
	public Integer getContentType() {
		// Only the first configured type is used, and a non-numeric entry throws
		// NumberFormatException.
		return(Integer.parseInt(RdConstants.JOKE_CONTENT_TYPES.get(0)));
	}
	public Integer getSource() {
	  return null;
	}
	  public Integer getRatingGroupId(){
        return null;
      }

	protected String getUrlPattern() {
		return CONTENT_PATTERN_URL;
	}
	
  
}
