package com.zalvedex.rd.action;

import com.zalvedex.content.bean.UserComment;
import com.zalvedex.content.business.UserCommentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * <p>This action will save the edits made to an existing
 * user comment.</p>
 */
public class SubmitEditCommentFormAction extends Action {

	/**
	 * Updates the edited comment in the database and returns to the
	 * comment list.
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
		// Every failure is logged and rethrown unchanged.
		try {
			// Extract attributes and parameters from the request
			DynaActionForm dynaForm = ( DynaActionForm ) form;

			// setup UserComment with the comment data.
			Integer commentId = ( Integer ) dynaForm.get( "commentId" );

			// These defaults keep the list view on unapproved comments, first page, when the
			// request does not name them. Both forwards carry the values back.
			String showCommentType = "unapproved";

			String commentPageIndex = "0";

			if (request.getParameter("showCommentType") != null) {
				showCommentType = request.getParameter("showCommentType");
			}

			if (request.getParameter("commentPageIndex") != null) {
				commentPageIndex = request.getParameter("commentPageIndex");
			}

			// Check to see if the user hit the cancel button
			if ( isCancelled( request ) ) {
				ActionForward forward = mapping.findForward( "cancel" );
				// The forward is built from the path alone, so the configured forward's other
				// settings are not copied.
				forward =  new ActionForward(forward.getPath() + "?" + "showCommentType" + "=" + showCommentType + "&" + "commentPageIndex" + "=" + commentPageIndex);
				return forward;
			}

			// Grab the UserComment Handler
			UserCommentHandler userCommentHandler = UserCommentHandler.getInstance();

			UserComment userComment = this.populateUserCommentFromRequest(dynaForm,commentId,userCommentHandler);

			// The presence of saveAndApprove marks the comment as edited. Any other save clears
			// the flag.
			if (request.getParameter("saveAndApprove") != null) {
				userComment.setEdited(true);
			}
			else {
				userComment.setEdited(false);
			}


			userCommentHandler.updateComment(userComment);
			ActionForward forward = mapping.findForward( "success" );
			forward = new ActionForward(forward.getPath() + "?" + "showCommentType" + "=" + showCommentType + "&" + "commentPageIndex" + "=" + commentPageIndex);
			return forward;
		} catch ( Exception e ) {
			LoggerImpl.log( LoggerImpl.SEVERE, getClass().getName(), "execute()", e );
			throw e;
		}
	}

	/**
	 * Takes the dyna action form and populates the data bean objects for storing
	 * in the database.
	 *
	 * @param dynaForm
	 * @param commentId
	 * @param userCommentHandler
	 *
	 * @return
	 *
	 * @throws ContentManagerException
	 * @throws ProfileManagerException
	 */
	private UserComment populateUserCommentFromRequest(DynaActionForm dynaForm, Integer commentId, UserCommentHandler userCommentHandler)
		throws ContentManagerException, ProfileManagerException {
		// Loads the stored comment and overwrites only author, email, subject and body. All other
		// fields keep their stored values.
		UserComment userComment = userCommentHandler.getUserComment(commentId);

		userComment.setAuthorName((String)dynaForm.get("authorName"));

		EmailManager emailManager = new EmailManager();
		// An existing email record for the address is reused. Otherwise one is created and
		// persisted before the comment is updated.
		Email userEmail = emailManager.getEmailForAddress( ( String ) dynaForm.get( "email" ) );
		if ( userEmail == null ) {
			userEmail = new Email();
			userEmail.setEffectiveDate( new Date() );
			userEmail.setEmailAddress( ( String ) dynaForm.get( "email" ) );
			emailManager.createEmail( userEmail );
		}
		userComment.setEmail(userEmail);

		userComment.setSubject((String)dynaForm.get("subject"));
		userComment.setCommentBody((String)dynaForm.get("commentBody"));
		return userComment;
	}
}
