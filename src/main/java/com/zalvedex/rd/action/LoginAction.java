/*
 * Signs a member in from a login form and sends them to the next page. execute authenticates
 * through login. On success it replaces the session id, stores the profile, sets cookies through
 * bakeCookies and clears the offers list; an expired password diverts to the changePassword
 * forward. Otherwise it prepares the left navigation form and redirects to a requested destination
 * that isSameServerUrl accepts, falling back to the success forward.
 */
package com.zalvedex.rd.action;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.security.CookieBaker;
import com.zalvedex.profile.security.LoginAuthenticator;
import com.zalvedex.profile.security.LoginAuthenticatorException;
import com.zalvedex.rd.RdCookieBaker;
import com.zalvedex.rd.form.LeftNavPreferenceForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

/** Log into the system.
 *  
 */
public class LoginAction extends Action {
    
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        try {
            
            Profile profile = login(request, form);

            // A null profile means the login was refused. The form's input page is shown again
            // with the global loginForm.invalid error, and nothing is stored in the session.
            if (profile == null) {
                ActionError error = new ActionError("loginForm.invalid");
                ActionErrors errors = new ActionErrors();
                
                errors.add(ActionErrors.GLOBAL_ERROR, error);
                this.saveErrors(request, errors);
                return mapping.getInputForward();
            }

            // a new session id for the signed-in member, so an id known before the login is worthless
            request.changeSessionId();
            request.getSession().setAttribute("sessionProfile", profile);
            
            // at this point we have to do bake cookies
            bakeCookies(profile, request, response, form);
            
            //remove the displayed offers from the session, otherwise the next time the user views an offer they will also display all previous offers.
            request.getSession().removeAttribute("displayedOffers");
                        
            // detect if we need to force the user to change his/her password
            if (profile.getPasswordExpired() != null &&
                profile.getPasswordExpired().booleanValue() == true) {
                // This return comes before the destination handling, so the preRedirectRequestURL
                // entry stays in the session while the password is changed.
                return mapping.findForward("changePassword");
            }
            
            LeftNavPreferenceForm preferenceForm = new LeftNavPreferenceForm();
            ProfileManager  profileManager = new ProfileManager();
            
            preferenceForm.setEmailAddress(profileManager.getEmail(profile).getEmailAddress());
            request.getSession().setAttribute("leftNavPreferenceForm",preferenceForm);
            
            // See if there's a destination page and redirect to that page
            
            String redirectUrl = request.getParameter("destinationPage");
            
            // The destinationPage parameter wins over the URL saved in the session. A blank
            // destinationPage is not null, so it does not fall back to the session URL and leads
            // straight to the success forward.
            if (redirectUrl == null) {
                redirectUrl = (String)request.getSession().getAttribute("preRedirectRequestURL");
            }
                       
            if (redirectUrl != null && redirectUrl.trim().length() > 0) {
                
                // if we don't have "http" then prefix the server name
                if (!(redirectUrl.startsWith("http"))) {
                    redirectUrl = "http://" + request.getServerName() +  redirectUrl;
                }
                
                // before we go, remove the pre request from the session
                request.getSession().removeAttribute("preRedirectRequestURL");
                
                // The saved URL has already been removed, so a rejected address is dropped for
                // good and the member lands on the success forward.
                if (isSameServerUrl(redirectUrl, request)) {
                    ActionForward newForward = new ActionForward();
                    newForward.setPath(redirectUrl);
                    newForward.setRedirect(true);            
                    
                    return newForward;
                }
            }
            
                        
            return mapping.findForward("success");
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
    }
    
    /**
     * Accepts only http or https URLs whose host equals this request's server name, ignoring case.
     * A string that does not parse as a URI, or one with no host such as http:/path, returns
     * false.
     */
    private boolean isSameServerUrl(String url, HttpServletRequest request) {
        try {
            URI uri = new URI(url.trim());
            String scheme = uri.getScheme();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && request.getServerName().equalsIgnoreCase(uri.getHost());
        } catch (URISyntaxException e) {
            return false;
        }
    }
    
    /**
     * Reads username and password from the validator form and passes them, with the client address
     * and the application id, to a new LoginAuthenticator. The id is the ApplicationIdNumber
     * context attribute, which must be a numeric string. execute treats a null result as a refused
     * login.
     */
    protected Profile login(HttpServletRequest request, ActionForm form) throws  LoginAuthenticatorException  {
        DynaValidatorForm loginForm = (DynaValidatorForm)form;
        
        String username = (String)loginForm.get("username");
        String password = (String)loginForm.get("password");
        
        LoginAuthenticator loginAuthenticator = new LoginAuthenticator();
        
        int applicationId = Integer.parseInt((String) request.getSession().getServletContext().getAttribute("ApplicationIdNumber"));
               
        return loginAuthenticator.login(username, password, request.getRemoteAddr(), applicationId);
        
    }
    
    /**
     * Only a rememberMe value of exactly "true" adds the auto-login cookie, built from the value
     * LoginAuthenticator.setGuidForMember returns; its path / makes the browser send it for every
     * path on the host. The common cookie batch is set in every case.
     */
    private void bakeCookies(Profile profile, HttpServletRequest request,
                             HttpServletResponse response, ActionForm form) throws LoginAuthenticatorException {
        
        DynaValidatorForm loginForm = (DynaValidatorForm)form;
        
        String rememberMe = (String)loginForm.get("rememberMe");
        
        final Member member = profile.getMember();
        
        if (rememberMe != null && rememberMe.equals("true")) {
            // need to bake auto-login cookie
            final Cookie cookie = CookieBaker.bakeAutoLoginCookie(LoginAuthenticator.setGuidForMember(member));
            cookie.setPath("/");
            response.addCookie(cookie);
        }
        
        RdCookieBaker.bakeCommonCookieBatch(member, request, response);
    }
}
