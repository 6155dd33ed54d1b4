/*
 * Stores a reader comment on a piece of content. First the content is loaded by "urlName", or else
 * by "contentId", and exposed as the "content" request attribute. Next a UserComment is built from
 * the DynaActionForm, and the comment is checked against the handler's bad-word list. If it
 * passes, the comment is saved. The configured "cancel" or "success" forward is then rebuilt into
 * a URL that points back to the content's comments anchor. Any exception is logged and rethrown.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.UserComment;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.UserCommentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.util.messagechecker.CommentData;
import com.zalvedex.util.messagechecker.InappropriateMessageChecker;
import com.zalvedex.util.messagechecker.MessageValidationException;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * <p>This action will store a user comment submitted for a
 * piece of content.</p>
 */
public class SubmitCommentAction extends Action {

	/**
	 * The usual message bundle.
	 */
	public static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("com.zalvedex.content.business.UserComment");

	/**
	 * Checks the submitted comment for inappropriate language and stores
	 * the comment in the database.
	 *
	 * @param mapping ActionMapping information for this request.
	 * @param form ActionForm for this request.
	 * @param request HttpServletRequest for this request.
	 * @param response HttpServletResponse for this request.
	 *
	 * @return
	 *
	 * @throws Exception on internal errors
	 */
	public ActionForward
		execute( ActionMapping mapping, ActionForm form, HttpServletRequest request,
				 HttpServletResponse response ) throws Exception {
		try {
			// Extract attributes and parameters from the request
			DynaActionForm dynaForm = ( DynaActionForm ) form;

			// Configure the comment view force to show edited only
			Boolean showEditedOnly = new Boolean( RESOURCE_BUNDLE.getString("comments.param.showonlyedited") );
			// new Boolean is true only for the text "true", ignoring case. In that case the form's
			// "edited" value is forced to false before setUserCommentAttributes copies it into the
			// comment.
			if ( showEditedOnly ) {
				dynaForm.set( "edited", new Boolean( false ) );
			}

			// Collects validation errors
			ActionErrors errors = new ActionErrors();

			// Setup the content to display
			Content content = pullContent(request);
			// The content is loaded before the cancel check because buildForward needs it on both
			// paths. If there is no urlName and contentId is missing or not a number, parseInt
			// throws here.
			request.setAttribute("content", content);

			// Check to see if the user hit the cancel button
			if ( isCancelled( request ) ) {
				// Cancelling returns before any comment is built, so no Email record is created.
				ActionForward forward = mapping.findForward( "cancel" );
				forward = this.buildForward(content,request,forward);
				return forward;
			}

			// Grab the UserComment Handler
			UserCommentHandler userCommentHandler = UserCommentHandler.getInstance();
			List badWords = userCommentHandler.getBadWordList();
			// Building the comment can already persist a new Email record for an unknown address,
			// even if the comment is then rejected as inappropriate.
			UserComment comment = this.setUserCommentAttributes(dynaForm);
			if ( isInappropriateMessage( request, badWords, comment ) ) {
				// On rejection, the empty error collection gets one error. The
				// "inappropriateComment" forward is returned as configured, without the
				// buildForward rewrite.
				return saveErrorMessage( mapping, request, errors, "error.comment.inappropriatecomment", "inappropriateComment" );
			}
			userCommentHandler.addComment(comment);
			ActionForward forward = mapping.findForward( "success" );
			forward = this.buildForward(content,request,forward);

			return forward;
		} catch ( Exception e ) {
			// Rethrowing after logging lets the framework's own exception handling still see the
			// failure.
			LoggerImpl.log( LoggerImpl.SEVERE, getClass().getName(), "execute()", e );
			throw e;
		}
	}

	/**
	 * Alerts the server if a string contains inappropriate language or
	 * not.
	 *
	 * @param request
	 * @param badWords
	 * @param comment
	 *
	 * @return
	 */
	protected boolean isInappropriateMessage( HttpServletRequest request, List badWords, UserComment comment ) {
		InappropriateMessageChecker checker = InappropriateMessageChecker.getInstance();
		// The CommentData carries the comment body, the request and the servlet context from the
		// inherited servlet field. It is then filled with the request URI and the author's name
		// and email.
		CommentData data = new CommentData(comment.getCommentBody(), request, servlet.getServletContext());
		data.setPermaLink( request.getRequestURI() );
		data.setCommentType("comment");
		data.setAuthorName(comment.getAuthorName());
		data.setAuthorEmail(comment.getEmail().getEmailAddress());
		List badWordList = checker.checkForBadWords( data, badWords );
		// Any non-empty list of matched words counts as inappropriate.
		return (badWordList.size() > 0) ? true : false;
	}

	/**
	 * Builds the same CommentData as isInappropriateMessage but asks the checker for a spam
	 * verdict, using the key read from the bundle entry "akismet.api.key". It throws
	 * MessageValidationException if the check fails.
	 */
	protected boolean isSpamMessage( HttpServletRequest request, UserComment comment )
		throws MessageValidationException {
		InappropriateMessageChecker checker = InappropriateMessageChecker.getInstance();
		CommentData data = new CommentData(comment.getCommentBody(), request, servlet.getServletContext());
		data.setPermaLink( request.getRequestURI() );
		data.setCommentType("comment");
		data.setAuthorName(comment.getAuthorName());
		data.setAuthorEmail(comment.getEmail().getEmailAddress());
		return checker.checkForSpam(data,RESOURCE_BUNDLE.getString("akismet.api.key"));
	}

