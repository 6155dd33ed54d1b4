/*
 * Handles the sign-in form. A successful SecurityManager.login stores the returned user view in
 * the session under USER_VIEW_KEY and forwards to the success mapping. Each of the two known login
 * failures becomes one global error message key, saved on the request, and the user goes back to
 * the input page; any other exception propagates out of execute.
 */
package com.zalvedex.admintools.rdstorecs.action;

import com.zalvedex.admintools.rdstorecs.Constants;
import com.zalvedex.admintools.rdstorecs.exception.InactiveLoginException;
import com.zalvedex.admintools.rdstorecs.exception.InvalidLoginException;
import com.zalvedex.admintools.rdstorecs.manager.SecurityManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Signs a user in to the store CS admin tool through the SecurityManager and keeps the user's view
 * in the session, where the search form, the actions and the pipeline dropdown read it.
 */
public class LoginAction extends Action
{
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String error;
        try
        {
            // The session is written only when login returns, so a failed attempt leaves any
            // earlier user view in place.
            request.getSession().setAttribute(Constants.USER_VIEW_KEY,
                    new SecurityManager().login(request.getParameter("username"), request.getParameter("password")));
            return mapping.findForward(Constants.SUCCESS_KEY);
        }
        catch (InvalidLoginException ilex)
        {
            error = "login.error.invalid";
        }
        catch (InactiveLoginException ilex)
        {
            error = "login.error.inactive";
        }
        ActionErrors errors = new ActionErrors();
        errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(error));
        saveErrors(request, errors);
        return mapping.getInputForward();
    }
}
