/*
 * Lists tips content one page at a time, optionally filtered by a category from the `cat`
 * parameter. Its settings come from `OpenContentListAll` property keys prefixed with the mapping
 * parameter. The count, the page list and the chosen category come from the inherited helpers
 * `getCount`, `getPageList` and `setCategoryInRequest`. Besides the page and its `PageView`
 * indexes, it puts in the request a list of topic categories for the same content types and site,
 * capped by a configured maximum and excluding configured ids. Each item on the page gets overall
 * grades before forwarding to `success`.
 */
package com.zalvedex.content.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.rd.delegate.ParametricSearchHandler;
import com.zalvedex.util.PageView;
import com.zalvedex.util.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenTipsListAll extends OpenContentListAll {
	
	private final static String PROPERTIES_FILE_LOCATION = "com.zalvedex.content.action.OpenContentListAll";
	private final static int DEFAULT_PAGE_SIZE = 10;

	
	public ActionForward execute( ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response )
            		throws Exception {
		ResourceBundle bundle = ResourceBundle.getBundle(PROPERTIES_FILE_LOCATION);
		
	
		
		// The mapping parameter is the property prefix, so a parameter of `Tips` reads
		// `Tips.page.size`, `Tips.content.type.ids` and so on.
		String contentTypeName = mapping.getParameter();
		// `getString` throws `MissingResourceException` for a missing key, so `page.size` and
		// `content.type.ids` must be present even if empty.
		String pageSizeStr = bundle.getString(contentTypeName + ".page.size");
		String contentTypes = bundle.getString(contentTypeName + ".content.type.ids");
		// A topic limit of 15 applies when the `topics.maxResults` key is missing, because the
		// exception is ignored. It also applies when the value cannot be parsed, through the
		// `intValue` default.
		int topicsMaxResults = 15;
		try {
			topicsMaxResults = TextUtils.intValue(bundle.getString(contentTypeName + ".topics.maxResults"), 15);
		} catch (Exception ignore){}
		
		
        boolean requestContentTypes = false;
        // The request may override content types only when the property is empty. The flag then
        // carries the override into the pagination URL.
        if( TextUtils.isEmpty( contentTypes ) )
        {
	        // Allow content type override through request
	        contentTypes = request.getParameter("contentTypes");
	        if( TextUtils.isNotEmpty( contentTypes ) )
	        	requestContentTypes = true;
        }
		// `cat` may be null. It is passed unchanged to the count, the page query and
		// `setCategoryInRequest`.
		String categoryId = request.getParameter( "cat" );
		int siteId = Integer.parseInt( request.getSession().getServletContext().getInitParameter( "siteId" ) );
		List<Integer> contentTypeIds = ParametricSearchHandler.decodeNumbers( contentTypes );
		int totalItems = getCount(contentTypeIds, categoryId, siteId);
		int pageNo = TextUtils.intValue( request.getParameter( "page" ), 1 );
		// Zero or negative page numbers are raised to 1. A missing or unparseable `page` already
		// defaults to 1.
		if( pageNo < 1 )
			pageNo = 1;
		int pageSize = TextUtils.intValue( pageSizeStr, DEFAULT_PAGE_SIZE );
		// `getPageList` takes the page size before the page number, the reverse of the `PageView`
		// constructor below.
		List pageItems = getPageList(contentTypeIds, siteId, categoryId, pageSize, pageNo);
		PageView pageView = new PageView( pageNo, pageSize, pageItems, totalItems );
		request.setAttribute( "pageView", pageView );
		String paginationUrl = request.getRequestURI() + "?" + (requestContentTypes ? "contentTypes=" + contentTypes : "");
		request.setAttribute( "paginationUrl", paginationUrl );
		request.setAttribute( "pageNo", pageView.getPageIndex() );
		request.setAttribute( "pageNoStart", pageView.getPageIndexStart() );
		request.setAttribute( "pageNoEnd", pageView.getPageIndexEnd() );
        
        // Unlike `topics.maxResults`, this key is required, and a missing one throws
        // `MissingResourceException`. The raw string is passed straight to the category query.
        String categoriesToExclude = bundle.getString(contentTypeName + ".content.category.exclude.ids");
        ContentCategoryHandler categoryHandler = new ContentCategoryHandler();
        List<Integer> categoryIds = categoryHandler.getRdContentCategoryIdsForContentTypesAndSite(contentTypeIds, siteId, topicsMaxResults, categoriesToExclude);
        List<ContentCategory> categories = new ArrayList<ContentCategory>();
        // Each returned id is resolved to its `ContentCategory` in the order returned, with one
        // lookup per id.
        for(Integer catId : categoryIds) {
        	categories.add(categoryHandler.getContentCategory(catId.intValue()));
        }
        request.setAttribute( "categories", categories);
		// The exposed value is the property value or the request override, whichever was used for
		// the query.
		request.setAttribute( "contentTypes", contentTypes);

		
		setCategoryInRequest(categoryId, contentTypeName, request, bundle);
		
        // Include ratings, if any
        ContentHandler cHandler = ContentHandler.getInstance();
        Iterator iter = pageItems.iterator();
        while( iter.hasNext() )
        {
            Content content = (Content)iter.next();
            // Rating type 2 selects overall ratings. The grades are attached to the content
            // objects in place.
            cHandler.addGradesToContent( content, siteId, 2 ); // Overall ratings
        }
        request.setAttribute( "listAllItems", pageItems );
		
		return mapping.findForward( "success" );
	}
	
}
