/*
 * Shows one cartoon per page from a ranked list of content ids cached in the session under one
 * key. A page of 0, or a missing or empty cached list, reloads the top-rated list, stores it in
 * the session and restarts at page 1. The page is then clamped to the list size and used as a
 * one-based position. The content at that position gets grades and is set as "content" together
 * with "page" and "totalPages".
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.RankingManager;
import com.zalvedex.rd.RdConstants;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.util.TextUtils;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Displays a single cartoon.
 * <p/>
 * If a valid request is received but we run out of cartoons to serve, the last cartoon is returned.
 */
public class OpenCartoonGalleryAction extends Action {

  private static final int CARTOON_CATEGORY_ID = 833;
  private static final String CARTOON_GALLERY_LIST = "cartoonGalleryContentIdList";

  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
      throws Exception {
    HttpSession session = request.getSession();
    ServletContext application = session.getServletContext();

    int categoryId = TextUtils.intValue(mapping.getParameter(), CARTOON_CATEGORY_ID);
    BreadcrumbUtil.overloadBreadcrumb(categoryId, request);

    // Query RankingManager
    int siteId = Integer.parseInt(application.getInitParameter("siteId"));
    int page = TextUtils.intValue(request.getParameter("page"), 0);

    // Get the cache an load if not available
    List<Integer> mostPopularCartoons =
        (List<Integer>) session.getAttribute(CARTOON_GALLERY_LIST);

    // With the list cached, later requests reuse it and pass only the page number. Sending page 0
    // forces a fresh ranking.
    if (page == 0 || mostPopularCartoons == null || mostPopularCartoons.isEmpty()) {
      page = 1;
      long time1 = System.currentTimeMillis();
      mostPopularCartoons =
          RankingManager.getTopRatedContentByDate(null, 10, siteId, RdConstants.CARTOON_CONTENT_TYPES);
      session.setAttribute(CARTOON_GALLERY_LIST, mostPopularCartoons);
      long time2 = System.currentTimeMillis();

      System.out.println("mostPopularCartoons.size() = " + mostPopularCartoons.size());
      System.out.println(" *** time  = " + (time2 - time1) + " ms");
    }

    int size = mostPopularCartoons.size();
    // Clamping makes requests past the end show the last cartoon: with 10 ids, page 14 becomes 10
    // and pos 9. An empty list gives page 0 and pos -1.
    if (page > size) {
      page = size;
    }
    int pos = page - 1;

    // Get the content for the number position
    int contentId = (pos >= 0 ? mostPopularCartoons.get(pos).intValue() : 0);
    ContentHandler cHandler = ContentHandler.getInstance();
    // When contentCartoon is null, the "content" attribute is left unset for the view.
    Content contentCartoon = (contentId > 0 ? cHandler.getContent(contentId) : null);

    if (contentCartoon != null) {
      cHandler.addGradesToContent(contentCartoon, siteId, 2);
      request.setAttribute("content", contentCartoon);
    }

    // Set attributes
    request.setAttribute("page", page);
    // Each page holds one cartoon, so the list size is also the page count.
    request.setAttribute("totalPages", size);

    return mapping.findForward("success");
  }
}
