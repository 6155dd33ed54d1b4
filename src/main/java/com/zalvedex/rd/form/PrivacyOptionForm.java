/*
 * Backs a privacy page with an e-mail address, six opt-in flags and a tracking id. reset() clears
 * the flags and reloads the address from the profile held in the session under "sessionProfile".
 * On a GET request validate() replaces the flags with default choices and reports no errors; on
 * any other method it applies the validator rules of the base class.
 */
package com.zalvedex.rd.form;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Email;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

/**
 * This class hold the properties that are used in the Privacy Option Page.
 */
public class PrivacyOptionForm extends ValidatorForm implements Serializable {

    private String emailAddress;   
    /**
     * Flags are package-private; pages reach them through the is/set accessors below.
     */
    boolean optInRdOffers;
    boolean optInPartnerOffers;
   
    boolean optInChangeOne;
    boolean optInRDInsider;
    boolean optInRDHumor;
    boolean optInRDDiabetes;
    
    /** Tracking ID */
    String trackingId;

   
    /**
     * Setting every flag to false matters because a browser leaves unchecked boxes out of the
     * submit, so without this a box the user cleared would keep its old true value.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        //Clears entered values, then reloads the e-mail address from the session profile
        setEmailAddress(null);
        setOptInPartnerOffers(false);
        setOptInRdOffers(false);
        setOptInChangeOne(false);
        setOptInRDInsider(false);
        setOptInRDHumor(false);
        setOptInRDDiabetes(false);        
        // Passing true creates a session when none exists, so the attribute check below never sees
        // a null session.
        HttpSession session = request.getSession(true);
        if (session.getAttribute("sessionProfile") != null) {
            try {
                Profile profile = (Profile) session.getAttribute("sessionProfile");
                if (profile != null) {
                    ProfileManager profileManager = new ProfileManager();
                    Email email = profileManager.getEmail(profile);
                    // If the profile has no e-mail, emailAddress stays null from the clearing
                    // above.
                    if (email != null) {
                        setEmailAddress(email.getEmailAddress());
                    }
                }
            } catch (ProfileException e1) {
                // A profile lookup failure is only printed; the form goes on with a null address.
                e1.printStackTrace();
            }
        }
    }

    /**
     * @see org.apache.struts.action.ActionForm#validate(ActionMapping,
     *          HttpServletRequest)
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        // Struts calls validate after populating the form, so on a GET these defaults overwrite
        // any flags sent in the query: five flags on, the diabetes flag off, and no errors.
        if (request.getMethod().equalsIgnoreCase("GET")) {
            setOptInPartnerOffers(true);
            setOptInRdOffers(true);
            setOptInChangeOne(true);
            setOptInRDInsider(true);
            setOptInRDHumor(true);
            setOptInRDDiabetes(false);
            return new ActionErrors();
        } else {
            // Non-GET requests go through the configured validator rules.
            return super.validate(mapping, request);
        }
    }
    
    public String getEmailAddress() {
        return emailAddress;
    }
    
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public boolean isOptInChangeOne() {
        return optInChangeOne;
    }
    public boolean isOptInRDInsider() {
        return optInRDInsider;
    }
    public boolean isOptInRDHumor() {
        return optInRDHumor;
    }
    
    public boolean isOptInRDDiabetes() {
        return optInRDDiabetes;
    }
   
    public void setOptInRDDiabetes(boolean optInRDDiabetes) {
        this.optInRDDiabetes = optInRDDiabetes;
    }   
    
    public void setOptInChangeOne(boolean optInChangeOne) {
        this.optInChangeOne = optInChangeOne;
    }
    public void setOptInRDInsider(boolean optInRDInsider) {
        this.optInRDInsider = optInRDInsider;
    }
    public void setOptInRDHumor(boolean optInRDHumor) {
        this.optInRDHumor = optInRDHumor;
    }
    
    public String getTrackingId() {
        return this.trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }
    public boolean isOptInPartnerOffers() {
        return optInPartnerOffers;
    }
    public void setOptInPartnerOffers(boolean optInPartnerOffers) {
        this.optInPartnerOffers = optInPartnerOffers;
    }
    public boolean isOptInRdOffers() {
        return optInRdOffers;
    }
    public void setOptInRdOffers(boolean optInRdOffers) {
        this.optInRdOffers = optInRdOffers;
    }
}
