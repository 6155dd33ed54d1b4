/*
 * Serves one page of an archive of feature-group content. The mapping parameter is both a category
 * id and a key prefix into a resource bundle that supplies the archive's feature group id and page
 * size. All archive content ids are fetched in the chosen sort order, and the page named by the
 * index parameter is sliced out. Each content on the page is loaded and given grades. The page
 * list, the page count and the category are then set as request attributes.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.rd.delegate.BreadcrumbUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class is the action for opening the archive section of a given 'Editors Picks' section
 */
public class OpenEditorsPicksArchiveAction extends Action {
	
  private static final String SORTING_PARAM = "sort";
  private static final String INDEX_PARAM = "index";
  private static final String CONTENTS = "contents";
  private static final String NUMBER_OF_PAGES = "nbPages";

  public OpenEditorsPicksArchiveAction() {
    super();
  }
  
  public ActionForward execute(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
      throws Exception {
    
    String sorting = request.getParameter(SORTING_PARAM);
    // A missing or blank sort falls back to publishedDate. Any other value is passed on to
    // getFeatureGroupArchive as given.
    if (null==sorting || sorting.trim().length()==0)      
      sorting="publishedDate";
    
    ResourceBundle bundle = ResourceBundle.getBundle("com.zalvedex.rd.action.OpenEditorsPicksArchiveAction");
    // For mapping parameter 123, the keys read are 123.featureGroupId and 123.contentPerPage. A
    // missing key throws MissingResourceException.
    String archiveId = bundle.getString(mapping.getParameter()+".featureGroupId");
    int contentPerPage = Integer.parseInt(bundle.getString(mapping.getParameter()+".contentPerPage"));
    
    // The mapping parameter must therefore be numeric as well as a bundle key prefix.
    int categoryId = Integer.parseInt(mapping.getParameter());
    BreadcrumbUtil.overloadBreadcrumb(categoryId, request);

    int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
    ContentCategoryHandler ccHandler = ContentCategoryHandler.getInstance();
    ContentCategory contentCategory = ccHandler.getContentCategory(categoryId);
    request.setAttribute("contentCategory",contentCategory);
    
    ContentHandler cHandler = ContentHandler.getInstance();
    
    // 1 - get the complete set of content ids 
    List<Integer> contentIds = cHandler.getFeatureGroupArchive(Integer.parseInt(archiveId),10, siteId, sorting);
    
    // 2 - select the correct subset for this page (given index parameter and content/page)
    String index = request.getParameter(INDEX_PARAM);
    if (null==index || index.trim().length()==0)
      index="1";
    // The index is 1-based, so with 10 per page index 3 gives startIndex 20. The end is clamped to
    // the list size, so 25 ids yield entries 20 to 24. An index past the last page makes
    // startIndex exceed the size, and index 0 or below makes it negative; in both cases subList
    // throws.
    int startIndex = (Integer.parseInt(index)-1)*contentPerPage;
    int endIndex=0;
    if (startIndex+contentPerPage>contentIds.size())
      endIndex=contentIds.size();
    else
      endIndex=startIndex+contentPerPage;
    List<Integer> pageContentIds = contentIds.subList(startIndex,endIndex);
    
    // 3 - instaciate the contents
    List<Content> contents = new ArrayList<Content>(pageContentIds.size());
    for (Integer contentId:pageContentIds) {
      Content content=cHandler.getContent(contentId.intValue());
      // Each content is loaded and graded one at a time, so a page of n ids costs n lookups and n
      // grade calls.
      cHandler.addGradesToContent(content, siteId, 2);
      contents.add(content);
    }
    request.setAttribute(CONTENTS,contents);
    
    // 4 - compute and set the number of pages
    float div = contentIds.size()/contentPerPage;
    // div already holds an integer quotient, because both operands are ints, and the floor leaves
    // it unchanged. The remainder adds one page for a partial last page. For 25 ids at 10 per
    // page: div 2, mod 5, pages 3. With no ids, pages is 0.
    int mod = contentIds.size() % contentPerPage;
    int pages = (int) Math.floor(div);
    if (mod>0)
      pages++;
    request.setAttribute(NUMBER_OF_PAGES,pages);
    
    return mapping.findForward("success");
  }
}
