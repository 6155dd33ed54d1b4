/*
 * Lists slideshow content from one source, one page at a time. The source id comes from the action
 * mapping's parameter, and the content types come from the `Slideshows.*` keys in the
 * `OpenContentListAll` properties, or from the request when the property is empty. The total count
 * and the requested page are fetched from `ContentHandler` and wrapped in a `PageView`. Its page
 * indexes and a pagination base URL are exposed as request attributes. Overall grades are then
 * added to each item on the page before forwarding to `success`.
 */
package com.zalvedex.content.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.rd.delegate.ParametricSearchHandler;
import com.zalvedex.util.PageView;
import com.zalvedex.util.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenSlideshowBySource extends Action
{
    /**
     * The properties are shared with the content-list actions; this class reads only the keys
     * prefixed with `Slideshows`.
     */
    private final static String PROPERTIES_FILE_LOCATION = "com.zalvedex.content.action.OpenContentListAll";
	private final static int DEFAULT_PAGE_SIZE = 10;

	public ActionForward execute( ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response )
			throws Exception
	{
        ResourceBundle bundle = ResourceBundle.getBundle(PROPERTIES_FILE_LOCATION);
        // The source id is configured on the mapping, not sent by the client. A non-numeric value
        // throws `NumberFormatException`, which the catch below passes on unchanged.
        String source = mapping.getParameter();
        int sourceId = 0;
        try
        {
            sourceId = Integer.parseInt( source );
        }
        catch( NumberFormatException ne )
        {
            throw ne;
        }
        String contentTypeName = "Slideshows";
        // `getString` throws `MissingResourceException` if either `Slideshows` key is absent, so
        // both keys must exist even when left empty.
        String pageSizeStr = bundle.getString( contentTypeName + ".page.size" );
        String contentTypes = bundle.getString(contentTypeName + ".content.type.ids");
        boolean requestContentTypes = false;
        // The request may supply `contentTypes` only when the property is empty. The flag records
        // that case so the pagination URL carries the same override.
        if( TextUtils.isEmpty( contentTypes ) )
        {
        	// Allow content type override through request
        	contentTypes = request.getParameter("contentTypes");
        	if( TextUtils.isNotEmpty( contentTypes ) )
        		requestContentTypes = true;
        }
        int siteId = Integer.parseInt( request.getSession().getServletContext().getInitParameter( "siteId" ) );
        List<Integer> contentTypeIds = ParametricSearchHandler.decodeNumbers( contentTypes );
        int totalItems = ContentHandler.getInstance().countContentsForTypeAndSiteBySource( contentTypeIds, siteId, sourceId );
        // A missing or unparseable `page` falls back to 1, and zero or negative values are raised
        // to 1. For example, `page=-3` lists page 1.
        int pageNo = TextUtils.intValue( request.getParameter( "page" ), 1 );
        if( pageNo < 1 )
            pageNo = 1;
        int pageSize = TextUtils.intValue( pageSizeStr, DEFAULT_PAGE_SIZE );
        List pageItems = ContentHandler.getInstance().getContentForTypeAndSiteBySource( contentTypeIds, siteId, pageNo, pageSize, sourceId );
        PageView pageView = new PageView( pageNo, pageSize, pageItems, totalItems );
        request.setAttribute( "pageView", pageView );
        // The URL always ends with `?` or with the override query. For example, it is
        // `/slides.do?` normally, or `/slides.do?contentTypes=3,5` when the request supplied
        // `3,5`.
        String paginationUrl = request.getRequestURI() + "?" + (requestContentTypes ? "contentTypes=" + contentTypes : "");
        request.setAttribute( "paginationUrl", paginationUrl );
        request.setAttribute( "pageNo", pageView.getPageIndex() );
        request.setAttribute( "pageNoStart", pageView.getPageIndexStart() );
        request.setAttribute( "pageNoEnd", pageView.getPageIndexEnd() );
        
        // Include ratings, if any
        ContentHandler cHandler = ContentHandler.getInstance();
        Iterator iter = pageItems.iterator();
        while( iter.hasNext() )
        {
            Content content = (Content)iter.next();
            // Grades are added to each content bean in place. The same list objects are then
            // exposed as `listAllItems`.
            cHandler.addGradesToContent( content, siteId, 2 ); // Overall ratings
        }
        request.setAttribute( "listAllItems", pageItems );

        return mapping.findForward("success");
	}
}
