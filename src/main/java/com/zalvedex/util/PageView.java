package com.zalvedex.util;

import java.util.Collections;
import java.util.List;

/**
 * The PageView object represents a "page" or subset of list elements.  
 * 
 * For example
 * 
 * Total # of items:                523
 * Maximum number of items / page:  10
 * 
 * Page Index  First Last
 * 1           1     10
 * 2           11    20
 * 3           21    30
 */
public class PageView {
	
	/**
	 * The current page's index
	 */
	protected int pageIndex;
	
	/**
	 * The maximum number of elements per page
	 */
	protected int pageSize;
	
	/**
	 * The elements for this particular page or subset
	 */
	protected List pageItems;
	
	/**
	 * The actual page size
	 */
	protected int actualPageSize = 0;
	
	/**
	 * The total number of items
	 */
	protected int totalItems;
	
	/**
	 * The page index start.
	 * If we have a total of 523 items with a max page size of 10, thus
	 * 53 pages, and we are on page 5, then pageIndexStart will be 1.
	 */
	protected int pageIndexStart;

	/**
	 * The page index end.
	 * If we have a total of 523 items with a max page size of 10, thus
	 * 53 pages, and we are on page 5, then pageIndexEnd will be 9.
	 */	
	protected int pageIndexEnd;
	
	/**
	 * The first item's number positionally in this page.
	 * Note, this is one-based
	 */
	protected int itemFirst = 0;
	
	/**
	 * The last item's number positionally in this page
	 * Note, this is one-based
	 */
	protected int itemLast = 0;
	
	public PageView(int pageIndex, int pageSize, List pageItems, int totalItems) {
		
		// Page index and page size are raised to at least 1, so the arithmetic below never divides
		// by zero or yields negative item numbers.
		if(pageIndex < 1) pageIndex = 1;
		this.pageIndex = pageIndex;
		
		if(pageSize < 1) pageSize = 1;
		this.pageSize = pageSize;
		
		if(pageItems == null) pageItems = Collections.EMPTY_LIST;
		// Extra items beyond the page size are dropped; the view is over the caller's list, not a
		// copy.
		if(pageItems.size() > pageSize) pageItems = pageItems.subList(0, pageSize);
		this.pageItems = pageItems;
		this.actualPageSize = pageItems.size();
		
		this.totalItems = totalItems;
		
		// An empty page leaves itemFirst and itemLast at 0.
		if(this.actualPageSize > 0) {
			// Page 3 of size 10 holding 4 items gives itemFirst 21 and itemLast 24.
			this.itemFirst = (pageIndex-1) * pageSize + 1;
			this.itemLast = itemFirst + actualPageSize - 1;
		} 
		
		calculatePageIndexes();
	}
	
	/**
	 * Calculates the page start and end indexes
	 */
	protected void calculatePageIndexes() {
		// Rounds up, so 523 items at 10 per page gives 53 pages.
		int totalPages = totalItems / pageSize;
		if(totalItems % pageSize > 0) {
			totalPages++;
		}	
		// Shows up to nine page links centred on the current page: page 5 gives 1 to 9, page 53 of
		// 53 gives 49 to 53.
		pageIndexStart = Math.max(1, pageIndex - 4);
		// With no items totalPages is 0, so pageIndexEnd ends below pageIndexStart.
		pageIndexEnd = Math.min(totalPages, pageIndex + 4);
	}
	
	/**
	 * Gets the page items
	 */
	public List getPageItems() {
		return pageItems;
	}

	/**
	 * Gets the actual page size.
	 * The actual page size is equal to the number of page items 
	 */
	public int getActualPageSize() {
		return actualPageSize;
	}
	
	/**
	 * Gets the total items
	 */
	public int getTotalItems() {
		return totalItems;
	}
	
	/**
	 * Gets the page index
	 */
	public int getPageIndex() {
		return pageIndex;
	}
    
    /** 
     * Gets the maximum number of items per page
     */
    public int getPageSize() {
		return pageSize;
	}
    
    /**
     * Gets the page index start
     * If we have a total of 523 items with a max page size of 10, thus
     * 53 pages, and we are on page 5, then pageIndexStart will be 1.
     */
    public int getPageIndexStart() {
		return pageIndexStart;
	}
    
    /**
     * Gets the page index end
     * If we have a total of 523 items with a max page size of 10, thus
     * 53 pages, and we are on page 5, then pageIndexEnd will be 9.
     */
    public int getPageIndexEnd() {
		return pageIndexEnd;
	}
    
    /**
     * Gets the first item's number positionally in this page
     */
    public int getItemFirst() {
		return itemFirst;
	}
    
    /**
     * Gets the last items's number positionally in this page
     */
    public int getItemLast() {
		return itemLast;
	}
}
