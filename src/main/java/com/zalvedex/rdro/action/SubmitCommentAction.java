/*
 * Wraps the parent comment submission: it clears the edited flag, lets the parent do the work, and
 * on a non-cancelled success switches to this mapping's success forward, hands the content id to
 * the view and resets the form. Both the spam and the inappropriate-language hooks answer false
 * for any input.
 */
package com.zalvedex.rdro.action;

import com.zalvedex.content.bean.UserComment;
import com.zalvedex.rdro.RdRoConstants;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.util.messagechecker.MessageValidationException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Allow commenting.
 */
public class SubmitCommentAction extends com.zalvedex.rd.action.SubmitCommentAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        try {
            DynaActionForm dynaForm = (DynaActionForm) form;
            // Set before delegating so the parent always sees edited as false, whatever the
            // submitted form carried.
            dynaForm.set("edited", new Boolean(false));
            ActionForward forward = super.execute(mapping, dynaForm, request, response);
            // A null forward from the parent would throw here and be logged and rethrown by the
            // catch.
            if ((!isCancelled(request)) && (forward.getName().equals(RdRoConstants.ACTION_SUCCESS))) {
                forward = mapping.findForward(RdRoConstants.ACTION_SUCCESS);
                // contentId is copied out before initialize(mapping) resets the form's properties
                // to their configured initial values; swapping the two would publish the reset
                // value.
                request.setAttribute("commentedContentId", dynaForm.get("contentId"));
                dynaForm.initialize(mapping);
            }
            return forward;
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            // The same exception is rethrown after logging, so callers see its original type.
            throw e;
        }
    }

    /* (non-Javadoc)
     * @see com.zalvedex.rd.action.SubmitCommentAction#isSpamMessage(javax.servlet.http.HttpServletRequest, com.zalvedex.content.bean.UserComment)
     */
    @Override
    protected boolean isSpamMessage(HttpServletRequest request, UserComment comment) throws MessageValidationException {

        return false;
    }

    /* (non-Javadoc)
     * @see com.zalvedex.rd.action.SubmitCommentAction#isInappropriateMessage(javax.servlet.http.HttpServletRequest, java.util.List, com.zalvedex.content.bean.UserComment)
     */
    @Override
    protected boolean isInappropriateMessage(HttpServletRequest request, List badWords, UserComment comment) {

        return false;
    }
}
