/*
 * Logs a user out by expiring four site cookies on the response and then handing the request to
 * the configured login authenticator's logout, after which the "success" forward is returned; any
 * exception from these steps is logged as severe and rethrown unchanged.
 */
package com.zalvedex.rd.action;

import com.zalvedex.profile.security.LoginAuthenticator;
import com.zalvedex.profile.security.LoginAuthenticatorFactory;
import com.zalvedex.rd.RdCookieBaker;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LogoutAction extends Action {
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception
    {
        // The authenticator is fetched before the try block, so a failure here is not logged by
        // the catch below.
        LoginAuthenticatorFactory laf = LoginAuthenticatorFactory.getInstance();
        LoginAuthenticator loginAuthenticator = laf.getLoginAuthenticator();

        try {
            //Put logout cookies here
            Cookie emailCookie = RdCookieBaker.bakeWebCrossingEmailCookie(null);
            // A max age of zero makes the browser discard its stored copy of the cookie instead of
            // keeping the new value.
            emailCookie.setMaxAge(0);
            response.addCookie(emailCookie);
            
            Cookie firstNameCookie = RdCookieBaker.bakeWebCrossingFirstNameCookie(null);
            firstNameCookie.setMaxAge(0);
            response.addCookie(firstNameCookie);
            
            Cookie usernameCookie = RdCookieBaker.bakeWebCrossingUserameCookie(null);
            usernameCookie.setMaxAge(0);
            response.addCookie(usernameCookie);
            
            Cookie userStateCookie = RdCookieBaker.bakeWebCrossingUserStatusCookie(1);
            userStateCookie.setMaxAge(0);
            response.addCookie(userStateCookie);

            // Logout runs only after all four cookies are queued on the response; an exception
            // from any step skips the forward and goes to the catch.
            loginAuthenticator.logout(request, response);
            return mapping.findForward("success");
        } catch (Exception t) {
            LoggerImpl.log(
                    LoggerImpl.SEVERE,
                    this.getClass().getName(),
                    "execute()",
                    t);
            throw t;
        }
    }
}
