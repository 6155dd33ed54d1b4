/*
 * Struts action that renders one page of an article's discussion. After rejecting inactive
 * content, it fills the request with related content, page modules and topics through the
 * inherited helpers. It then counts the content's edited comments, derives the page number and
 * page-link window in buildPagination, and fetches that page of comments in the requested date
 * order. The sort and page parameters both pass through the XSS filter before use, and the page
 * number that buildPagination returns sets the comment offset.
 */
package com.zalvedex.content.forums.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentRequestUtil;
import com.zalvedex.content.business.UserCommentHandler;
import com.zalvedex.content.forums.SortOrder;
import com.zalvedex.rd.action.OpenContentAction;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.messagechecker.InappropriateMessageChecker;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Title: RD Content</p>
 *
 * <p>Description: Open Discussion Page Action</p>
 *
 */


public class OpenDiscussionPageAction extends OpenContentAction {

    /**
     * Comments shown per page; also the divisor in buildPagination, and reused by the print
     * subclass.
     */
    public static final int POSTS_PAGE_SIZE = 5;

    /**
     *  Open the Discussion Page
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {

        Content content = pullContent(request);
        if (!content.getActive()) {
            return mapping.findForward("inactiveContent");
        }
        // Get current Site ID
        int currentSiteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
        // Set Related Content
        ContentRequestUtil.setRelatedContentInRequest(content, request);
        // Load the appropriate modules for the page
        loadModules(content, request, currentSiteId);
        // Populate topics
        pullTopics(content, request, currentSiteId);

        UserCommentHandler userCommentHandler =
                UserCommentHandler.getInstance();

        int commentCount = userCommentHandler.countEditedUserComments(content);

        InappropriateMessageChecker checker = InappropriateMessageChecker.getInstance();
        String sortParam = checker.checkForXSS(request.getParameter("sort"));
        // DATE_DESCENDING is passed as the default for an absent or unrecognised sort value.
        SortOrder sortOrder = SortOrder.fromValue(sortParam, SortOrder.DATE_DESCENDING);

        request.setAttribute("commentCount", commentCount);
        int pageNo = buildPagination(request, POSTS_PAGE_SIZE, commentCount);
        // Zero-based offset of the first comment on the page: page 3 with 5 per page starts at 10.
        int startIndex = (pageNo - 1) * POSTS_PAGE_SIZE;
        List comments = null;
        if (sortOrder.value().equalsIgnoreCase("DateDescending")) {
            comments =
                    userCommentHandler.getEditedUserComentsOrderedByDate(content,
                    startIndex, POSTS_PAGE_SIZE);
        } else if (sortOrder.value().equalsIgnoreCase("DateAscending")) {
            comments =
                    userCommentHandler.getEditedUserComentsOrderedByDateAsc(content,
                    startIndex, POSTS_PAGE_SIZE);
        } else {
            // Any other sort value also gets newest first.
            comments =
                    userCommentHandler.getEditedUserComentsOrderedByDate(content,
                    startIndex, POSTS_PAGE_SIZE);
        }

        //add in request
        request.setAttribute("content", content); //used to populate title,...
        request.setAttribute("comments", comments);

        return mapping.findForward("success");
    }

    protected String getUrlPattern() {
        return null;
    }

    /**
     * Reads the page parameter (default 1, raised to 1 if lower), computes the last page by
     * ceiling division and publishes a window of up to four page links on either side of the
     * current page.
     */
    protected int buildPagination(HttpServletRequest request, int itemsPerPage,
                                  int totalItems) {
        InappropriateMessageChecker checker = InappropriateMessageChecker.getInstance();
        String pageParam = checker.checkForXSS(request.getParameter("page"));
        int pageNo = TextUtils.intValue(pageParam, 1);
        if (pageNo < 1) {
            pageNo = 1;
        }

        // For 23 comments and 5 per page this gives 4, raised to 5 by the remainder of 3; page 3
        // then yields a window from max(1, -1) = 1 to min(5, 7) = 5. With no comments maxPage is
        // 0, so pageNoEnd is 0.
        int maxPage = totalItems / itemsPerPage;
        if ((totalItems % itemsPerPage) > 0) {
            maxPage = maxPage + 1;
        }

        int pageNoStart = Math.max(1, pageNo - 4);
        int pageNoEnd = Math.min(maxPage, pageNo + 4);

        request.setAttribute("pageNo", pageNo);
        request.setAttribute("pageNoStart", pageNoStart);
        request.setAttribute("pageNoEnd", pageNoEnd);
        return pageNo;
    }
}
