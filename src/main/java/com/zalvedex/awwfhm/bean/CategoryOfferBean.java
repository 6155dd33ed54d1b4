package com.zalvedex.awwfhm.bean;

import java.sql.Date;

/**
 * <code>CategoryOfferBean</code> provides access to the information about
 * offers assigned to content categories.
 */

public class CategoryOfferBean extends BaseBean {
	/**
	 * All object fields start null, and callers must check for null before using them.
	 */
	private int categoryOfferId;
    private ContentCategoryBean contentCategory = null;
    /**
     * java.sql.Date keeps only the date part, so start and end are whole days.
     */
    private Date startDate = null;
    private Date endDate = null;
    /**
     * Zero until set. PopupAction's updateCount reads this bean after each display.
     */
    private int loadCount;
	/**
	 * OfferAction does not use this field; it looks offers up by id separately.
	 */
	private OfferBean offer = null;
    
	/**
	 * Access for the member variable.
	 */
	public int getCategoryOfferId() {
		return categoryOfferId;
	}

	/**
	 * sets the value of the member variable.
	 */
	public void setCategoryOfferId(int inCategoryOfferId) {
		categoryOfferId = inCategoryOfferId;
	}

	/**
	 * Access for the member variable.
	 */
	public ContentCategoryBean getContentCategory() {
		// May be null. PopupAction then returns no page and does not count the view.
		return contentCategory;
	}

	/**
	 * sets the value of the member variable.
	 */
    public void setContentCategory(ContentCategoryBean inContentCategory) {
        contentCategory = inContentCategory;
    }
    
    /**
     * sets the value of the member variable.
     */
    public void setStartDate(Date inStartDate) {
        startDate = inStartDate;
    }
    
    /**
     * Access for the member variable.
     */
    public Date getStartDate() {
        return startDate;
    }
    
    /**
     * sets the value of the member variable.
     */
    public void setEndDate(Date inEndDate) {
        endDate = inEndDate;
    }
    
    /**
     * Access for the member variable.
     */
    public Date getEndDate() {
        return endDate;
    }
    
	/**
	 * Access for the member variable.
	 */
	public int getLoadCount() {
		return loadCount;
	}

	/**
	 * sets the value of the member variable.
	 */
	public void setLoadCount(int inLoadCount) {
		loadCount = inLoadCount;
	}
    
    /**
     * Access for the member variable.
     */
    public OfferBean getOffer() {
        return offer;
    }

    /**
     * sets the value of the member variable.
     */
    public void setOffer(OfferBean inOffer) {
        offer = inOffer;
    }
}
