/*
 * Reads the content id and page from the request and asks UserCommentHandler how many edited
 * comments exist. buildCommentPagination then picks the page and sets the pager attributes, and
 * that page's comments are fetched by date. Lookup and parse failures inside the try are logged,
 * not thrown, so the no-store header and the success forward still happen without a comments
 * attribute.
 */
package com.zalvedex.content.action;

import com.zalvedex.content.business.UserCommentHandler;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Puts one page of edited user comments into the request.
 * The response carries "Edge-Control: no-store" so that it is not
 * put into the CDN.
 */

public class CommentPageAction extends Action {
  private static final int MAX_COMMENTS = 10; 
    
  public CommentPageAction() {
  }

  public ActionForward execute(
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response)
      throws Exception {
    String contentId = request.getParameter("commentContentId");
    // The site id is parsed outside the try block, so a missing or non-numeric siteId init
    // parameter throws out of execute.
    int currentSiteId = Integer.parseInt(
      request.getSession().getServletContext().getInitParameter(
        "siteId"));
    try {
      UserCommentHandler userCommentHandler = UserCommentHandler.getInstance();
            
      int count = userCommentHandler.countEditedUserComments(
        Integer.parseInt(contentId), currentSiteId);
      // Counting must come first because the page window depends on the total; the returned page
      // gives the offset, e.g. page 3 starts at (3-1)*10 = 20.
      int page = buildCommentPagination(request, MAX_COMMENTS, count);
      request.setAttribute("comments", 
        userCommentHandler.getEditedUserComentsOrderedByDate(
          Integer.parseInt(contentId), currentSiteId, 
          (page - 1) * MAX_COMMENTS, MAX_COMMENTS));
    } catch (Exception e) {
      LoggerImpl.log(LoggerImpl.SEVERE, 
        this.getClass().getName(), 
        "execute()", 
        e);
    }
        
    // Ensure that the response will not be put into the CDN:
    response.addHeader("Edge-Control", "no-store");
    return mapping.findForward("success"); 
  }
    
  private int buildCommentPagination(
      HttpServletRequest request,
      int itemsPerPage, 
      int totalItems) {
    int pageNo = TextUtils.intValue(request.getParameter("page"), 1);
    if (pageNo < 1) {
      pageNo = 1;
    }
    // This is ceiling division: 23 comments at 10 per page give 2 plus 1 for the remainder, so
    // maxPage is 3. The window spans four pages each side, so page 7 gives start 3 and end 3, and
    // zero comments give end 0.
    int maxPage = totalItems / itemsPerPage;
    if ((totalItems % itemsPerPage) > 0) {
      maxPage++;
    }
    int pageNoStart = Math.max(1, pageNo - 4);
    int pageNoEnd = Math.min(maxPage, pageNo + 4);
    request.setAttribute("pageNo", pageNo);
    request.setAttribute("pageNoStart", pageNoStart);
    request.setAttribute("pageNoEnd", pageNoEnd);
    return pageNo;
  }
}