	private ActionForward buildForward(Content content, HttpServletRequest request, ActionForward forward) {
		String forwardPath = forward.getPath();

		String queryString = "?";

		// Only "commentPageIndex", "orderCommentsBy" and "pageIndex" are carried over, each with
		// its first value and followed by "&". Their order follows the parameter map's iteration.
		Map parameters = request.getParameterMap();
		Set parameterKeys = parameters.keySet();
		Iterator keyIterator = parameterKeys.iterator();
		while (keyIterator.hasNext()) {
			String key = (String) keyIterator.next();
			if (key.equals("commentPageIndex")) {
				queryString += key + "=" + ((String[]) parameters.get(key))[0] + "&";
			}
			if (key.equals("orderCommentsBy")) {
				queryString += key + "=" + ((String[]) parameters.get(key))[0] + "&";
			}
			if (key.equals("pageIndex")) {
				queryString += key + "=" + ((String[]) parameters.get(key))[0] + "&";
			}
		}

		// The regex strips only a final "&". For example, with pageIndex=2 and
		// orderCommentsBy=date the result is "?pageIndex=2&orderCommentsBy=date", or the same pair
		// in the other order.
		queryString = queryString.replaceAll("&\\z","");

		// When none of the three parameters was present, the lone "?" is dropped, so the suffix is
		// just "#comments".
		if (queryString.equals("?")) {
			queryString = "";
		}

		queryString += "#comments";

		if (content.getUrlName() != null && request.getParameter("contentId") != null) {
			String contextPath = (request.getContextPath() != null && request.getContextPath().length() > 0 ? request.getContextPath() + "/" : "");
			String pageIndex = request.getParameter("pageIndex");
			pageIndex = (pageIndex != null ? pageIndex + "/" : "");
			forwardPath = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + (contextPath.length() > 0 ? contextPath : "/") + "content/" + content.getUrlName()  + "/" + pageIndex + queryString;
		} else {
			// In this branch the content id is appended straight to the configured path, and the
			// query string built above is not used.
			forwardPath += content.getContentId() + "#comments";
		}

		// A new forward is built instead of changing the one from the mapping. It keeps the
		// configured redirect flag and name.
		ActionForward forwardReturn = new ActionForward(forwardPath, forward.getRedirect());
		forwardReturn.setName(forward.getName());

		return forwardReturn;
	}

	/**
	 * A urlName parameter takes precedence. Without it, contentId is required, and a missing or
	 * non-numeric value makes parseInt throw NumberFormatException.
	 */
	private Content pullContent(HttpServletRequest request) throws ContentManagerException, NumberFormatException {
		ContentHandler contentHandler = ContentHandler.getInstance();
		Content content = null;
		String urlName = request.getParameter("urlName");
		if (urlName != null) {
			content = contentHandler.getContentByUrlName(urlName);
		} else {
			String paramContentId = request.getParameter("contentId");
			int contentId = Integer.parseInt(paramContentId);
			content = contentHandler.getContent(contentId);
		}
		return content;
	}

	/**
	 * The email address is looked up first. An unknown address gets a new Email with the current
	 * date as its effective date, and it is persisted before being attached. The comment's create
	 * date is set to now.
	 */
	private UserComment setUserCommentAttributes(DynaActionForm dynaForm) throws ProfileManagerException {
		EmailManager emailManager = new EmailManager();

		UserComment comment = new UserComment();
		comment.setContentId( ( Integer ) dynaForm.get( "contentId" ) );
		comment.setSiteId( ( Integer ) dynaForm.get( "siteId" ) );
		comment.setAuthorName( ( String ) dynaForm.get( "authorName" ) );
		comment.setEdited((Boolean) dynaForm.get("edited"));
		Email userEmail = emailManager.getEmailForAddress( ( String ) dynaForm.get( "email" ) );
		if ( userEmail == null ) {
			userEmail = new Email();
			userEmail.setEffectiveDate( new Date() );
			userEmail.setEmailAddress( ( String ) dynaForm.get( "email" ) );
			emailManager.createEmail( userEmail );
		}
		comment.setEmail( userEmail );
		comment.setSubject( ( String ) dynaForm.get( "subject" ) );
		comment.setCommentBody( ( String ) dynaForm.get( "commentBody" ) );
		comment.setCreateDate( new Date() );
		return comment;
	}

	/**
	 * The error goes under the "error" property, is saved to the request, and the forward named by
	 * forwardKey is returned.
	 */
	private ActionForward saveErrorMessage( ActionMapping mapping, HttpServletRequest request,
											ActionErrors errors, String errorKey, String forwardKey ) {
		errors.add( "error", new ActionError( errorKey ) );
		saveErrors( request, errors );
		return mapping.findForward( forwardKey );
	}
}
