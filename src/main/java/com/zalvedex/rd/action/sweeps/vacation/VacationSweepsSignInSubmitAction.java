/*
 * Signs a member in from a submitted username and password and, on success, stores the profile and
 * a subscriber flag in the session. execute authenticates through LoginAuthenticator and copies
 * the "offer12" session value to "offerSubmit". On a null profile it returns to the input page
 * with a global error. Otherwise it asks isMemberAnRdSubscriber for the flag, rotates the session
 * id, then stores the profile. The "rdSubscriber" and "sessionProfile" keys are the session state
 * other pages can read.
 */
package com.zalvedex.rd.action.sweeps.vacation;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.action.form.ProfileSigninForm;
import com.zalvedex.profile.bean.MarketingAttribute;
import com.zalvedex.profile.bean.MemberMarketingAttribute;
import com.zalvedex.profile.security.LoginAuthenticator;
import com.zalvedex.profile.security.LoginAuthenticatorException;

import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class VacationSweepsSignInSubmitAction extends Action
{
    /**
     * Session key under which the Boolean subscriber flag is stored after a successful login.
     */
    private final String ATTRIBUTE_RD_SUBSCRIBER = "rdSubscriber";
    
    public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception
    {

        ProfileSigninForm signinForm = (ProfileSigninForm) form;

        String username = signinForm.getUsername();
        String password = signinForm.getPassword();

        LoginAuthenticator loginAuthenticator = new LoginAuthenticator();

        // The servlet context must hold "ApplicationIdNumber" as a numeric String; if it is
        // missing or not a number, parseInt throws before any login is tried.
        int applicationId = Integer.parseInt( ( String ) request.getSession().getServletContext().getAttribute( "ApplicationIdNumber" ) );
        Profile userProfile = null;

        try
        {
            userProfile = loginAuthenticator.login( username, password, request.getRemoteAddr(), applicationId );
            
            String offer = (String)request.getSession().getAttribute("offer12");
            
            System.out.println("offer in sign in class"+offer);
            // This copy runs before the null-profile check, so "offerSubmit" is set even when the
            // credentials are rejected.
            request.getSession().setAttribute("offerSubmit",request.getSession().getAttribute("offer12"));

            // If profile is null login not successful
            if ( userProfile == null )
            {
                ActionError error = new ActionError( "loginForm.invalid" );
                ActionErrors errors = new ActionErrors();
                errors.add( ActionErrors.GLOBAL_ERROR, error );

                this.saveErrors( request, errors );

                // Returns to the form's input page with the saved error, skipping the form reset
                // below so the entered values stay.
                return mapping.getInputForward();
            }
            else
            {
                Boolean rdSubscriber = new Boolean( isMemberAnRdSubscriber( userProfile ) );
                request.getSession().setAttribute( ATTRIBUTE_RD_SUBSCRIBER, rdSubscriber );
                // A new session id is issued once the login has succeeded, so the id from before
                // sign-in no longer refers to the signed-in session; existing attributes,
                // including the flag just set, carry over.
                request.changeSessionId();
                request.getSession().setAttribute("sessionProfile", userProfile);
            }

        }
        catch ( LoginAuthenticatorException e )
        {
            // Wraps the authenticator's checked exception so execute's single throws Exception
            // clause covers it.
            throw new Exception( e );
        }

        // Only reached on success, clearing the submitted username and password from the form
        // bean.
        signinForm.reset( mapping, request );

        return mapping.findForward( "success" );
    }
    
    
    /**
     * Scans the member's marketing attributes for the first whose attribute id is 1 and returns
     * whether its value is exactly "true". The match is case-sensitive, so "TRUE" gives false. A
     * member with no such attribute, or an empty set, also gives false.
     */
    public boolean isMemberAnRdSubscriber(Profile userProfile)
    {
        boolean isSubscriber = false;
        
        Set marketingAttributes = userProfile.getMember().getMemberMarketingAttributes();
        Iterator attrIter = marketingAttributes.iterator();
        while (attrIter.hasNext())
        {
            MemberMarketingAttribute memberAttribute = (MemberMarketingAttribute)attrIter.next();
            MarketingAttribute attribute = memberAttribute.getMemberMarketingAttributeCompositeId().getMarketingAttribute();
            int id = memberAttribute.getMemberMarketingAttributeCompositeId().getMarketingAttribute().getMarketingAttributeId();
            if (attribute.getMarketingAttributeId() == 1)//RD Subscriber
            {
                String value  = memberAttribute.getAttributeValue();
                isSubscriber = value.equals("true") ? true : false;
                // Stops at the first match, so a later duplicate attribute with id 1 is never
                // examined.
                break;
            }
        }
        
        return isSubscriber;
    }
}
