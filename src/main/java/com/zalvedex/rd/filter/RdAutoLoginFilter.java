package com.zalvedex.rd.filter;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.dao.BundleManager;
import com.zalvedex.profile.security.AutoLoginFilter;
import com.zalvedex.rd.RdCookieBaker;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * RD extension for auto login filter, this guy will create the RD specific
 * WebCrossing cookies for auto logged in members and expire them otherwise.
 */
public class RdAutoLoginFilter extends AutoLoginFilter {
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;

        Object profileObject = httpRequest.getSession().getAttribute("sessionProfile");

        // auto login on all requests that don't have a Profile object in the session
        if (profileObject == null) {
            // Only tried when no profile is in the session; afterwards the attribute is read again
            // to see whether login worked.
            autoLogMember(httpRequest, httpResponse);

            profileObject = httpRequest.getSession().getAttribute("sessionProfile");

            if (profileObject != null) {
                Profile profile = (Profile) profileObject;

                // email for cookie
                httpResponse.addCookie(RdCookieBaker.bakeWebCrossingEmailCookie(profile.getMember()));

                // first name for cookie
                httpResponse.addCookie(RdCookieBaker.bakeWebCrossingFirstNameCookie(profile.getMember()));

                // user name for cookie
                httpResponse.addCookie(RdCookieBaker.bakeWebCrossingUserameCookie(profile.getMember()));

                // bundle status for cookie
                httpResponse.addCookie(RdCookieBaker.bakeWebCrossingUserStatusCookie(
                        BundleManager.getMemberBundleStatus(profile.getMember(), 4)));

                // reset offer state for the newly logged in member
                httpRequest.getSession().removeAttribute("displayedOffers");
                // Clears offer and pop-under state so offers picked for the anonymous visitor are
                // not reused for the member.
                httpRequest.getSession().removeAttribute("sessionPopUnder");
            } else {
                // member isn't logged in - remove cookies

                // email cookie
                Cookie emailCookie = RdCookieBaker.bakeWebCrossingEmailCookie(null);
                // Max age 0 tells the browser to delete the cookie, so stale member cookies are
                // cleared on every request without a profile.
                emailCookie.setMaxAge(0);
                httpResponse.addCookie(emailCookie);

                // first name cookie
                Cookie firstNameCookie = RdCookieBaker.bakeWebCrossingFirstNameCookie(null);
                firstNameCookie.setMaxAge(0);
                httpResponse.addCookie(firstNameCookie);

                // user name cookie
                Cookie usernameCookie = RdCookieBaker.bakeWebCrossingUserameCookie(null);
                usernameCookie.setMaxAge(0);
                httpResponse.addCookie(usernameCookie);

                // user status cookie
                Cookie userStateCookie = RdCookieBaker.bakeWebCrossingUserStatusCookie(1);
                userStateCookie.setMaxAge(0);
                httpResponse.addCookie(userStateCookie);
            }
        }

        // always pass on to the next in the chain
        chain.doFilter(httpRequest, httpResponse);
    }
}
