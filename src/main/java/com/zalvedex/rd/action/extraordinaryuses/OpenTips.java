package com.zalvedex.rd.action.extraordinaryuses;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.rd.RdConstants;
import com.zalvedex.rd.action.CycleContentCategoryAction;

import java.util.List;
import java.util.Random;

/**
 * Open tips content page for partial list item. Category is selected at 
 *  random.
 *  Partial list item should have pattern: tip/eufot/CONTENT_ID/.*
 */
public class OpenTips extends CycleContentCategoryAction {
	/**
	 * Partial list item URLs must look like tip/eufot/CONTENT_ID/.
	 */
	private static final String CONTENT_PATTERN_URL = "tip/eufot/";
	private static final Integer EUFOT_TIPS_CONTENT_CATEGORY = 425;
	
	
	/**
	 * @see com.zalvedex.rd.action.CycleContentCategoryAction#getViewedContentKey() 
	 */
	public String getViewedContentKey() {
	    return "eufotTips";
	}
	
	/**
	 * @return the maximum number of objects to return
	 */
	public int getMaxNumberOfObjects() {
	    return 50;
	}
	
	/**
	 * return the id of a randomly chosen sub-category
	 * @see com.zalvedex.rd.action.CycleContentCategoryAction#getCategory()
	 */
	public Integer getCategory() throws ContentManagerException {
		ContentCategoryHandler handler = new ContentCategoryHandler();
		// A sub-category of category 425 is chosen at random on every call, so repeated requests
		// cycle through different tip groups.
		List<ContentCategory> categories = handler.getContentCategoriesForParent(EUFOT_TIPS_CONTENT_CATEGORY.intValue());
		Random random = new Random();
		// nextInt throws IllegalArgumentException when the list is empty, so category 425 must
		// have at least one child category.
		ContentCategory cat = categories.get(random.nextInt(categories.size()));
		return cat.getContentCategoryId();
	}
	
	/**
	 * @see com.zalvedex.rd.action.CycleContentCategoryAction#getContentType()
	 */
	public Integer getContentType() {
	    // Only the first configured content type is used; the value must parse as an integer or
	    // NumberFormatException is thrown.
	    return Integer.parseInt(RdConstants.EUFOT_TIPS_CONTENT_TYPES.get(0));
	}
	
	/**
	 * @see com.zalvedex.rd.action.CycleContentCategoryAction#getSource()
	 */
	public Integer getSource() {
	    return null;
	}
	/**
	 * @see com.zalvedex.rd.action.CycleContentCategoryAction#getRatingGroupId()
	 */
	public Integer getRatingGroupId() {
		return new Integer(2);
	}

	protected String getUrlPattern() {
		return CONTENT_PATTERN_URL;
	}
	
}
