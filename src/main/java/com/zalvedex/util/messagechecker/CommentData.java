package com.zalvedex.util.messagechecker;

import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Data object used to store the data using to check for wordpress submitted
 * articles.
 * 
 * 
 */
public class CommentData {

	/**
	 * Values this class names for commentType; the constructors store whatever string is passed
	 * and do not check it against these.
	 */
	public static final String COMMENT_TYPE_COMMENT = "comment";

	public static final String COMMENT_TYPE_PINGBACK = "pingback";

	public static final String COMMENT_TYPE_TRACKBACK = "trackback";

	private String commentText;

	private String blogUrl;

	private String userIp;

	private String userAgent;

	private String httpReferer;

	// Optional
	private String permaLink;

	// comment, trackback, pingback, other
	private String commentType;

	private String authorName;

	// email of author seperated from rest of comment text
	private String authorEmail;

	// URL of the author of the comment,
	private String authorUrl;

	/**
	 * HashMap of additional request headers which will enhance your akismet
	 * test. Optional parameter.
	 * 
	 */
	private HashMap<String, Object> requestHeaders;

	/**
	 * Minimal form: the referer, permalink, type, author fields and requestHeaders stay null until
	 * set.
	 */
	public CommentData(String commentText, String blogUrl, String userIp, String userAgent) {
		this.commentText = commentText;
		this.blogUrl = blogUrl;
		this.userIp = userIp;
		this.userAgent = userAgent;
	}

	/**
	 * Full form: every value is stored as given, and requestHeaders is kept by reference rather
	 * than copied.
	 */
	public CommentData(String commentText, String blogUrl, String userIp, String userAgent, String httpReferer,
			String permaLink, String commentType, String authorName, String authorEmail, String authorUrl,
			HashMap<String, Object> requestHeaders) {
		this(commentText, blogUrl, userIp, userAgent);
		this.httpReferer = httpReferer;
		this.permaLink = permaLink;
		this.commentType = commentType;
		this.authorName = authorName;
		this.authorEmail = authorEmail;
		this.authorUrl = authorUrl;
		this.requestHeaders = requestHeaders;
	}

	/**
	 * Uses basic data available from request to populate the commentData. To
	 * construct a valid Akismet.CommentData the data. The caller is responsible
	 * for populating additional values, see individuals setters.
	 * 
	 * @see com.zalvedex.util.messagechecker.CommentData#CommentData(java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String)
	 * @param commentText
	 * @param request
	 * @param context
	 */
	public CommentData(String commentText, HttpServletRequest request, ServletContext context) {
		// Builds the data from the live request; blogUrl is fixed here and has no setter, so it
		// cannot differ per call.
		this.commentText = commentText;
		this.blogUrl = "http://www.magazine.example";
		this.userIp = request.getRemoteAddr();

		// put all of the interesting headers into request properties
		requestHeaders = new HashMap<String, Object>();
		// Every request header is copied under its own name, and user-agent and referer are
		// matched case-insensitively because containers may report header names in any case.
		for (Enumeration e = request.getHeaderNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			// If neither header is present, userAgent and httpReferer stay null.
			if (key.equalsIgnoreCase("user-agent")) {
				this.userAgent = request.getHeader(key);
			} else if (key.equalsIgnoreCase("referer")) {
				this.httpReferer = request.getHeader(key);
			}
			// Runs for every header, including user-agent and referer, so those values appear in
			// the map under their raw names as well.
			requestHeaders.put(key, request.getHeader(key));
		}

		// Map up any extra information that akismet can use as security
		// features
		requestHeaders.put("SERVER_SOFTWARE", context.getServerInfo());
		// getRealPath may return null, for example when the application runs from an unexpanded
		// archive; the HashMap accepts null values.
		requestHeaders.put("DOCUMENT_ROOT", context.getRealPath("/"));
		// Port and content length go in as Integer objects, so consumers of the map must not
		// assume every value is a String.
		requestHeaders.put("SERVER_PORT", new Integer(request.getServerPort()));
		// Several of these calls return null when the request lacks the value (no authenticated
		// user, no query string, no path info), leaving null entries in the map.
		requestHeaders.put("REMOTE_USER", request.getRemoteUser());
		requestHeaders.put("CONTENT_TYPE", request.getContentType());
		requestHeaders.put("SCRIPT_NAME", request.getServletPath());
		requestHeaders.put("AUTH_TYPE", request.getAuthType());
		requestHeaders.put("REMOTE_ADDR", request.getRemoteAddr());
		requestHeaders.put("REMOTE_HOST", request.getRemoteHost());

		requestHeaders.put("REQUEST_URI", request.getRequestURI());
		requestHeaders.put("PATH_TRANSLATED", request.getPathTranslated());
		requestHeaders.put("SERVER_NAME", request.getServerName());
		requestHeaders.put("SERVER_PROTOCOL", request.getProtocol());
		requestHeaders.put("REQUEST_METHOD", request.getMethod());
		requestHeaders.put("QUERY_STRING", request.getQueryString());
		requestHeaders.put("PATH_INFO", request.getPathInfo());
		// getContentLength returns -1 when the length is unknown.
		requestHeaders.put("CONTENT_LENGTH", new Integer(request.getContentLength()));

		// These duplicate headers already copied above, under CGI-style names; a missing header
		// gives a null entry.
		requestHeaders.put("HTTP_ACCEPT", request.getHeader("accept"));
		requestHeaders.put("HTTP_ACCEPT_CHARSET", request.getHeader("accept-charset"));
		requestHeaders.put("HTTP_ACCEPT_ENCODING", request.getHeader("accept-encoding"));
		requestHeaders.put("HTTP_ACCEPT_LANGUAGE", request.getHeader("accept-language"));
		requestHeaders.put("HTTP_CONNECTION", request.getHeader("connection"));
		requestHeaders.put("HTTP_HOST", request.getHeader("host"));
		requestHeaders.put("HTTP_REFERER", request.getHeader("referer"));
		requestHeaders.put("HTTP_USER_AGENT", request.getHeader("user-agent"));
	}

