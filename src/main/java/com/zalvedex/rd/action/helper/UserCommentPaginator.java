package com.zalvedex.rd.action.helper;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.UserCommentHandler;
import com.zalvedex.content.dao.ContentManagerException;

import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * This class is a helper for the User Comments paging implementation.
 * </p>
 */
public class UserCommentPaginator {

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("com.zalvedex.content.business.UserComment");

	/**
	 * All page indexes are zero-based. They are filled in by paginateComments and read by the JSP
	 * through the "userCommentsPaginator" request attribute.
	 */
	private int commentsPerPage = 0;
	private int currentCommentPageIndex = 0;
	private int lastCommentPageIndex = 0;
	private int nextCommentPageIndex = 0;
	private int orderCommentsBy = 0;
	private int previousCommentPageIndex = 0;

	private List userComments = null;

	/**
	 * Default Constructor.
	 */
	public UserCommentPaginator() {
		super();
	}


	/**
	 * This method sets up the paging properties for the User Comments on a particular content pbject.
	 *
	 * @param 	request		HttpRequest
	 * @param  	content		Content
	 *
	 * @throws	ContentManagerException
	 */
	public void paginateComments(HttpServletRequest request, Content content) throws ContentManagerException {
		// Reset first so a reused instance does not keep the page or ordering from an earlier
		// call.
		currentCommentPageIndex = 0;
		orderCommentsBy = 0;
		// Must be a positive integer. calculatePagination divides by it, and a non-numeric entry
		// throws NumberFormatException.
		commentsPerPage = Integer.parseInt(RESOURCE_BUNDLE.getString("comments.param.commentsperpage"));

		UserCommentHandler userCommentHandler = UserCommentHandler.getInstance();

		// get total number of comments
		int commentCount = userCommentHandler.countEditedUserComments(content);
		// Must run before the fetch, because the offset below uses the clamped current page index.
		calculatePagination(request, commentCount);

		// check for order rather than date.
		if (request.getParameter("orderCommentsBy") != null) {
			// Only 1 selects recommendation order, and any other number falls back to date order.
			// A non-numeric value throws NumberFormatException.
			orderCommentsBy = Integer.parseInt(request.getParameter("orderCommentsBy"));
		}

		userComments = null;
		if (orderCommentsBy == 1) {
			// The offset is page times page size. For example, page 2 with 10 per page starts at
			// row 20.
			userComments = userCommentHandler.getEditedUserComentsOrderedByRecommendations(
								content,
								currentCommentPageIndex * commentsPerPage,
								commentsPerPage);
		}
		else {
			userComments = userCommentHandler.getEditedUserComentsOrderedByDate(
								content,
								currentCommentPageIndex * commentsPerPage,
								commentsPerPage);
		}

		// Exposes this instance to the view.
		request.setAttribute("userCommentsPaginator", this);
	}


	/**
	 * This method sets up the paging properties for the User Comments on a particular site.
	 *
	 * @param 	request		HttpRequest
	 * @param  	siteId		the site id
	 *
	 * @throws	ContentManagerException
	 */
	public void paginateComments(HttpServletRequest request, int siteId) throws ContentManagerException {
		currentCommentPageIndex = 0;
		commentsPerPage = Integer.parseInt(RESOURCE_BUNDLE.getString("comments.param.commentsperpage"));

		UserCommentHandler userCommentHandler = UserCommentHandler.getInstance();
		int commentCount;
		// With no parameter the unedited comments are shown. Any value other than "unapproved" or
		// "approved" shows all comments.
		String showCommentType = "unapproved";

		if (request.getParameter("showCommentType") != null) {
			showCommentType = request.getParameter("showCommentType");
		}

		if (showCommentType.equals("unapproved")) {
			// get total number of comments
			commentCount = userCommentHandler.countUneditedUserComments(siteId);
			// Each branch counts and fetches the same comment set, so the page bounds match the
			// list returned.
			calculatePagination(request, commentCount);

			userComments = userCommentHandler.getUneditedUserComentsBySite(
								siteId,
								currentCommentPageIndex * commentsPerPage,
								commentsPerPage);
		}
		else if (showCommentType.equals("approved")) {
			// get total number of comments
			commentCount = userCommentHandler.countEditedUserComments(siteId);
			calculatePagination(request, commentCount);

			userComments = userCommentHandler.getEditedUserComentsBySite(
								siteId,
								currentCommentPageIndex * commentsPerPage,
								commentsPerPage);
		}
		else {
			// get total number of comments
			commentCount = userCommentHandler.countAllUserComments(siteId);
			calculatePagination(request, commentCount);

			userComments = userCommentHandler.getAllUserComentsBySite(
								siteId,
								currentCommentPageIndex * commentsPerPage,
								commentsPerPage);
		}

		request.setAttribute("userCommentsPaginator", this);
	}


