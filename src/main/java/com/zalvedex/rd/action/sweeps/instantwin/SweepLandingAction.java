/*
 * Prepares the instant-win landing page and starts a Struts transaction token. When a session
 * profile exists, its billing address (type 5) and email are stored in the session, but only when
 * both are found. Separately, PrepopulationUtils builds a ProfileBean, from an epid (optionally
 * with source "profile") or from individual name and address query parameters. Any bean built is
 * stored as "profileBean". The request always forwards to "success".
 */
package com.zalvedex.rd.action.sweeps.instantwin;

import com.zalvedex.bean.ProfileBean;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.util.PrepopulationUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SweepLandingAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // Struts saves a new transaction token in the session, which a later submit can check with
        // isTokenValid.
        saveToken(request);

        String epid = null;
        String source = null;

        HttpSession session = null;
        PrepopulationUtils prepPopUtil = null;
        ProfileBean profileBean = null;
        Profile profile = null;
        ProfileManager profileManager = null;
        Address tProfileAddress = null;
        Email tEmail = null;

        session = request.getSession(true);
        prepPopUtil = new PrepopulationUtils();
        profileManager = new ProfileManager();

        // An empty parameter is treated like a missing one, so epid and source stay null.
        if (request.getParameter("epid") != null && !request.getParameter("epid").equals("")) {
            epid = request.getParameter("epid");
        }

        if (request.getParameter("source") != null && !request.getParameter("source").equals("")) {
            source = request.getParameter("source");
        }

        if (request.getSession().getAttribute("sessionProfile") != null) {
            profile = (Profile) request.getSession().getAttribute("sessionProfile");
        }

        if (profile != null) {
            // address type 5 is the billing address
            tProfileAddress = profileManager.getAddress(profile, 5);
            tEmail = profileManager.getEmail(profile);
            // Both values are stored or neither is. If either lookup fails, earlier session values
            // under these keys remain.
            if (tProfileAddress != null && tEmail != null) {
                session.setAttribute("tProfileAddress", tProfileAddress);
                session.setAttribute("tEmail", tEmail);
            }
        }

        // Branches are tried in order: first epid plus source "profile" (ignoring case), then any
        // epid parameter, then an fn parameter. An epid parameter that is present but empty still
        // takes the second branch, with epid null.
        if (epid != null && source != null && source.equalsIgnoreCase("profile")) {
            profileBean = prepPopUtil.getPrepopProfile(epid, request.getParameter("source"));
        } else if (request.getParameter("epid") != null) {
            profileBean = prepPopUtil.getPrepopProfile(epid);

        } else if (request.getParameter("fn") != null) {
            // Only fn decides this branch. Each of the other parameters may individually be null
            // when passed through.
            profileBean = prepPopUtil.getPrepopProfile(request.getParameter("fn"), request.getParameter("ln"), request.getParameter("a1"), request.getParameter("a2"), request.getParameter("ci"),
                    request.getParameter("st"), request.getParameter("zi"), request.getParameter("ph"), request.getParameter("em"));
        }

        // When no branch builds a bean, any earlier "profileBean" in the session is left in place.
        if (profileBean != null) {
            session.setAttribute("profileBean", profileBean);
        }

        return mapping.findForward("success");
    }
}
