/*
 * Records a recommendation of one user comment and redirects back to the comments of its content.
 * execute requires numeric commentId and contentId parameters and rejects a repeat using a
 * per-content cookie. It also rejects a comment that no longer exists or belongs to other content,
 * then increments the count and records the comment id in the cookie. The cookie
 * "recommendcommentcookie_" plus the content id holds pipe-separated comment ids:
 * hasUserAlreadyVoted reads it and saveReactToThisStoryCookie extends it.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.UserComment;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.UserCommentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Implements an Action class to mark a specific Content item's UserComment as
 * recommended.
 * 
 */
public class RecomendCommentAction extends Action {

	/**
	 * Marks an UserComment as recommended.
	 * 
	 * @param mapping
	 *            The ActionMapping used to select this instance
	 * @param form
	 *            The optional ActionForm bean for this request (if any)
	 * @param request
	 *            The HTTP request we are processing
	 * @param response
	 *            The HTTP response we are creating
	 * 
	 * @return the forward to the commented content, or the error forward
	 * 
	 * @exception java.lang.Exception
	 *                if an error occurs
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			int commentId = 0;
			int contentId = 0;

			ActionForward forward = null;
			ActionErrors errors = new ActionErrors();

			if (request.getParameter("commentId") != null) {
				// A non-numeric value throws NumberFormatException, which the outer catch logs and
				// rethrows.
				commentId = Integer.parseInt(request.getParameter("commentId"));
			} else {

				return saveErrorMessage(mapping, request, errors,
						"content.react.errors.expectedparameternotfound",
						"error");
			}

			if (request.getParameter("contentId") != null) {
				contentId = Integer.parseInt(request.getParameter("contentId"));
			} else {
				return saveErrorMessage(mapping, request, errors,
						"content.react.errors.expectedparameternotfound",
						"error");
			}

			// The cookie check runs before any database lookup, so a repeat recommendation touches
			// no data.
			if (hasUserAlreadyVoted(request, request.getParameter("commentId"),
					request.getParameter("contentId"))) {
				return saveErrorMessage(mapping, request, errors,
						"content.react.errors.alreadyvoted", "error");
			}

			//
			// Make sure the commentId exist
			//
			UserCommentHandler handler = UserCommentHandler.getInstance();
			UserComment comment = null;
			comment = handler.getUserComment(commentId);
			// A null comment means the id no longer exists, which is reported as already removed.
			if (comment == null) {

				return saveErrorMessage(mapping, request, errors,
						"content.react.errors.alreadyremoved", "error");
		}

			//
			// Verify
			//
			if (contentId != comment.getContentId()) {
				return saveErrorMessage(mapping, request, errors,
						"error.comment.request.contentiddonotmatch", "error");
			}

			//
			// Perform the recomendation & save cookie
			//
			handler.incrementCommentRecomendation(commentId);
			saveReactToThisStoryCookie(request, response, request
					.getParameter("commentId"), request
					.getParameter("contentId"));
			forward = mapping.findForward("success");

			//
			// Build content URL
			//
			Content content = pullContent(request);
			// The success forward's path is replaced by the content URL built below.
			forward = buildForward(content, request, forward);
			return forward;
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"execute()", e);
			throw e;
		}
	}

	//
	// PRIVATE METHODS
	//

	/**
	 * Builds an action forward to return
	 * 
	 * @param content
	 *            Content
	 * @param request
	 *            HttpServletRequest
	 * @param forward
	 *            ActionForward
	 */
	private ActionForward buildForward(Content content,
			HttpServletRequest request, ActionForward forward) {

		// Copies only commentPageIndex, orderCommentsBy and pageIndex from the request, using the
		// first value of each, URL-encoded, in the parameter map's iteration order.
		String forwardPath = forward.getPath();

		String queryString = "?";
		Map parameters = request.getParameterMap();
		Set parameterKeys = parameters.keySet();
		Iterator keyIterator = parameterKeys.iterator();

		while (keyIterator.hasNext()) {
			String key = (String) keyIterator.next();
			if (key.equals("commentPageIndex")) {
				queryString += key + "="
						+ encodeParameter(((String[]) parameters.get(key))[0]) + "&";
			}

			if (key.equals("orderCommentsBy")) {
				queryString += key + "="
						+ encodeParameter(((String[]) parameters.get(key))[0]) + "&";
			}

			if (key.equals("pageIndex")) {
				queryString += key + "="
						+ encodeParameter(((String[]) parameters.get(key))[0]) + "&";
			}
		}

		// Strips the final "&" left by the loop; "\z" matches only the very end of the string.
		queryString = queryString.replaceAll("&\\z", "");

		// With none of the three parameters present the query is dropped, leaving only the
		// "#comments" anchor.
		if (queryString.equals("?")) {
			queryString = "";
		}
		queryString += "#comments";
		// With a URL name, an absolute URL is built from scheme, server name, port, context path
		// plus "/", "content/", the URL name, and the encoded pageIndex plus "/" when present. For
		// example, context "/app" and pageIndex "2" give ".../app/content/" + urlName + "/2/"
		// followed by the query.
		if (content.getUrlName() != null && request.getParameter("contentId") != null) {

			// form the content URL
			// get the application name
			String contextPath = (request.getContextPath() != null && request
					.getContextPath().length() > 0) ? request.getContextPath()
					+ "/" : "";

			String pageIndex = request.getParameter("pageIndex");
			if (pageIndex != null) {
				pageIndex = encodeParameter(pageIndex) + "/";
			} else {
				pageIndex = "";
			}
			forwardPath = request.getScheme() + "://"
					+ request.getServerName() + ":" + request.getServerPort()
					+ (contextPath.length() > 0 ? contextPath : "/") + "content/"
					+ content.getUrlName() + "/" + pageIndex +  queryString;

		} else {
			// Otherwise the content id is appended to the configured path and the "?" becomes "&",
			// so content id 57 with pageIndex 2 appends "57&pageIndex=2#comments".
			queryString = queryString.replaceAll("\\?", "&");
			forwardPath += content.getContentId() + queryString;
		}
		// Keeps the original forward's redirect flag and name with the new path.
		ActionForward returnForward = new ActionForward(forwardPath, forward
				.getRedirect());
		returnForward.setName(forward.getName());
		return returnForward;
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the checked exception is only
	 * rethrown as IllegalStateException; spaces are encoded as "+".
	 */
	private static String encodeParameter(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns a Content
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @return the content requested by url name or content id
	 * @throws ContentManagerException
	 */
	private Content pullContent(HttpServletRequest request)
			throws ContentManagerException, NumberFormatException {

		// A urlName parameter takes precedence; otherwise contentId is parsed, which execute has
		// already checked to be present.
		ContentHandler contentHandler =
			ContentHandler.getInstance();
		Content content = null;

        // Parse the request
		String urlName = request.getParameter("urlName");

		// Check if request is by the URL
		if (urlName != null) {
			content = contentHandler.getContentByUrlName(urlName);
		} else {
			String paramContentId = request.getParameter("contentId");
			int contentId = Integer.parseInt(paramContentId);
			content = contentHandler
					.getContent(contentId);
		}

		return content;
	}

	/**
	 * Every caller passes "error" as the forward key and the same empty ActionErrors, so each
	 * rejection shows exactly one message.
	 */
	private ActionForward saveErrorMessage(ActionMapping mapping,
			HttpServletRequest request, ActionErrors errors, String errorKey,
			String forwardKey) {
		errors.add("error", new ActionMessage(errorKey));
		saveErrors(request, errors);
		return mapping.findForward(forwardKey);
	}

	/**
	 * Reuses the first request cookie whose name matches case-insensitively and appends "|" plus
	 * the comment id, so value "11" with comment 42 becomes "11|42". An empty value becomes just
	 * the id, and with no such cookie a new one is created holding only the id. Either way the max
	 * age is set to Integer.MAX_VALUE seconds before it is added to the response.
	 */
	private void saveReactToThisStoryCookie(HttpServletRequest request,
			HttpServletResponse response, String commentId, String contentId) {

		// Saving cookies
		Cookie[] cookies = request.getCookies();
		Cookie cookie = null;
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				if ((cookie == null)
						&& cookies[i].getName().equalsIgnoreCase(
								"recommendcommentcookie_" + contentId)) {
					cookie = cookies[i];
					String cookieContent = cookie.getValue();
					if (cookieContent != null
							&& !cookieContent.trim().equals("")) {
						cookieContent = cookieContent + "|" + commentId;
					} else {
						cookieContent = commentId;
					}
					cookie.setValue(cookieContent);
					cookie.setMaxAge(Integer.MAX_VALUE);
				}
			}
		}
		if (cookie == null) {
			cookie = new Cookie("recommendcommentcookie_" + contentId,
					commentId);
			cookie.setMaxAge(Integer.MAX_VALUE);
		}
		response.addCookie(cookie);
	}

	

	/**
	 * By the time this runs, execute has parsed commentId as an integer.
	 */
	private boolean hasUserAlreadyVoted(HttpServletRequest request,
			String commentId, String contentId) {
		Pattern p;
		Matcher m;

		// Check if user has already recommended this comment.
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (cookie.getName().equalsIgnoreCase(
						"recommendcommentcookie_" + contentId)) {
					String cookieContent = cookie.getValue();
					// The id must be bounded by the start, the end or a "|", so comment "42"
					// matches "11|42" but not "142".
					String regex = "(^|\\|)" + commentId + "($|\\|)";
					p = Pattern.compile(regex);
					m = p.matcher(cookieContent);
					if (m.find()) {

						return true;
					}
				}
			}
		}
		return false;
	}

}