	/**
	 * Examples: 25 comments at 10 per page gives last index 2, and 20 comments gives 20/10 = 2,
	 * then 1 because the pages are exactly full. 0 comments gives last index 0, one empty page.
	 */
	private void calculatePagination(HttpServletRequest request, int commentCount) {
		// last page index = (totalcomments / commentsPerPage), minus one when the pages are exactly full
		lastCommentPageIndex = commentCount / commentsPerPage;
		if ((commentCount % commentsPerPage == 0) && (commentCount > 0)) {
			lastCommentPageIndex--;
		}

		if (request.getParameter("commentPageIndex") != null) {
			// A request value overrides the 0 set by the caller.
			currentCommentPageIndex = Integer.parseInt(request.getParameter("commentPageIndex"));
		}

		// if there's an attempt to access an index beyond the lastCommentPageIndex (even if its 0!)
		if (currentCommentPageIndex < 0) {
			currentCommentPageIndex = 0;
		}
		else if (currentCommentPageIndex > lastCommentPageIndex) {
			currentCommentPageIndex = lastCommentPageIndex;
		}

		// set the next page index
		nextCommentPageIndex = currentCommentPageIndex + 1;
		previousCommentPageIndex = currentCommentPageIndex - 1;

		// double test against user entering numbers
		if (nextCommentPageIndex > lastCommentPageIndex) {
			nextCommentPageIndex = lastCommentPageIndex;
		}
		if (previousCommentPageIndex < 0) {
			previousCommentPageIndex = 0;
		}
	}


	/**
	 * Retrieves the Previous Button query string.
	 * Note: a delimeting character ? or & needs to be placed before the query in the JSP page.
	 *
	 * @return 	String		The query string for the Previous Button.
	 */
	public String getPreviousCommentPageQueryString() {
		return "commentPageIndex=" + previousCommentPageIndex;
	}


	/**
	 * Retrieves the Next Button query string.
	 * Note: a delimeting character ? or & needs to be placed before the query in the JSP page.
	 *
	 * @return 	String		The query string for the Next Button.
	 */
	public String getNextCommentPageQueryString() {
		return "commentPageIndex=" + nextCommentPageIndex;
	}


	/**
	 * Returns a boolean value whether the paging is on the first page (zero based).
	 */
	public boolean isFirstPage() {
		return currentCommentPageIndex == 0;
	}


	/**
	 * Returns a boolean value whether the paging is on the Last page.
	 */
	public boolean isLastPage() {
		return currentCommentPageIndex == lastCommentPageIndex;
	}


	/**
	 * Returns a boolean value whether the comments are ordered by Date.
	 */
	public boolean isDateOrdered() {
		return orderCommentsBy == 0;
	}


	/**
	 * Returns a boolean value whether the comments are ordered by Recommendations
	 */
	public boolean isRecommendationHitOrdered() {
		return orderCommentsBy == 1;
	}


	/**
	 * Get the current page index being displayed. This is a zero based number of pages.
	 */
	public int getCurrentCommentPageIndex() {
		return this.currentCommentPageIndex;
	}


	/**
	 * get the last page index for the comments. This is zero based.
	 */
	public int getLastCommentPageIndex() {
		return this.lastCommentPageIndex;
	}


	/**
	 * get the next page index for the comments. This is zero based.
	 */
	public int getNextCommentPageIndex() {
		return this.nextCommentPageIndex;
	}


	/**
	 * get the current order of comments.
	 */
	public int getOrderCommentsBy() {
		return this.orderCommentsBy;
	}


	/**
	 * get the previous page index for the comments. This is zero based.
	 */
	public int getPreviousCommentPageIndex() {
		return this.previousCommentPageIndex;
	}


	/**
	 * Get the List of user comment objects for the comments with these paging properties.
	 */
	public List getUserComments() {
		return this.userComments;
	}
}