	/**
	 * To construct a valid Akismet.CommentData the data. The caller is
	 * responsible for populating additional values, see individuals setters.
	 * 
	 * @see com.zalvedex.util.messagechecker.CommentData#CommentData(java.lang.String,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.ServletContext)
	 * @param commentText
	 * @param request
	 * @param context
	 * @param permaLink
	 * @param commentType
	 * @param authorName
	 * @param authorEmail
	 * @param authorUrl
	 */
	public CommentData(String commentText, HttpServletRequest request, ServletContext context, String permaLink,
			String commentType, String authorName, String authorEmail, String authorUrl) {
		// Runs the request-based constructor first, so request-derived fields are filled before
		// the author details are applied.
		this(commentText, request, context);
		this.permaLink = permaLink;
		this.commentType = commentType;
		this.authorName = authorName;
		this.authorEmail = authorEmail;
		this.authorUrl = authorUrl;
	}

	/**
	 * @return the authorEmail
	 */
	public String getAuthorEmail() {
		return authorEmail;
	}

	/**
	 * @param authorEmail
	 *            the authorEmail to set
	 */
	public void setAuthorEmail(String authorEmail) {
		this.authorEmail = authorEmail;
	}

	/**
	 * @return the authorName
	 */
	public String getAuthorName() {
		return authorName;
	}

	/**
	 * @param authorName
	 *            the authorName to set
	 */
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	/**
	 * @return the authorUrl
	 */
	public String getAuthorUrl() {
		return authorUrl;
	}

	/**
	 * @param authorUrl
	 *            the authorUrl to set
	 */
	public void setAuthorUrl(String authorUrl) {
		this.authorUrl = authorUrl;
	}

	/**
	 * @return the commentType
	 */
	public String getCommentType() {
		return commentType;
	}

	/**
	 * @param commentType
	 *            the commentType to set
	 */
	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}

	/**
	 * @return the httpReferer
	 */
	public String getHttpReferer() {
		return httpReferer;
	}

	/**
	 * @param httpReferer
	 *            the httpReferer to set
	 */
	public void setHttpReferer(String httpReferer) {
		this.httpReferer = httpReferer;
	}

	/**
	 * @return the permaLink
	 */
	public String getPermaLink() {
		return permaLink;
	}

	/**
	 * @param permaLink
	 *            the permaLink to set
	 */
	public void setPermaLink(String permaLink) {
		this.permaLink = permaLink;
	}

	/**
	 * @return the requestHeaders
	 */
	public HashMap<String, Object> getRequestHeaders() {
		return requestHeaders;
	}

	/**
	 * @param requestHeaders
	 *            the requestHeaders to set
	 */
	public void setRequestHeaders(HashMap<String, Object> requestHeaders) {
		// Replaces the whole map, including everything gathered from the request.
		this.requestHeaders = requestHeaders;
	}

	/**
	 * @return the blogUrl
	 */
	public String getBlogUrl() {
		return blogUrl;
	}

	/**
	 * @return the commentText
	 */
	public String getCommentText() {
		return commentText;
	}

	/**
	 * @return the userAgent
	 */
	public String getUserAgent() {
		return userAgent;
	}

	/**
	 * @return the userIp
	 */
	public String getUserIp() {
		return userIp;
	}

}
