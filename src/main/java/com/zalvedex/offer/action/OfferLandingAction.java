package com.zalvedex.offer.action;

import com.zalvedex.offer.OfferException;
import com.zalvedex.offer.OfferManager;
import com.zalvedex.offer.bean.BillingProfileBean;
import com.zalvedex.offer.bean.OfferPackageBean;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.struts.action.BaseAction;
import com.zalvedex.sweeps.SweepsException;
import com.zalvedex.sweeps.SweepsManager;
import com.zalvedex.sweeps.bean.SweepsBean;
import com.zalvedex.util.PrepopulationUtils;
import com.zalvedex.util.address.AddressUtils;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This Action class catches the landing request at the offer page and checks 
 * for OfferPackageBean and SweepsBean ids and validates them, it also checks 
 * for prepopulation parameters and prepopulates the offer form if any are 
 * present.
 *
 * @see com.zalvedex.struts.action.BaseAction
 */
public class OfferLandingAction extends BaseAction {

    /**
     * offerManager
     */
    private OfferManager offerManager = null;

    /**
     * sweepsManager
     */
    private SweepsManager sweepsManager = null;

    /**
     * Constructor
     */
    public OfferLandingAction() {
        super();
    }

    /**
     * OfferLandingAction processing it will search for the opid parameter from
     * the querystring and validate it, it will then search for the optional
     * sep_id parameter, and validate it.  If they are both valid, the offerForm
     * is stored on the request, the sweep on the session, and the request 
     * dispatched to the jsp appropriate for that offer package.
     *
     * @param   mapping     The ActionMapping used to select this instance.
     * @param   form        The optional ActionForm bean for this request.
     * @param   request     The HTTP request we are processing.
     * @param   response    The HTTP response we are populating.
     * @returns ActionForward Instance describing where and how control should
     *          be forwarded.
     */
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request, 
            HttpServletResponse response) 
            throws Exception {
    
        // The base class runs first, but its returned forward is discarded. The result always
        // comes from this method.
        super.execute(mapping,
            form,
            request,
            response);

        // local variables
        ActionForward forward = null;
        BaseOfferForm offerForm = null;
        OfferPackageBean rootOfferPackage = null;
        BillingProfileBean prepopBillProfile = null;
        SweepsBean sweep = null;
        int offerPackageId = 0;        
        int sweepsEntryPointId = 0;
        
        // data initialization        
        AddressUtils addressUtils = new AddressUtils();
        // These lookup lists are placed in the session on every landing, not only when a form is
        // prepopulated.
        ArrayList states = addressUtils.getStateList();
        ArrayList countries = addressUtils.getCountryList();
        ArrayList months = DateUtils.getMonthList();
        ArrayList years = DateUtils.getYearList();
        PrepopulationUtils prepopUtils = new PrepopulationUtils();
            
        // store the query parameters on the session
        Map queryString = new HashMap();
            
        String trackingId = request.getParameter("trkid");
        String offerPackageIdString = request.getParameter("opid");
        String sepId = request.getParameter("sep_id");
        String mutableFields = request.getParameter("edit");
        String epId = request.getParameter("epid");
        String source = request.getParameter("source");     
        String qFirstName = request.getParameter("fname");
        String qLastName = request.getParameter("lname");
        String qAddress1 = request.getParameter("addr1");
        String qAddress2 = request.getParameter("addr2");
        String qCity = request.getParameter("city");
        String qState = request.getParameter("state");
        String qZip = request.getParameter("zip");
        String qPhone = request.getParameter("phone");
        String qEmail = request.getParameter("email");   
        
        // tid reads the same trkid parameter as trackingId, so both map entries for trkid below
        // end with the same value.
        String tid = request.getParameter("trkid");
        String lid = request.getParameter("lid");
        String sid = request.getParameter("sid");
        
        queryString.put("trkid", tid);
        queryString.put("lid", lid);
        queryString.put("sid", sid);
        queryString.put("trkid", trackingId);
        queryString.put("opid", offerPackageIdString);
        queryString.put("source", source);
        queryString.put("sep_id", sepId);
        queryString.put("epid", epId);
        // edit is stored as "true" whatever the request held. The request's own value is read only
        // for the static-fields check below.
        queryString.put("edit", "true");
        
        // trkid and opid are written even when absent, and a null value removes the attribute.
        // This differs from the conditional writes below.
        request.getSession().setAttribute("trkid", trackingId);
        request.getSession().setAttribute("opid", offerPackageIdString);
        request.getSession().setAttribute("states", states);
        request.getSession().setAttribute("countries", countries);
        request.getSession().setAttribute("months", months);
        request.getSession().setAttribute("years", years);    
        request.getSession().setAttribute("queryString", queryString);
        // Setting null removes the attribute, so orders from an earlier visit are cleared on every
        // landing.
        request.getSession().setAttribute("orders", null);
        
        // Only present values are written, so an lid or sid stored by an earlier request survives
        // a landing without them.
        setToSessionIfNotNull(request.getSession(), "trkid", tid);
        setToSessionIfNotNull(request.getSession(), "lid", lid);
        setToSessionIfNotNull(request.getSession(), "sid", sid);
        
        // Only tracking ids that start with "google" after trimming set the cookie. Its age is 60
        // * 60 * 24 * 31 = 2,678,400 seconds, or 31 days.
        if (tid != null && tid.trim().startsWith("google"))
        {
          Cookie mycookie = new Cookie("googleAd", "true"); 
          mycookie.setMaxAge(60 * 60 * 24 * 31);
          response.addCookie(mycookie);
        }

        if (source != null && source.equalsIgnoreCase("profile")) {
            // Populate the form using profile manager
            MemberManager memberManager = new MemberManager();
            Member member = memberManager.getMemberForEpid(epId);
    
            // When no member matches the epid, offerForm stays null and nothing is prepopulated.
            if (member != null) {
                
                // Profile Manager
                ProfileManager profileManager = new ProfileManager();
                profileManager.loadMemberProfile(member.getMemberId());
                
                AddressManager addressManager = new AddressManager();
                // address type 5
                Address addr = addressManager.getCurrentAddressByType(member, 
                    5);

                String emailAddr = profileManager.getEmail(
                    profileManager.getProfile()).getEmailAddress();

                offerForm = populateForm(addr, emailAddr);
            }

        } else {

            // Prepopulate based on the passed in epid/(if present) or first/
            // last name/address/city/state/zip/phone/email parms
            if (epId != null) {
                // An epid takes precedence; the individual name and address parameters are used
                // only when epid is absent.
                prepopBillProfile = new BillingProfileBean(
                    prepopUtils.getPrepopProfile(epId));
            } else {
                prepopBillProfile = new BillingProfileBean(
                    prepopUtils.getPrepopProfile(qFirstName,
                    qLastName,
                    qAddress1,
                    qAddress2,
                    qCity,
                    qState,
                    qZip,
                    qPhone,
                    qEmail));

            }       
    
            if (prepopBillProfile != null) {                
                // if this form needs to be prepopulated, then populate it
                offerForm = populateForm(prepopBillProfile);
    
                // flag this form as having static fields
                if ((mutableFields == null || 
                       !mutableFields.equalsIgnoreCase("true")) && 
                        offerForm.getBillFirstName() != null && 
                        !offerForm.getBillFirstName().trim().equals("") &&
                        offerForm.getBillLastName() != null && 
                        !offerForm.getBillLastName().trim().equals("") &&
                        offerForm.getBillAddress1() != null && 
                        !offerForm.getBillAddress1().trim().equals("") &&
                        offerForm.getBillCity() != null && 
                        !offerForm.getBillCity().trim().equals("") &&
                        offerForm.getBillState() != null && 
                        !offerForm.getBillState().trim().equals("") &&
                        offerForm.getBillPostalCode() != null && 
                        !offerForm.getBillPostalCode().trim().equals("")) {
    
                    // Reached only when edit is absent or not "true" in any case, and first name,
                    // last name, address 1, city, state and postal code are all non-blank after
                    // trimming. Address 2, phone and email are not required.
                    offerForm.setHasStaticFields(true);
                }            
            }
        }

        // check offer_package_id
        try {
            // A missing or non-numeric opid throws NumberFormatException here, and so does a bad
            // sep_id below. Both end in errors.url.parameter.exception.
            offerPackageId = Integer.parseInt(offerPackageIdString);
            offerManager = new OfferManager();
            rootOfferPackage = offerManager.getOfferPackage(offerPackageId);
            // The package is stored before the sweeps checks, so it stays in the session even when
            // one of them fails.
            request.getSession().setAttribute("rootOfferPackage", 
                rootOfferPackage);

            // template type 1 is the sweeps template
            if (rootOfferPackage.getTemplateType() == 1 && 
                    sepId != null) {
                
                sweepsEntryPointId = Integer.parseInt(sepId);
                sweepsManager = new SweepsManager();
                sweep = sweepsManager.getSweep(sweepsEntryPointId);
                
                // check active first
                if (!sweep.isActive()) {
                    addError("errors.sweeps.inactive");
                    return mapping.findForward("failure");
                }
                
                // check dates                
                Date today = new Date();

                // The end date must be strictly after now, so an end date equal to the current
                // instant counts as expired. A null end date never expires.
                if (sweep.getEndDate() != null && !sweep.getEndDate().after(today)) {
                    addError("errors.sweeps.expired");
                    return mapping.findForward("failure");
                }

            } else if (rootOfferPackage.getTemplateType() == 1) {

                // a sweeps template needs a sep_id
                LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), 
                    "execute()", "No sep_id passed in querystring for " +
                        "sweeps template.");
                addError("errors.sweeps.exception");
                return mapping.findForward("failure");
            }

            // Non-sweeps templates set a null sweep here, which removes any sweep an earlier
            // landing left in the session.
            request.getSession().setAttribute("sweep", sweep); 

            // The form is stored under the attribute name the package supplies. The value is null
            // when the profile path found no member.
            request.setAttribute(rootOfferPackage.getOfferForm(), offerForm);
            // The view comes from the package's template URI, not from a mapping forward.
            forward = new ActionForward(rootOfferPackage.getOfferTemplateUri());

        } catch (NumberFormatException e) {

            LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), 
                "execute()", "NumberFormatException > " + e.getMessage());
            addError("errors.url.parameter.exception");
            forward = mapping.findForward("failure");
        } catch (OfferException oe) {
            LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), 
                "execute()", "OfferException > " + oe.getMessage());
            addError("errors.offer.exception");
            forward = mapping.findForward("failure");
        } catch (SweepsException se) {
            LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), 
                "execute()", "SweepsException > " + se.getMessage());
            addError("errors.sweeps.exception");
            forward = mapping.findForward("failure");
        }

        // Exceptions other than the three caught above propagate out of execute instead of
        // producing a failure forward.
        return forward;   
    }


    /**
     * create an offer form populated with data from the passed in 
     * BillingProfileBean
     *
     * @param   prepopProfile    BillingProfileBean
     * @returns BaseOfferForm
     */
    protected BaseOfferForm populateForm(
            BillingProfileBean prepopProfile) {

        // Every field is copied as-is, including nulls and blanks; prepopProfile must not be null.
        BaseOfferForm offerForm = new BaseOfferForm();
        offerForm.setBillFirstName(prepopProfile.getFirstName());
        offerForm.setBillLastName(prepopProfile.getLastName());
        offerForm.setBillAddress1(prepopProfile.getAddress1());
        offerForm.setBillAddress2(prepopProfile.getAddress2());
        offerForm.setBillCity(prepopProfile.getCity());
        offerForm.setBillState(prepopProfile.getState());
        offerForm.setBillPostalCode(prepopProfile.getPostalCode());
        offerForm.setBillPhone(prepopProfile.getPhone());
        offerForm.setBillEmailAddress(prepopProfile.getEmail());

        return offerForm;
    }

    /**
     * create an offer form populated with data from the passed in 
     * Address object and email address.  The email opt-in and partner
     * email opt-in flags are set to true.
     *
     * @param   address address object from which to populate the offer form
     * @param   emailAddress email address with which to populate the
     *          offer form
     * @returns BaseOfferForm
     */
    protected BaseOfferForm populateForm(
            Address address,
            String emailAddress) {

        BaseOfferForm offerForm = new BaseOfferForm();

        if (address != null) {
            offerForm.setBillFirstName(address.getFirstName());
            offerForm.setBillLastName(address.getLastName());
            offerForm.setBillAddress1(address.getAddress1());
            offerForm.setBillAddress2(address.getAddress2());
            offerForm.setBillCity(address.getCity());

            // state code is the subdivision code without its 3-char prefix
            String stateCode = null;
            // Codes of three characters or fewer leave the state null. For example, "AB-CD"
            // becomes "CD".
            if (address.getSubdivision() != null && 
                    address.getSubdivision().getSubdivisionCode() != null &&
                    address.getSubdivision().getSubdivisionCode().length() > 3) {
                stateCode = address.getSubdivision().getSubdivisionCode().substring(3);
            }
            offerForm.setBillState(stateCode);
            
            offerForm.setBillPostalCode(address.getPostalCode());
        }

        offerForm.setBillEmailAddress(emailAddress);
        // Both opt-in flags are set even when address is null.
        offerForm.setBillEmailOptIn(true);
        offerForm.setBillEmailOptInPartners(true);
 
        return offerForm;
    }
    
    /**
     * Utility method to stick an attribute into session if it is not null
     * 
     * @param session
     * @param key
     * @param value
     */
    private void setToSessionIfNotNull(HttpSession session, String key, 
        Object value) {
        
        // A null value is skipped rather than written, because writing null would remove an
        // existing attribute.
        if (value != null) {
            session.setAttribute(key, value);
        }
    }
}
