/*
 * Pages through content of the types configured under the mapping parameter and adds the topic
 * categories and the breadcrumb category. Bundle keys are prefixed with the mapping parameter. The
 * page.size, content.type.ids and content.category.exclude.ids keys must exist, because getString
 * throws MissingResourceException otherwise; topics.maxResults and default.breadcrumb.category.id
 * are optional. getCount and getPageList use the same type ids, category and site, and PageView
 * turns the total and the page into the pager attributes.
 */
package com.zalvedex.content.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.rd.delegate.ParametricSearchHandler;
import com.zalvedex.util.PageView;
import com.zalvedex.util.SponLinks;
import com.zalvedex.util.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.hibernate.HibernateException;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Paginated list of all contents of the content types configured for the
 * mapping parameter.
 */
public class OpenContentListAll extends Action {

  private static final String PROPERTIES_FILE_LOCATION =
    "com.zalvedex.content.action.OpenContentListAll";

  private static final int DEFAULT_PAGE_SIZE = 10;
  				
  public OpenContentListAll() {
  }

  public ActionForward execute(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response)
  throws Exception {

    ResourceBundle bundle =
      ResourceBundle.getBundle(PROPERTIES_FILE_LOCATION);

    String contentTypeName = mapping.getParameter();
    String pageSizeStr =
      bundle.getString(contentTypeName + ".page.size");
    String contentTypes =
      bundle.getString(contentTypeName + ".content.type.ids");

    // The catch keeps 15 when the key is missing from the bundle.
    int topicsMaxResults = 15;
    try {
    	topicsMaxResults = 
    		TextUtils.intValue(bundle.getString(contentTypeName + ".topics.maxResults"), 
    			15);	
  	} catch (Exception ignore) {}

		boolean requestContentTypes = false;
    // The contentTypes request parameter applies only when the bundle lists no type ids. The flag
    // records this so that the pagination URL carries the parameter forward.
    if (TextUtils.isEmpty(contentTypes)) {
	    contentTypes = request.getParameter("contentTypes");
			if (TextUtils.isNotEmpty(contentTypes)) {
				requestContentTypes = true;
			}
    }

    String categoryId = request.getParameter("cat");

    int siteId =
        Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));

    List<Integer> contentTypeIds = 
    	ParametricSearchHandler.decodeNumbers(contentTypes);
    // get count how many contents we have.
    int totalItems = getCount(contentTypeIds, categoryId, siteId);

    // select right part
    int pageNo =
      TextUtils.intValue(request.getParameter("page"), 1);
    // Page numbers below 1, including 0 and negatives, become 1 before PageView sees them.
    if (pageNo < 1) {
      pageNo = 1;
    }

    int pageSize =
      TextUtils.intValue(pageSizeStr, DEFAULT_PAGE_SIZE);

    List pageItems = getPageList(
    	contentTypeIds, siteId, categoryId, pageSize, pageNo);

    // calculate pagination
    PageView pageView = 
    	new PageView(
    		pageNo,
    		pageSize,
    		pageItems, 
    		totalItems);
    request.setAttribute("pageView", pageView);
    // With types from the bundle the URL is the request URI plus "?". With types from the request
    // it is the URI, "?contentTypes=" and the unchanged parameter value.
    String paginationUrl = request.getRequestURI() 
    	+ "?" + (requestContentTypes 
    		? "contentTypes=" + contentTypes
    		: "");
    request.setAttribute("paginationUrl", paginationUrl);
    request.setAttribute("pageNo", pageView.getPageIndex());
    request.setAttribute("pageNoStart", pageView.getPageIndexStart());
    request.setAttribute("pageNoEnd", pageView.getPageIndexEnd());

    String categoriesToExclude = 
    	bundle.getString(contentTypeName + ".content.category.exclude.ids");
    
    ContentCategoryHandler categoryHandler = 
    	new ContentCategoryHandler();
    List<Integer> categoryIds = 
    	categoryHandler.getRdContentCategoryIdsForContentTypesAndSite(
    		contentTypeIds,
    		siteId, 
    		topicsMaxResults, 
    		categoriesToExclude);
    List<ContentCategory> categories = 
    	new ArrayList<ContentCategory>();
    
    // Each topic id costs one getContentCategory call, and the list keeps the order of the
    // returned ids.
    for (Integer catId : categoryIds) {
    	categories.add(categoryHandler.getContentCategory(catId.intValue()));
    }
    
    request.setAttribute("categories", categories);
    request.setAttribute("contentTypes", contentTypes);

		setCategoryInRequest(categoryId, contentTypeName, request, bundle);
    
    ContentHandler cHandler = 
      ContentHandler.getInstance();
    Iterator iter = pageItems.iterator();
    while (iter.hasNext()) {
      Content content = (Content) iter.next();
      // Grades use rating type 2, the same default ContentDataAction applies when no ratingType is
      // given.
      cHandler.addGradesToContent(content, siteId, 2);
    }
    request.setAttribute("listAllItems", pageItems);
    
    // Sponsored links are fetched only for the Jokes mapping, and the attribute is set only when
    // the result is non-null.
    if (contentTypeName != null && contentTypeName.equals("Jokes")) {
      String result = SponLinks.tla_ads(request, response, 999999);
      if (result != null)
        request.setAttribute("sponLinks", result);
    }

    return mapping.findForward("success");
  }

  protected List getPageList(
  	List<Integer> contentTypeIds, 
  	int siteId, String categoryId, int pageSize, int pageNo)
    throws HibernateException {
  	List returnContent;
  	
  	// A non-null category id, which must parse as an integer, selects the category query;
  	// otherwise all content of the types for the site is paged.
  	if (categoryId != null) {
      returnContent = 
      	ContentHandler.getInstance().getContentForOtherCategoryIdByDate(
      		contentTypeIds, siteId, Integer.parseInt(categoryId), null, 
      		pageNo, pageSize);
  	} else {
      returnContent = 
      	ContentHandler.getInstance().getContentForTypeAndSiteByDate(
      		contentTypeIds, siteId, pageNo, pageSize);
  	}
  	return returnContent;
  }
  

  protected int getCount(
  	List<Integer> contentTypeIds, 
  	String categoryId, int siteId) 
  			throws HibernateException {
    ContentHandler cHandler = 
    	ContentHandler.getInstance();
    int count = 0;
    // This makes the same choice as getPageList so that the total matches the listed pages; the
    // category branch passes no site id.
    if (categoryId != null) {
      count =
        cHandler.countContentsForCategoryAndType(
          Integer.parseInt(categoryId), 
          contentTypeIds);
    }
    else {
      count = 
      	cHandler.countContentsForTypeAndSite(contentTypeIds, siteId);
    }
    return count;
  }
  
  
  
  protected void setCategoryInRequest(
    String categoryId, 
    String contentTypeName, 
    HttpServletRequest request,
    ResourceBundle bundle) {
		boolean useDefaultCategory = false;
		// An absent or empty cat falls back to the bundle's default breadcrumb category; if that
		// key is missing, the catch leaves categoryId unchanged and nothing is set.
		if (categoryId == null || categoryId.equals("")) {
			try {
				categoryId = 
					bundle.getString(contentTypeName + ".default.breadcrumb.category.id");
				useDefaultCategory = true;
			} catch (Exception ignore) {}
		}
    if (categoryId != null && !categoryId.equals("")) {
      try {
        // A ContentManagerException from either lookup is swallowed, so contentCategory can be set
        // while parentContentCategory is not.
        ContentCategory category = 
          ContentCategoryHandler.getInstance().getContentCategory(
          Integer.parseInt(categoryId));
        request.setAttribute("contentCategory", category);
        int siteId = 
		        Integer.parseInt(
		        	request.getSession().getServletContext().getInitParameter(
		        		"siteId"));
        ContentCategory parentCategory = 
          ContentCategoryHandler.getInstance().getDefaultParentContentCategory(
            category.getContentCategoryId(),
            siteId);
        request.setAttribute("parentContentCategory", parentCategory);
    		// Only the bundle default overrides the breadcrumb, and profile or preference failures
    		// while doing so are ignored.
    		if (useDefaultCategory) {
    			try {
  	  			BreadcrumbUtil.overloadBreadcrumb(category, request);
    			} catch (ProfileManagerException ignore2) {
    			} catch (PreferenceException ignore2) {}
    		}
      } catch (ContentManagerException ignore) {}
    }
  }
  

}
