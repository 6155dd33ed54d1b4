/*
 * Deletes one user comment named by the commentId request parameter and returns the browser to the
 * comment listing with its filter and page kept. execute checks the parameters, loads the comment
 * through the shared UserCommentHandler instance, removes it, and rebuilds the success forward
 * with a query string. A missing id goes through saveErrorMessage to the error forward instead.
 * Any exception is logged as severe and rethrown to Struts.
 */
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

/** This class provides convenience method for operations
 for removing comment within the system.
 */
public class DeleteCommentAction extends Action {

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        try {


            int commentId = 0;


            //error handling variables
            ActionErrors errors = new ActionErrors();


            // The id is the only required parameter; without it nothing is removed and the error
            // page gets the expectedparameternotfound message. A value that is not a whole number
            // makes parseInt throw NumberFormatException, which the catch below logs and rethrows.
            if (request.getParameter("commentId") != null) {
                commentId = Integer.parseInt(request.getParameter("commentId"));
            } else {

                return saveErrorMessage(mapping, request, errors,
                                        "content.react.errors.expectedparameternotfound",
                                        "error");
            }

            // These defaults apply when the listing parameters are absent: the unapproved filter
            // and page index 0.
            String showCommentType = "unapproved";

            String commentPageIndex = "0";

            if (request.getParameter("commentPageIndex") != null) {
                commentPageIndex = request.getParameter("commentPageIndex");
            }

            if (request.getParameter("showCommentType") != null) {
                showCommentType = request.getParameter("showCommentType");
            }


            UserCommentHandler handler = UserCommentHandler.getInstance();
            UserComment comment = handler.getUserComment(commentId);

            handler.removeComment(comment);

            ActionForward forward = mapping.findForward("success");

            // Both values are appended after a '?', so the configured success path must carry no
            // query string of its own; for example /comments with showCommentType=approved and
            // commentPageIndex=2 becomes /comments?showCommentType=approved&commentPageIndex=2.
            forward = new ActionForward(forward.getPath() + "?" + "showCommentType" + "=" + showCommentType + "&" + "commentPageIndex" + "=" + commentPageIndex);

            return forward;


        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
    }



    /**
     * Convenience method that saves the error message.
     *
     * @param aMapping      the struts ActionMapping instance.
     * @param aRequest      the HttpServletRequest.
     * @param anActionError the ActionErrors instance.
     * @param aKey          the error message key.
     * @param aForward      the struts ActionForward name.
     * @return the struts ActionFoward object instance.
     */
    private ActionForward saveErrorMessage(ActionMapping aMapping,
                                           HttpServletRequest aRequest,
                                           ActionErrors anActionError,
                                           String aKey, String aForward) {
        // The message goes under the property "error" and is stored in the request by
        // Action.saveErrors, so the page reached through the returned forward can show it.
        anActionError.add("error", new ActionMessage(aKey));
        saveErrors(aRequest, anActionError);
        return aMapping.findForward(aForward);
    }

}
