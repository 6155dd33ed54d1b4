/*
 * Printer-friendly variant of the discussion page. It reuses the parent's page size and
 * buildPagination but skips the related content, module, topic and site id lookups, publishing
 * only the content, the comment count, the pagination attributes and one page of edited comments.
 * The inactive-content check and the sort branches match the parent's.
 */
package com.zalvedex.content.forums.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.UserCommentHandler;
import com.zalvedex.content.forums.SortOrder;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Title: RD Content</p>
 *
 * <p>Description: Printer friendly article page action</p>
 *
 */
 

public class PrintOpenDiscussionPageAction extends OpenDiscussionPageAction {

  public ActionForward execute(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response) throws Exception {

    Content content = pullContent(request);
    if (!content.getActive()) {
      return mapping.findForward("inactiveContent");
    }

    UserCommentHandler userCommentHandler =
        UserCommentHandler.getInstance();

    int commentCount = userCommentHandler.countEditedUserComments(content);

    // Here the raw sort parameter goes straight to SortOrder.fromValue, with DATE_DESCENDING as
    // the default.
    SortOrder sortOrder = SortOrder.fromValue(request.getParameter("sort"),
                                              SortOrder.DATE_DESCENDING);

    request.setAttribute("commentCount", commentCount);
    int pageNo = buildPagination(request, POSTS_PAGE_SIZE, commentCount);
    // Same offset rule as the parent: (page - 1) times the page size, so page 2 starts at 5.
    int startIndex = (pageNo - 1) * POSTS_PAGE_SIZE;
    List comments = null;
    if (sortOrder.value().equalsIgnoreCase("DateDescending")) {
      comments = userCommentHandler.getEditedUserComentsOrderedByDate(content,
          startIndex, POSTS_PAGE_SIZE);
    }
    else if (sortOrder.value().equalsIgnoreCase("DateAscending")) {
      comments = userCommentHandler.getEditedUserComentsOrderedByDateAsc(content,
          startIndex, POSTS_PAGE_SIZE);
    }
    else {
      comments = userCommentHandler.getEditedUserComentsOrderedByDate(content,
          startIndex, POSTS_PAGE_SIZE);
    }

    //add in request
    request.setAttribute("content", content); //used to populate title,...
    request.setAttribute("comments", comments);

    return mapping.findForward("success");
  }
}
