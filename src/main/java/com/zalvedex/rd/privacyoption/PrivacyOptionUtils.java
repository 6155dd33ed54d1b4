package com.zalvedex.rd.privacyoption;

import com.zalvedex.preferencecenter.PreferenceCenterManager;
import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.preferences.PreferenceManager;
import com.zalvedex.preferences.bean.UserPreference;
import com.zalvedex.profile.DuplicateEmailException;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.profile.dao.NonMemberManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.form.PrivacyOptionForm;
import com.zalvedex.rd.form.SignUpForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import com.zalvedex.rd.RdConstants;

public class PrivacyOptionUtils {

    /**
     * The Source Id that identifies the Privacy Option sign up web page.
     * This is the Source Id that will be sent to PreferenceCenter when a user
     * signs up theough this page.  The value must match a source Id that's
     * set up on PreferenceCenter's database.
     */
    public static final String OPT_SOURCE_ID = "PRIVACYOPTION";

    /**
     * Name of this class.
     *
     */
     public static final String BUNDLE_NAME =  "com.zalvedex.rd.privacyoption.PrivacyOptionUtils";

    /**
     *
     * updatePrivacyOptions
     *
     * Update of user/contact privacy options in Pref Ctr DB.
     *
     * @param pForm - Privacy Options Form - Privacy Options Action Form
     * @throws DuplicateEmailException
     * @return boolean - True if success,  False if not.
     */
    static public boolean updatePrivacyOptions(PrivacyOptionForm pForm, HttpServletRequest request) throws DuplicateEmailException {

        List preferenceNameList = new ArrayList();
        List optList = new ArrayList();

        // Runs first so a profile exists for the email before preferences are sent. A
        // DuplicateEmailException is not caught here and propagates to the caller.
        insertNonMemberProfileIfNotPresent(pForm.getEmailAddress());

        // A trackingId is a datafeed (media code) from the user's entry that allows traking of user behaviour
        String trackingId = "0";
        String linkIdValue = null;

        // Passing true means a session is always returned, so the null checks below always pass.
        HttpSession ses = request.getSession(true);

        // Pick up the tracking id from the session if it exists
        if (ses != null && ses.getAttribute("trkid") != null) {
            trackingId = (String) ses.getAttribute("trkid");
        }
        // Pick up the link id from the session if it exists
        if (ses != null && ses.getAttribute("lid") != null) {
            linkIdValue = (String) ses.getAttribute("lid");
        }
        int linkId = 0;
        if (linkIdValue != null) {
            try {
                // A link id that is not numeric falls back to 0 instead of failing the update.
                linkId = Integer.parseInt(linkIdValue);
            } catch (NumberFormatException nfe) {
            	linkId = 0;
            }
        }

        // The two lists are parallel: index i of optList is the opt-in flag for preference name i,
        // so they must be added in pairs and in the same order.
        preferenceNameList.add("RdOffers");
        optList.add(new Boolean(pForm.isOptInRdOffers()));
        preferenceNameList.add("PartnerOffers");
        optList.add(new Boolean(pForm.isOptInPartnerOffers()));
        preferenceNameList.add("RDInsider");
        optList.add(new Boolean(pForm.isOptInRDInsider()));
        preferenceNameList.add("RDHumor");
        optList.add(new Boolean(pForm.isOptInRDHumor()));
        preferenceNameList.add("ChangeOne");
        optList.add(new Boolean(pForm.isOptInChangeOne()));
        preferenceNameList.add("RDDiabetes");
        optList.add(new Boolean(pForm.isOptInRDDiabetes()));

        Long transId = null;
        try {
            // Any failure here, including a duplicate email, yields false rather than an
            // exception.
            transId = PreferenceCenterManager.updateOptPreference(
                pForm.getEmailAddress(),
                preferenceNameList,
                optList,
                trackingId, OPT_SOURCE_ID,
                new Integer(linkId)
            );
        } catch (Exception e) {
        	e.printStackTrace();
        	return false;
        }

        // A null transaction id is treated as failure even when no exception was thrown.
        if (transId != null) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * @param sForm - A bean with a user's sign up information. Will be used to populate some fields with requested info.
     * @param request - The servlet request object. Its session supplies the tracking params.
     *
     * @return Returns a boolean value to declare success or fail of operation.
     */
    static public boolean signUpForRDHumor(SignUpForm sForm, HttpServletRequest request) {
        // The second argument is the PreferenceCenter source id for this newsletter, passed
        // through unchanged.
        return signUpForNewsletter("RDHumor", RdConstants.SOURCE_RDHUMOR_BOX, sForm, request);
    }

    /**
     * @param sForm - A bean with a user's sign up information. Will be used to populate some fields with requested info.
     * @param request - The servlet request object. Its session supplies the tracking params.
     *
     * @return Returns a boolean value to declare success or fail of operation.
     */
    static public boolean signUpForRDInsider(SignUpForm sForm, HttpServletRequest request) {
        return signUpForNewsletter("RDInsider", RdConstants.SOURCE_RDINSIDER_BOX, sForm, request);
    }


    /**
     * @param sForm - A bean with a user's sign up information. Will be used to populate some fields with requested info.
     * @param request - The servlet request object. Its session supplies the tracking params.
     *
     * @return Returns a boolean value to declare success or fail of operation.
     */
    static public boolean signUpForRDDiabetes(SignUpForm sForm, HttpServletRequest request) {
        return signUpForNewsletter("RDDiabetes", RdConstants.SOURCE_RDDIABETES_BOX, sForm, request);
    }

    /**
     * @param sForm - A bean with a user's sign up information. Will be used to populate some fields with requested info.
     * @param request - The servlet request object. Its session supplies the tracking params.
     *
     * @return Returns a boolean value to declare success or fail of operation.
     */
    static public boolean signUpForNewHomeOwner(SignUpForm sForm, HttpServletRequest request) {
        return signUpForNewsletter("NewHomeOwner", RdConstants.SOURCE_NEWHOMEOWNER_BOX, sForm, request);
    }
    
    /**
     * Opts the user in to the given newsletter preference at PreferenceCenter.
     *
     * @param userPreference - A string representing the user preference that will be set containing the value
     * of the product or newsletter.
     * @param source - The PreferenceCenter source Id that this sign up came from.
     * @param sForm - A bean with a user's sign up information. Will be used to populate some fields with requested info.
     * @param request - The servlet request object. Its session supplies the tracking params.
     *
     * @return Returns a boolean value to declare success or fail of operation.
     */
    static public boolean signUpForNewsletter(String userPreference, int source, SignUpForm sForm, HttpServletRequest request) {

        // To test for DuplicateEmailException.
        try {
            // Unlike updatePrivacyOptions, a duplicate email here is only logged and the sign-up
            // continues.
            insertNonMemberProfileIfNotPresent(sForm.getEmailAddress());
        } catch (DuplicateEmailException dee) {
            LoggerImpl.log(BUNDLE_NAME,
                    LoggerImpl.SEVERE,
                    BUNDLE_NAME,
                    "execute()",
                    "DuplicateEmailException calling insertNonMemberProfileIfNotPresent:  " + dee.getMessage());
        }

        PreferenceManager pManager = new PreferenceManager();
        PreferenceCenterManager pcManager = new PreferenceCenterManager();

        // A trackingId is a datafeed (media code) from the user's entry that allows traking of user behaviour
        String trackingId = "0";
        String linkIdValue = null;
        // getSession() creates a session if none exists, so these lookups never see a null
        // session.
        if (request.getSession().getAttribute("trkid") != null) {
            trackingId = (String) request.getSession().getAttribute("trkid");
        }
        // Pick up the link id from the session if it exists
        if (request.getSession().getAttribute("lid") != null) {
            linkIdValue = (String) request.getSession().getAttribute("lid");
        }
        int linkId = 0;
        if (linkIdValue != null) {
            try {
                linkId = Integer.parseInt(linkIdValue);
            } catch (NumberFormatException nfe) {
                // Swallow exception
            	linkId = 0;
            }
        }

        Long transId = null;
        try {

            // Set user / contact opt in preference for the given newsletter
            UserPreference pref = pManager.getUserPreference(userPreference);
            // The opt status is passed through to setUserOptPreferences as it stands. Preference
            // and duplicate email failures return false, but other runtime exceptions still reach
            // the caller.
            transId = pcManager.setUserOptPreferences(
                sForm.getEmailAddress(),
                pref,
                RdConstants.OPT_STATUS_PREFERS,
                trackingId,
                source,
                linkId
            );


        } catch (PreferenceException pe) {
            LoggerImpl.log(BUNDLE_NAME,
                    LoggerImpl.SEVERE,
                    BUNDLE_NAME,
                    "execute()",
                   "PreferenceException calling setUserOptPreferences:  " + pe.getMessage());
            return false;
        } catch (DuplicateEmailException dee2) {
            LoggerImpl.log(BUNDLE_NAME,
                    LoggerImpl.SEVERE,
                    BUNDLE_NAME,
                    "execute()",
                   "DuplicateEmailException calling setUserOptPreferences:  " + dee2.getMessage());
            return false;
        }

        // As with updatePrivacyOptions, a null transaction id counts as failure.
        if (transId != null) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Determines if the passed in email address already exists on the contact/profile
     * database as a member or non-member.  Only if neither exists is a non-member
     * profile created, preventing a DuplicateEmailException.
     *
     * @throws DuplicateEmailException
     */

    static public void insertNonMemberProfileIfNotPresent(String emailAddress)
                throws DuplicateEmailException  {

        MemberManager memberManager = new MemberManager();

        try {
            // The member table is checked first, so an email already held by a member never gets a
            // non-member profile.
            if (null == memberManager.getMemberFromEmailAddress(emailAddress)) {
                NonMemberManager nonMemberManager = new NonMemberManager();
                if (null == nonMemberManager.getNonMemberProfileFromEmailAddress(emailAddress)) {
                    // The new profile holds only the email and an empty attribute set.
                    Profile profile = new Profile();
                    profile.setEmailAddress(emailAddress);
                    Set attribsSet = new HashSet();
                    profile.setAttributes(attribsSet);
                    ProfileManager profileManager = new ProfileManager();
                    try {
                        // Profile creation and lookup failures are printed and swallowed, so
                        // callers carry on whether or not a profile now exists. Only
                        // DuplicateEmailException from the called managers can leave this method.
                        profileManager.createProfile(profile);
                    } catch (ProfileException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (ProfileManagerException e) {
            e.printStackTrace();
        }
    }
}
