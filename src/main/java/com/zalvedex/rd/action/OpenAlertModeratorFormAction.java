/*
 * Prepares the form for alerting a moderator about a user comment. It reads the comment id from
 * the request and loads that comment, then puts the comment and the current user's email and name
 * into request attributes before forwarding to "success". A missing id saves an error message and
 * forwards to "error", and so does a comment that no longer exists. Other exceptions are logged
 * and rethrown.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.UserComment;
import com.zalvedex.content.business.UserCommentHandler;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class OpenAlertModeratorFormAction extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            int commentId = 0;

            ActionErrors errors = new ActionErrors();
            if (request.getParameter("commentId") == null) {
                return saveErrorMessage(mapping, request, errors, "content.react.errors.expectedparameternotfound", "error");
            }
            // A non-numeric id throws NumberFormatException here, which the catch logs and
            // rethrows rather than turning into an error message.
            commentId = Integer.parseInt(request.getParameter("commentId"));

            UserCommentHandler userCommentHandler = UserCommentHandler.getInstance();
            UserComment comment = null;

            comment = userCommentHandler.getUserComment(commentId);

            if (comment == null) { return saveErrorMessage(mapping, request, errors, "content.react.errors.alreadyremoved", "error"); }

            setProfileData(request);

            request.setAttribute("userComment", comment);

            return mapping.findForward("success");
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
     * @param errorKey
     *            the error code
     * @param forwardKey
     *            the key for the forward to send to
     * @return the forward for the given key
     */
    private ActionForward saveErrorMessage(ActionMapping mapping, HttpServletRequest request, ActionErrors errors, String errorKey, String forwardKey) {
        errors.add("error", new ActionMessage(errorKey));
        saveErrors(request, errors);
        return mapping.findForward(forwardKey);
    }

    /**
     * Without a session profile both attributes are set to empty strings, so the page always finds
     * them present.
     */
    private void setProfileData(HttpServletRequest request) {
        Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
        String emailAddress = "", userName = "";
        if (profile != null) {
            emailAddress = profile.getEmailAddress();
            // Only when the profile has no direct address does the code fall back to the member's
            // email set, and only on this path is the member name copied; otherwise the name
            // attribute stays empty.
            if (emailAddress == null) {
                Set emails = profile.getMember().getEmails();
                Email email = null;
                Iterator i = emails.iterator();

                while (i.hasNext() && (emailAddress == null)) {
                    email = (Email) i.next();
                }

                // An empty email set leaves email null, so the address becomes an empty string.
                emailAddress = email != null ? email.getEmailAddress() : "";
                userName = profile.getMember().getMemberName();
            }
        }
        request.setAttribute("reactUserEmail", emailAddress);
        request.setAttribute("reactUserName", userName);
    }
}
