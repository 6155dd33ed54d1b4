/*
 * Shows one page of a category's SKUs, six per page, with featured SKUs before the rest. The index
 * parameter is the offset of the page's first SKU, and the page-link map gives each page number
 * its starting offset to pass back as index.
 */
package com.zalvedex.store.action;

import com.zalvedex.store.SkuManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CategorySkuListAction extends BaseSkuViewAction {

	private static final String REQUEST_SKU_LIST = "skuList";
	private static final String REQUEST_INDEX = "index";
	private static final String REQUEST_PAGE_LINK = "pageLink";
	private static final String REQUEST_PAGE_INDEX = "pageIndex";
	private static final int SKU_LIST_SIZE = 6;

	public ActionForward execute(
			ActionMapping mapping, 
			ActionForm form, 
			HttpServletRequest request, 
			HttpServletResponse response) 
	throws Exception {

		setupSessionValues(request, response);

		int storeId = Integer.parseInt(request.getParameter("storeid"));
		int categoryId = Integer.parseInt(request.getParameter("categoryid"));

		request.getSession().setAttribute("categoryid", Integer.toString(categoryId));
		
		Object indexObject = request.getParameter(REQUEST_INDEX);
		int index = 0;
		
		if (indexObject != null) {
			index = Integer.parseInt((String) indexObject);
		}
		
		SkuManager skuManager = new SkuManager();
		
      
      	List skuList = skuManager.getCategoryFeaturedSkus(categoryId, storeId);
      	// The list returned for featured SKUs is extended in place with the unfeatured ones.
      	skuList.addAll(skuManager.getUnfeaturedCategorySkus(categoryId, storeId));
		request.setAttribute(REQUEST_SKU_LIST, getPageSkus(skuList, index));
		request.setAttribute(REQUEST_PAGE_LINK, getPageLinks(skuList.size()));
		request.setAttribute(REQUEST_PAGE_INDEX, Integer.toString(index));

		return mapping.findForward("success");
	}
	
	/**
	 * Copies up to six SKUs from index onward and stops when a get goes out of range. Example:
	 * with 14 SKUs, index 12 gives SKUs 12 and 13. An index past the end, or a negative one, gives
	 * an empty list.
	 */
	private List getPageSkus(List skuList, int index) {
		List newSkuList = new ArrayList();
		
		int finalIndex = index + SKU_LIST_SIZE;
		
		for (int i = index; i < finalIndex; i++) {
			try {
				newSkuList.add(skuList.get(i));
			} catch (IndexOutOfBoundsException ioobe) {
				break;
			}
		}
		
		return newSkuList;
	}
	
	/**
	 * Rounds the page count up and maps page numbers to start offsets, both as Strings. Example:
	 * 14 SKUs give {"1":"0","2":"6","3":"12"} and 0 SKUs give an empty map. The TreeMap sorts keys
	 * as text, so "10" would come before "2".
	 */
	private Map getPageLinks(int listSize) {
		int numberOfPages = listSize / SKU_LIST_SIZE;
		
		if (listSize % SKU_LIST_SIZE > 0) {
			numberOfPages++;
		}
		
		Map pageLinkMap = new TreeMap();
		
		int linkIndex = 0;
		
		for (int i = 1; i <= numberOfPages; i++) {
			pageLinkMap.put(
					String.valueOf(i),
					String.valueOf(linkIndex));
			linkIndex += SKU_LIST_SIZE;
		}
		
		return pageLinkMap;
	}
}
