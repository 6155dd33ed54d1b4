package com.zalvedex.rd;

import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.BundleManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Builds the cookies that carry a member's profile data between pages and
 * to WebCrossing.
 */
public class RdCookieBaker
{
    /**
     * Public so other code can find or match this cookie by name; bakeEUFOTCookie uses it as the
     * cookie name.
     */
    public static final String EUFOT_COOKIE_NAME = "eufotCookie";

    /**
     * 86400 seconds; the WebCrossing cookies built here last one day.
     */
    private static final int DAY_IN_SEC = 24*60*60;
    private static final int PRIMARY_EMAIL_ID = 1;
    private static final String SECURITY_GRACE_PERIOD_DURATION_PARAM = "securityCheckGracePeriodDuration";

    /**
     * Every cookie built here takes this domain, so they are shared across all hosts under it.
     */
    private static final String RD_DOMAIN;
    static {
        // Used when the bundle or its "domain" key cannot be found; any exception in the lookup is
        // swallowed, so a bad config falls back here silently.
        String domain = ".site.example";
        try {
            ResourceBundle bundle =
                ResourceBundle.getBundle("com.zalvedex.rd.RdCookieBaker");
            domain = bundle.getString("domain");
        } catch (Exception e) {}
        RD_DOMAIN = domain;
    }

    /** This cookie is used by WebCrossing to prepopulate the form for Rd User.
     * @param member This argument is needed to extract the member's primary
     *  email.
     */
    static public Cookie bakeWebCrossingEmailCookie(Member member)
    {
        // Stays null when member is null or has no primary email, which gives a cookie with a null
        // value.
        String emailAddress = null;
        if (member != null) {
            Set emails = member.getEmails();
            Iterator i = emails.iterator();
            // The loop does not stop at the first match, so if several emails carry the primary
            // type id, the last one the set iterates to wins.
            while (i.hasNext()) {
                Email email = (Email) i.next();
                if (email.getEmailType().getEmailTypeId() == PRIMARY_EMAIL_ID) {
                    emailAddress = email.getEmailAddress();
                }
            }
        }
        Cookie emailCookie = new Cookie("wcrdemailaddr", emailAddress);
        emailCookie.setDomain(RD_DOMAIN);        
        emailCookie.setPath("/");        
        emailCookie.setMaxAge(DAY_IN_SEC);
        return emailCookie;
    }

    /** This cookie is used by Webcrossing to personalize the message */
    static public Cookie bakeWebCrossingFirstNameCookie(Member member)
    {
        String firstName = null;
        if (member != null) {
            AddressManager addressManager = new AddressManager();
            try {
                // Address type 5 supplies the first name; when there is no current address of that
                // type, the name stays null.
                Address address = addressManager.getCurrentAddressByType(member, 5);
                if (address!=null) {
                    firstName = address.getFirstName();
                }                
            } catch(ProfileManagerException pme) {
                // A lookup failure is only logged, and a cookie with a null name is still
                // returned, so the batch of cookies is never interrupted.
                LoggerImpl.log(LoggerImpl.WARNING, "RdCookieBaker", "bakeWebCrossingFirstNameCookie()", "ProfileManagerException > " + pme.getMessage());
            }
        }

        Cookie firstNameCookie = new Cookie("wcrdfirstname", firstName);
        firstNameCookie.setDomain(RD_DOMAIN);        
        firstNameCookie.setPath("/");        
        firstNameCookie.setMaxAge(DAY_IN_SEC);
        return firstNameCookie;
    }

    /** This cookie is used by WebCrossing to prepopulate the form for Rd User.
     */
    static public Cookie bakeWebCrossingUserameCookie(Member member)
    {
        String username = null;
        if (member != null) username = member.getMemberName();
        Cookie userameCookie = new Cookie("wcrdusername", username);
        userameCookie.setDomain(RD_DOMAIN);        
        userameCookie.setPath("/");        
        userameCookie.setMaxAge(DAY_IN_SEC);
        return userameCookie;
    }

    /**
     * Gets no path and an age of -1, so it is a session cookie that ends when the browser closes.
     */
    static public Cookie bakeNonMemberEmailAddressCookie(String nonMemberEmailAddress)
    {
        Cookie nonMemberCookie = new Cookie("nonmemberemailaddr", nonMemberEmailAddress);
        nonMemberCookie.setDomain(RD_DOMAIN);        
        nonMemberCookie.setMaxAge(-1); 
        return nonMemberCookie;
    }

    /** This cookie is used by WebCrossing to determine if the user is logged in.
     */
    static public Cookie bakeWebCrossingUserStatusCookie(int status)
    {
        Cookie userStatusCookie = new Cookie("wcuserstatus", String.valueOf(status));
        userStatusCookie.setDomain(RD_DOMAIN);        
        userStatusCookie.setPath("/");        
        userStatusCookie.setMaxAge(DAY_IN_SEC);
        return userStatusCookie;
    }

    /** This cookie is set for the Extraordinary Uses section.
     */
    static public Cookie bakeEUFOTCookie()
    {
        Cookie eufotCookie = new Cookie(EUFOT_COOKIE_NAME, null);
        eufotCookie.setDomain(RD_DOMAIN);        
        eufotCookie.setPath("/extraordinaryuses");        
        // Integer.MAX_VALUE seconds means the cookie never expires in practice; it carries no
        // value and is only seen under /extraordinaryuses.
        eufotCookie.setMaxAge(Integer.MAX_VALUE);
        return eufotCookie;
    }
    
    /** Method to bake common cookies for a member
     * @param member
     * @param request
     * @param response
     */
    public static void bakeCommonCookieBatch(Member member, HttpServletRequest request, HttpServletResponse response) {

        Cookie cookie = null;
        
        // The email cookie is for WebCrossing to prepopulate the form.
        cookie = RdCookieBaker.bakeWebCrossingEmailCookie(member);
        response.addCookie(cookie);

        // The first name cookie
        cookie = RdCookieBaker.bakeWebCrossingFirstNameCookie(member);
        response.addCookie(cookie);

        // The username cookie is for WebCrossing to prepopulate the form.
        cookie = RdCookieBaker.bakeWebCrossingUserameCookie(member);
        response.addCookie(cookie);

        // The status cookie is for WebCrossing to tell whether or not the user is logged in
        cookie = RdCookieBaker.bakeWebCrossingUserStatusCookie(BundleManager.getMemberBundleStatus(member, 4));
        response.addCookie(cookie);
        
        // EUFOT cookie
        cookie = RdCookieBaker.bakeEUFOTCookie();
        response.addCookie(cookie);

        // Security Check Grace Stamp Cookie
        cookie = RdCookieBaker.bakeSecurityCheckGraceStampCookie(Integer.parseInt(
                request.getSession().getServletContext().getInitParameter(SECURITY_GRACE_PERIOD_DURATION_PARAM)));
        response.addCookie(cookie);
    }
    
    /** Method to bake the security check grace period stamp cookie.
     * @param gracePeriodDuration - int number of seconds in the grace period
     * @return Cookie with appropriate domain, path, and age for the duration of the grace period.
     */
    public static Cookie bakeSecurityCheckGraceStampCookie(int gracePeriodDuration) {
        
        // Carries no value; its presence until maxAge runs out marks the grace period. A duration
        // of 0 tells the browser to delete it, and a negative one makes it a session cookie.
        Cookie cookie = new Cookie("securityCheckGracePeriod", null);
        cookie.setDomain(RD_DOMAIN);
        cookie.setPath("/");
        cookie.setMaxAge(gracePeriodDuration);
        return cookie;
    }
}
