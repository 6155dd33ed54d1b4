/*
 * Handles a restaurant quiz submission as a Struts action. When the form carries an email address,
 * it turns three request flags into opt-in choices and records them through
 * PreferenceCenterManager. It then sends a confirmation email and stores the resulting transaction
 * id, the address's epid and the form in the session. Whether or not an address was given, the
 * request's quizResult and quizScore are then copied into the session and control goes to the
 * "success" forward. The static email helper can also be called on its own; it builds the message
 * attributes and releases its sender in a finally block.
 */
package com.zalvedex.rd.action.preferences;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.preferencecenter.PreferenceCenterManager;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.rd.form.LeftNavPreferenceForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>
 * This class is a struts action implementation that saves the opt-in preferences
 * submitted with the restaurant quiz and stores the quiz result in the session.
 * </p>
 */
public class RestaurantQuizSavePrefAction extends Action {

	/**
	 * Template id sent, as a string, in the "templateId" attribute by sendPreferenceOptedEmail; it
	 * is public, static and not final, so any code that assigns it changes the template for every
	 * later email.
	 */
	public static int VALIDATION_TEMPLATE_ID = 1990;

    /**
     * Default Constructor.
     */
    public RestaurantQuizSavePrefAction() {
        super();
    }


    /**
     * Process the incoming input.
     *
     * @param mapping struts action mapping
     * @param form ActionForm
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     *
     * @throws Exception Generic exception
     *
     * @return ActionForward
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
    	try {
        	LeftNavPreferenceForm preferenceForm = (LeftNavPreferenceForm)form;

            // Only a non-null, non-empty address triggers the opt-in update, the email and the
            // session storage; without one the action still records the quiz result below.
            if(preferenceForm.getEmailAddress() != null && preferenceForm.getEmailAddress().length() > 0)
            {
            	// String.valueOf turns a missing session attribute into the text "null" rather
            	// than a null tracking id.
            	String trackingId = String.valueOf(req.getSession().getAttribute("trkid"));
            	System.out.println("SOURCE ID:" + preferenceForm.getSourceId());
            	System.out.println("Tracking ID:" + trackingId);
                List preferenceNameList = new ArrayList();
	            List optList = new ArrayList();
	            String strPromotable = req.getParameter("promotable");
	            String strPartnerPromotable = req.getParameter("partnerPromotable");
	            String strThirdPartyPromotable = req.getParameter("thirdPartyPromotable");

	            // Each flag is true only for the case-insensitive value "true"; a missing
	            // parameter or any other text gives false, so an unsent flag counts as opting out.
	            boolean optPromotable = (strPromotable != null && strPromotable.equalsIgnoreCase("true") ? true : false);
	            boolean optPartnerPromotable = (strPartnerPromotable != null && strPartnerPromotable.equalsIgnoreCase("true") ? true : false);
	            boolean optThirdPartyPromotable = (strThirdPartyPromotable != null && strThirdPartyPromotable.equalsIgnoreCase("true") ? true : false);

	            Long optStatId;
	            boolean newEmail = true;
                boolean isPending = false;

                PreferenceCenterManager pcMgr = new PreferenceCenterManager();

                // The two lists are parallel: the flag at each position belongs to the preference
                // name at the same position, so entries must be added in matching order.
                preferenceNameList.add("RdOffers");
                preferenceNameList.add("PartnerOffers");
                preferenceNameList.add("ThisWeek@RD_Newsletter");
                optList.add(new Boolean(optPromotable));
                optList.add(new Boolean(optPartnerPromotable));
                optList.add(new Boolean(optThirdPartyPromotable));

                if(!newEmail && !isPending)
                {
                    preferenceNameList.add("Restaurant Quiz");
                    optList.add(new Boolean(true));
                }

                System.out.println("preferenceNameList: " + preferenceNameList);
                System.out.println("optList: " + optList);

                // Passes the address, the name and flag lists, the tracking id and two fixed
                // integer arguments; the returned id may be null.
                optStatId = PreferenceCenterManager.updateOptPreference(
                    preferenceForm.getEmailAddress(),
                    preferenceNameList,
                    optList,
                    trackingId,
                    new Integer(673),
                    new Integer(0)
                );

                System.out.println("optStatId: " + optStatId);

                // When this call returns null, the session keeps any optStatTransId stored by an
                // earlier request.
                if(optStatId != null)
                {
                    req.getSession().setAttribute("optStatTransId", optStatId);
                }

                System.out.println("optStatId: " + optStatId);

                System.out.println("EMAIL : "+ preferenceForm.getEmailAddress());
                // The confirmation goes to the address as submitted, before any replacement from a
                // logged-in profile below.
                sendPreferenceOptedEmail(preferenceForm.getEmailAddress());

        		String strEpid = "";

        		EmailManager emailManager = new EmailManager();

        		if (preferenceForm.getEmailAddress() != null) {
        			// The epid comes from the stored Email record for the submitted address.
        			Email email = emailManager.getEmailForAddress(preferenceForm.getEmailAddress());
        			strEpid = email.getEpid();
        		}

        		// if the user is logged in populate the form with the Email address
        		Profile profile = (Profile)req.getSession().getAttribute("sessionProfile");
        		// For a logged-in user, the profile's address replaces the form's address before
        		// the form is saved in the session.
        		if (profile != null) {
        			ProfileManager profileManager = new ProfileManager();
        			preferenceForm.setEmailAddress(profileManager.getEmail(profile).getEmailAddress());
        		}


        		req.getSession().setAttribute("leftNavPreferenceForm", preferenceForm);
        		req.getSession().setAttribute("epid", strEpid);
            }

    		// Runs on every request; missing parameters store null values under these keys.
    		req.getSession().setAttribute("quizResult", req.getParameter("quizResult"));
    		req.getSession().setAttribute("quizScore", req.getParameter("quizScore"));
    		System.out.println("quizResult : " + req.getParameter("quizResult"));
    		System.out.println("quizScore : " + req.getParameter("quizScore"));

        return mapping.findForward("success");
        }


        catch(Exception e) {
            // Any failure is logged at SEVERE and rethrown, so Struts exception handling still
            // sees it.
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
    }

    /**
     * sends the preference opted email notification
     */
    public static void sendPreferenceOptedEmail(String email) {
    	System.out.println("INSIDE METHOD :: EMAIL : " + email);
        EmailSenderClient sender = new EmailSenderClient();
        try {
            // init must succeed before sendMessage; an EmailException from either is logged as a
            // warning and not rethrown, so the caller carries on without the email.
            sender.init();

            // The message is described by a map: templateId as a string, a parameters map holding
            // the email, and a recipients list with that single address.
            Map attributes = new HashMap();
            attributes.put("templateId", String.valueOf(VALIDATION_TEMPLATE_ID));

            Map params = new HashMap();

            params.put("email", email);

            attributes.put("parameters", params);

            List recipients = new ArrayList();

            recipients.add(email);

            attributes.put("recipients", recipients);

            sender.sendMessage(attributes);
        } catch (EmailException ee) {
            LoggerImpl.log(LoggerImpl.WARNING, "RestaurantQuizSavePrefAction",
                "sendPreferenceOptedEmail()", "EmailException > " + ee.getMessage());
        } finally {
            // destroy runs whether sending succeeded or failed; an EmailException from destroy is
            // also only logged.
            if (sender != null) {
                try {
                    sender.destroy();
                } catch (EmailException ee) {
                    LoggerImpl.log(LoggerImpl.WARNING, "RestaurantQuizSavePrefAction",
                        "sendPreferenceOptedEmail()",
                        "EmailException destroying email sender > "
                        + ee.getMessage());
                }
            }
        }
    }

}
