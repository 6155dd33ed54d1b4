/*
 * Loads a list of SKUs for the current store and puts it in the session under "skuList" for the
 * listing page. The "categoryid" request parameter picks the query. "title" or "author", in any
 * case, use the store-wide WPSkuManager lookups by title or by author, and any other value must be
 * a numeric category id. A missing store id forwards to "timeout". Any exception, including a
 * missing or non-numeric category, forwards to "failure".
 */
package com.zalvedex.wordpowerstore.action;

import com.zalvedex.store.action.BaseSkuViewAction;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpowerstore.WPSkuManager;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WPCategorySkuListAction extends BaseSkuViewAction {

	private static final String REQUEST_SKU_LIST	= "skuList";
	private static final String REQUEST_INDEX		= "index";
	private static final String REQUEST_PAGE_LINK	= "pageLink";
	private static final String REQUEST_PAGE_INDEX	= "pageIndex";

	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
		throws Exception
	{
		try
		{
			List skuList = null;

    		LoggerImpl.log(LoggerImpl.INFO, "Executes: " + this.getClass().getName());
    		
    		// Get the current storeid
    		String currentStoreId = (String) request.getSession().getAttribute("storeid");
    		if (currentStoreId == null)
    		{
    			// Session has timed out
    			return mapping.findForward("timeout");
    		}
    		int storeId = Integer.parseInt(currentStoreId);
    		LoggerImpl.log(LoggerImpl.INFO, "storeId: " + storeId);

			setupSessionValues(request, response);

			String categoryVal = request.getParameter("categoryid");
			WPSkuManager skuManager = new WPSkuManager();

			// A missing parameter makes this throw a NullPointerException, which the catch below
			// turns into the "failure" forward.
			if (categoryVal.equalsIgnoreCase("title"))
			{
				skuList = skuManager.getStoreSkusByTitle(storeId);
			}
			else if (categoryVal.equalsIgnoreCase("author"))
			{
				skuList = skuManager.getStoreSkusByAuthor(storeId);
			}
			else
			{
				int categoryId = Integer.parseInt(request.getParameter("categoryid"));
				// Only a numeric category is written to the session; the title and author lists
				// leave any earlier "categoryid" in place.
				request.getSession().setAttribute("categoryid", Integer.toString(categoryId));
				skuList = skuManager.getCategorySkus(categoryId, storeId);
			}

			// Kept in the session rather than the request, so the list stays available after this
			// request ends.
			request.getSession().setAttribute("skuList", skuList);

			return mapping.findForward("success");
		}
		catch(Exception e)
		{
			e.printStackTrace();

			return mapping.findForward("failure");
		}
	}
}
