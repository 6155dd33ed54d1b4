package com.zalvedex.rd.action;

import com.zalvedex.content.bean.ArchiveBean;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenCategoryArchiveAction extends ContentCategoryAction {
  private static final String CONTENT_PATTERN_URL = "channel/archive/";

  /**
   * Process the specified HTTP request, and create the corresponding HTTP response,
   * or forward to another web component that will create it.  Return an
   * <code>ActionForward</code> instance (or <code>null</code>) describing where
   * and how control should be forwarded, or <code>null</code> if the response has
   * already been completed.
   *
   * @param mapping  The ActionMapping used to select this instance
   * @param form     The ActionForm bean for this request (if any)
   * @param request  The HTTP request we are processing
   * @param response The HTTP response we are creating
   * @return an <code>ActionForward</code> describing the page where control
   *         should be forwarded to.
   * @throws Exception if the application business logic throws an exception
   */
  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
      throws Exception {

    try {

      int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
      ContentCategory category = pullContentcategory(mapping, request);

      ContentHandler contentHandler = ContentHandler.getInstance();
      List articleList = null;

      // Check article limit
      String itemLimitParamValue = mapping.getParameter();
      // The mapping parameter is the page size; when it is absent or 0, the whole category is
      // fetched without paging.
      int itemLimit = (itemLimitParamValue != null) ? Integer.parseInt(itemLimitParamValue) : 0;

      if (itemLimit > 0) {

        String pageParamValue = request.getParameter("page");
        // A page value that is not numeric throws NumberFormatException, which is logged below and
        // rethrown.
        int page = (pageParamValue != null) ? Integer.parseInt(pageParamValue) : 1;

        if ("date".equals(request.getParameter("sort"))) {
          // sorted by date:
          articleList = contentHandler.getArticlesForCategoryByDate(
              siteId, category, null, page, itemLimit, DateUtils.getPresentationDate(request));
        } else {
          // default want articles sorted in order they are assigned:
          articleList = contentHandler.getArticlesForCategory(
              siteId, category, page, itemLimit, DateUtils.getPresentationDate(request));
        }

        // The total row count is set only in the paged branch, for the pager.
        int rowCount = contentHandler.contentCountForCategoryAndSource(
            category, DateUtils.getPresentationDate(request));

        request.setAttribute("rowCount", new Integer(rowCount));

      } else {

        // Page 0 with limit 0 asks the handler for every article.
        if ("date".equals(request.getParameter("sort"))) {
          // sorted by date:
          articleList = contentHandler.getArticlesForCategoryByDate(
              siteId, category, null, 0, 0, DateUtils.getPresentationDate(request));
        } else {
          // default want articles sorted in order they are assigned:
          articleList = contentHandler.getArticlesForCategory(
              siteId, category, 0, 0, DateUtils.getPresentationDate(request));
        }
      }

      ArchiveBean articleArchive = new ArchiveBean();
      articleArchive.setTitle(category.getName());
      articleArchive.setList(articleList);

      request.setAttribute("articleArchive", articleArchive);
      request.setAttribute("archiveCategoryId", String.valueOf(category.getContentCategoryId()));
      request.setAttribute("archiveCategoryBrowserTitle", category.getBrowserTitle());

      // Runs after the attributes are set; it may send a redirect for this category.
      redirect301(category, request, response);

      return mapping.findForward("success");

    } catch (Exception e) {
      // The exception is logged and then rethrown, so the container's error handling still
      // applies.
      LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
      throw e;
    }
  }

  /**
   * The URL pattern directly relative to web root, eg. "mygiftideas/". It must
   * be consistent to post the result page to the correct location.
   */
  protected String getUrlPattern() {
    return CONTENT_PATTERN_URL;
  }
}
