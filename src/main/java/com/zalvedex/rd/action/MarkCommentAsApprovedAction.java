package com.zalvedex.rd.action;

import com.zalvedex.content.bean.UserComment;
import com.zalvedex.content.business.UserCommentHandler;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Used by admin to approve a comment.
 */
public class MarkCommentAsApprovedAction extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
			int commentId = 0;
			
			ActionErrors errors = new ActionErrors();
			// Without a commentId there is nothing to update, so the error forward is returned
			// before any parsing.
			if (request.getParameter("commentId") == null) { return saveErrorMessage(mapping, request, errors, "content.react.errors.expectedparameternotfound", "error"); }
			// A non-numeric commentId throws NumberFormatException, which is logged and rethrown
			// by the catch below.
			commentId = Integer.parseInt(request.getParameter("commentId"));
			
	        
	        // Defaults used to rebuild the admin list view when the request does not carry them.
	        String showCommentType = "unapproved";
	        String commentPageIndex = "0";
	        
	        //get parameters so we can forward the user back to the same page
	        if (request.getParameter("showCommentType") != null) { showCommentType = request.getParameter("showCommentType"); }
	        if (request.getParameter("commentPageIndex") != null) { commentPageIndex = request.getParameter("commentPageIndex"); }
			
            //retrieve comment from the database
            UserCommentHandler handler = UserCommentHandler.getInstance();
            // The result is used without a null check, so a missing comment ends in an exception
            // that is logged and rethrown.
            UserComment comment = handler.getUserComment(commentId);
            
            //mark comment as edited
            comment.setEdited(true);
            
            //save changes to the database
            handler.updateComment(comment);
            
            ActionForward forward = mapping.findForward("success");
	        // Appends the list state to the success path so the admin returns to the same page,
	        // for example "?showCommentType=unapproved&commentPageIndex=0". The values are
	        // appended as received, without URL encoding.
	        forward = new ActionForward(
					forward.getPath() + "?"
					+ "showCommentType" + "=" + showCommentType
	        		+ "&"
					+ "commentPageIndex" + "=" + commentPageIndex);
	        
            return forward;
        } catch (Exception t) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", t);
            throw t;
        }
    }
    
	/**
	 * Adds an error message to the request.
	 * 
	 * @param mapping
	 * @param request
	 * @param errors
	 * @param errorKey the error code
	 * @param forwardKey the key for the forward to send to
	 * @return the forward for the given key
	 */
	private ActionForward saveErrorMessage(ActionMapping mapping,
			HttpServletRequest request, ActionErrors errors, String errorKey, String forwardKey) {
		// Every message goes under the "error" property, so the page shows them all in one place.
		errors.add("error", new ActionMessage(errorKey));
		saveErrors(request, errors);
		return mapping.findForward(forwardKey);
	}
}
