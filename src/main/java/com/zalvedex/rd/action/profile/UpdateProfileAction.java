/*
 * Applies a submitted profile form to the logged-in member held in the session under
 * "sessionProfile". execute first sends a new session to "timeout", then refreshes the member and
 * calls updateMemberProfile, which changes the primary email, checks it is unique, adds missing
 * registration bundles, marketing attributes, birth date, gender and a new address, and persists
 * the profile. After that it saves a changed hint answer and sends a confirmation mail when a new
 * address was added, where a mail failure is only logged. It then re-stores the profile, sets the
 * community cookies, moves the redirect URL from the session to the request and removes the cached
 * dropdown lists.
 */
package com.zalvedex.rd.action.profile;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.profile.DuplicateEmailException;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.ProfileValidator;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.AddressType;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.EmailType;
import com.zalvedex.profile.bean.MarketingAttribute;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberBundle;
import com.zalvedex.profile.bean.MemberMarketingAttribute;
import com.zalvedex.profile.bean.RegistrationBundle;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.BundleManager;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.profile.dao.RegistrationBundleManager;
import com.zalvedex.profile.security.LoginAuthenticator;
import com.zalvedex.profile.security.LoginAuthenticatorException;
import com.zalvedex.rd.RdCookieBaker;
import com.zalvedex.rd.form.profile.ProfileForm;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.hibernate.HibernateException;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class to process update profile.
 * 
 */
public class UpdateProfileAction extends Action {
    
    /**
     * Properties file location.
     */
    private static final String PROPERTIES_FILE_LOCATION = "com.zalvedex.rd.action.profile.UpdateProfileAction";

    /**
     * Hint replacement.
     */
    private static final String BLANK_HINT = "******";

    /**
     * Email for email address confirmation.
     */
    private static final String EMAIL_ADDRESS_CONFIRMATION_TEMPLATE = "1238";
    
    /**
     * Registration Package Full.
     */
    private static final String REGISTRATION_PACKAGE_FULL = "registrationPackageFull";

    /**
     * Execute the Action.
     * 
     * @param mapping
     *            action mapping
     * @param form
     *            action form
     * @param request
     *            request object
     * @param response
     *            response object
     * @return action forward
     * @throws Exception
     *             all exceptions are logged and rethrown
     * @see org.apache.struts.action.Action
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // Every exception from the steps below is logged as severe and rethrown, except a failure
        // while sending the confirmation mail, which the inner try catches.
        try {
            if (request.getSession().isNew()) {
                return (mapping.findForward("timeout"));
            }
            // The bundle supplies the registration package name used by setMemberBundles and the
            // template id used by emailConfirmation.
            ResourceBundle bundle = ResourceBundle
            .getBundle(PROPERTIES_FILE_LOCATION);
            
            // The profile object is shared through the session, so the member changes made below
            // act on the same instance that later requests read.
            Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");

            // Refresh the member so that its memberBundles are current
            HibernateUtil.getSession().refresh(profile.getMember());

            ProfileForm profileForm = (ProfileForm) form;

            // False means the submitted address matched no existing primary email and a new one
            // was added, which is why the negation is passed on as "email changed".
            boolean emailFound = this.updateMemberProfile(profile, profileForm, bundle);

            // Runs only after updateProfile has succeeded, so a duplicate email or a persistence
            // error leaves the hint answer untouched.
            this.updateHint(profileForm);

            // Kept in its own try so that a mail failure does not fail an update that is already
            // stored.
            try {
                this.emailConfirmation(profile, !emailFound, bundle);
            } catch (Exception e) {
                LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "Failed to send confirmation email", e);
            }

            request.getSession().setAttribute("sessionProfile", profile);

            // Cookies are built from the just-updated member, so they carry the new email and
            // first name.
            this.bakeCookies(profile, response);

            buildWebcrossingRedirection(request);

            // Clean up profile session variables
            this.cleanUp(request);

            return (mapping.findForward("success"));
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;             
        }
    }

    /**
     * The form shows BLANK_HINT in place of the stored answer, so an unchanged placeholder means
     * no new answer was typed and nothing is written; getHintAnswer must not be null here.
     */
    protected void updateHint(ProfileForm form) throws LoginAuthenticatorException {
        if (!form.getHintAnswer().equals(BLANK_HINT)) {
            LoginAuthenticator lognAuthenticator = new LoginAuthenticator();
            lognAuthenticator.updateSecretHintQuestionAnswer(form.getUsername(),
                    form.getHintQuestion(), form.getHintAnswer());
        }
    }
    
    /**
     * Order matters: the email is set before the uniqueness check so the validator sees the new
     * address, and bundles are granted only after the check passes. A DuplicateEmailException
     * leaves before the attributes, the address and updateProfile are reached. The return value
     * tells the caller whether the address already existed.
     */
    protected boolean updateMemberProfile(Profile profile, ProfileForm form, ResourceBundle bundle)
            throws ProfileManagerException, ProfileException, HibernateException, DuplicateEmailException {

        ProfileManager profileManager = new ProfileManager();
        ProfileValidator profileValidator  = new ProfileValidator();

        Member member = profile.getMember();
        // The question is always copied onto the member, while the answer is written separately by
        // updateHint and only when it changed.
        member.setQuestion(form.getHintQuestion());
        Date currentDate = new Date();

        // change email address
        boolean emailFound = this.setMemberEmail(member, form);

        // validate that no one else has this email address
        profileValidator.validateEmailUniquenessForUpdate(profile);

        // change memeber bundles
        this.setMemberBundles(member, !emailFound, bundle);

        // change attributes
        this.setMemberMarketingAttributes(member, form);

        // change memeber info
        this.setMemberInfo(member, form);

        // create a new address
        this.addMemberAddress(member, form);
        
        // Persists the member changes gathered above; the new address was already stored by
        // createAddress inside addMemberAddress.
        profileManager.updateProfile(profile);
        
        return emailFound;
    }

    protected boolean setMemberEmail(Member member, ProfileForm form) throws ProfileManagerException {
        EmailManager emailManager = new EmailManager();
        boolean emailFound = false;
        
        // Only the first matching email is touched because of the break.
        for (Iterator emails = member.getEmails().iterator(); emails.hasNext();) {
            Email email = (Email) emails.next();
            if (email.getEmailType().getEmailTypeId() == 1 && 
                    email.getEmailAddress().equalsIgnoreCase(form.getEmailAddress())) {
                email.setEffectiveDate(new Date());
                emailManager.updateEmail(email);
                emailFound = true;
                break;
            }
        }
        
        if (!emailFound) {
            Email email = new Email();
            new EmailManager();
            // The type comes from the EmailManager created at the top of the method.
            EmailType emailType = emailManager.getEmailType(1);
            email.setEmailType(emailType);
            email.setEmailAddress(form.getEmailAddress());
            email.setEffectiveDate(new Date());
            member.addEmail(email);
        }        
        
        return emailFound;
    }

    /**
     * Overwrites the occupation and annual income values on the member's existing attributes, and
     * creates either one that is missing. Attributes with any other id fall through the switch
     * unchanged.
     */
    protected void setMemberMarketingAttributes(Member member, ProfileForm form)
            throws ProfileManagerException {

        MemberMarketingAttribute occupationAttribute = null;
        MemberMarketingAttribute annualIncomeAttribute = null;
        
        MemberMarketingAttribute mma;
        
        for(Iterator marketingAttributes = member.getMemberMarketingAttributes().iterator();
            marketingAttributes.hasNext();) {
            
            mma = (MemberMarketingAttribute) marketingAttributes.next();
            
            switch (mma.getMemberMarketingAttributeCompositeId().getMarketingAttribute().getMarketingAttributeId())
            {
            case RdMarketingAttributeConstants.ATTRIBUTE_ID_OCCUPATION:
                occupationAttribute = mma;
                mma.setAttributeValue(form.getOccupation());
                break;
            case RdMarketingAttributeConstants.ATTRIBUTE_ID_ANNUAL_INCOME:
                annualIncomeAttribute = mma;
                mma.setAttributeValue(form.getAnnualIncome());
            }
            
            
        }
        
        // Only needed to look up the MarketingAttribute definition when one of the two attributes
        // has to be created.
        MemberManager memberManager = new MemberManager();
        
        // A new attribute is linked to the member and to its definition before being added, so
        // both sides of the association are set.
        if (occupationAttribute == null) {
            occupationAttribute = new MemberMarketingAttribute();
            MarketingAttribute ma = memberManager.getMarketingAttribute(RdMarketingAttributeConstants.ATTRIBUTE_ID_OCCUPATION);
            occupationAttribute.setAttributeValue(form.getOccupation());
            occupationAttribute.setMember(member);
            occupationAttribute.setMarketingAttribute(ma);
            member.addMemberMarketingAttribute(occupationAttribute);
        }
            
        if (annualIncomeAttribute == null) {
            annualIncomeAttribute = new MemberMarketingAttribute();
            MarketingAttribute ma = memberManager.getMarketingAttribute(RdMarketingAttributeConstants.ATTRIBUTE_ID_ANNUAL_INCOME);
            annualIncomeAttribute.setAttributeValue(form.getAnnualIncome());
            annualIncomeAttribute.setMember(member);
            annualIncomeAttribute.setMarketingAttribute(ma);
            member.addMemberMarketingAttribute(annualIncomeAttribute);
        }
            
    }
    
    /**
     * clear() wipes the current time, so the birth date is midnight of the chosen day with zero
     * milliseconds. The month goes straight into Calendar.MONTH, which is zero-based, so 1990, 11,
     * 25 gives 25 December 1990. The calendar is lenient by default, so day 31 of month 1 rolls
     * over to 3 March 1990. All three birth fields must be non-null.
     */
    protected void setMemberInfo(Member member, ProfileForm form) {

        Calendar dateOfBirth = Calendar.getInstance();
        dateOfBirth.clear();
        dateOfBirth.set(Calendar.YEAR, form.getBirthYear().intValue());
        dateOfBirth.set(Calendar.MONTH, form.getBirthMonth().intValue());
        dateOfBirth.set(Calendar.DAY_OF_MONTH, form.getBirthDay().intValue());
        member.getMemberInfo().setDateOfBirth(dateOfBirth.getTime());  
        
        // A blank or whitespace-only gender is stored as null, so it is treated the same as no
        // gender at all.
        String gender = form.getGender();
        if (gender != null) {
            if (gender.trim().length() == 0) {
                gender = null;
            }
        }

        member.getMemberInfo().setGender(gender);  

    }
    
    /**
     * Each update inserts a new type-5 address with the current effective date, saved immediately
     * through createAddress, rather than editing the old one. emailConfirmation later reads a
     * type-5 address to find the first name.
     */
    protected void addMemberAddress(Member member, ProfileForm form) throws ProfileManagerException {
        
        AddressManager addressManager = new AddressManager();

        Address address = new Address();
        address.setFirstName(form.getFirstName());
        address.setLastName(form.getLastName());
        address.setAddress1(form.getAddress1());
        address.setAddress2(form.getAddress2());
        address.setAddress3(form.getAddress3());
        address.setAddress4(form.getAddress4());
        address.setCity(form.getCity());
        address.setSubdivision(AddressManager.getSubdivisionForCode(form.getSubdivisionCode()));
        address.setCountry(AddressManager.getCountryForCode(form.getCountry()));
        address.setPostalCode(form.getPostalCode());
        address.setEffectiveDate(new Date());
        // The address is linked by member id only, not through the member's object graph.
        address.setMemberProfileId(new Integer(member.getMemberId()));
        AddressType addressType = addressManager.getAddressType(5);
        address.setType(addressType);
        addressManager.createAddress(address);
        
    }

    /**
     * Sets four cookies with path "/" so every path on the host can read them. The status cookie
     * is built from the member's status for bundle id 4, the same id hasCommunityAccess checks.
     */
    protected void bakeCookies(Profile profile, HttpServletResponse response) {
        
        Member member = profile.getMember();
        
        Cookie cookie = null;
        cookie = RdCookieBaker.bakeWebCrossingEmailCookie(member);
        cookie.setPath("/");
        response.addCookie(cookie);
        
        cookie = RdCookieBaker.bakeWebCrossingFirstNameCookie(member);
        cookie.setPath("/");
        response.addCookie(cookie);

        cookie = RdCookieBaker.bakeWebCrossingUserameCookie(member);
        cookie.setPath("/");
        response.addCookie(cookie);

        cookie = RdCookieBaker.bakeWebCrossingUserStatusCookie(BundleManager.getMemberBundleStatus(member, 4));
        cookie.setPath("/");
        response.addCookie(cookie);
        
    }

    /**
     * Sends mail only when a new address was added and the stored email is non-blank. The greeting
     * uses the first name from the type-5 address, or "friend" if there is none. The template id
     * comes from the bundle key "changePasswordEmailTemplateId".
     */
    protected void emailConfirmation(Profile profile, boolean emailChanged,
            ResourceBundle bundle) throws EmailException, ProfileException {
        
        ProfileManager profileManager = new ProfileManager();

        // Read after updateProfile, so it returns the email as just stored.
        Email email = profileManager.getEmail(profile);
        if (emailChanged && email != null && email.getEmailAddress() != null && email.getEmailAddress().trim().length() != 0) {
            Address address = profileManager.getAddress(profile, 5);
            String firstName = null;
            if ((address == null) || (address.getFirstName() == null)) {
                firstName = "friend";
            } else {
                firstName = address.getFirstName();
            }
    
    
            EmailSenderClient sender = new EmailSenderClient();
            // init() is called before sendMessage on every new client.
            sender.init();
            // sendMessage takes one map holding the template id, a map of template parameters, and
            // a list of recipients, which here holds the single address.
            HashMap attributes = new HashMap();
            HashMap params = new HashMap();
            ArrayList recipients = new ArrayList();
            recipients.add(email.getEmailAddress());
            attributes.put("templateId", bundle.getString("changePasswordEmailTemplateId"));
            
            params.put("firstname", firstName);
            
            attributes.put("parameters", params);
            
            attributes.put("recipients", recipients);
            
            sender.sendMessage(attributes);
        }
        
    }

    
    /**
     * True as soon as any of the member's bundles has bundle id 4, and false for a member with no
     * bundles.
     */
    protected boolean hasCommunityAccess(Member member) {
        Iterator memberBundles = member.getMemberBundles().iterator();
        while(memberBundles.hasNext()) {
            MemberBundle memberBundle = (MemberBundle) memberBundles.next();
            if (memberBundle.getMemberBundleCompositeId().getBundle().getBundleId() == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the stored redirect URL (or the destinationPage parameter, if given)
     * from the session to the request.
     */
    protected void buildWebcrossingRedirection(HttpServletRequest request) {
        // A destinationPage parameter overrides any URL stored earlier. The value is then copied
        // to the request and removed from the session so it is used once; with neither present,
        // the request attribute is set to null.
        String destinationPage = request.getParameter("destinationPage");
        if (destinationPage != null) {
            request.getSession().setAttribute("preRedirectRequestURL", destinationPage);
        }
        Object redirectUrl = request.getSession().getAttribute("preRedirectRequestURL");
        request.setAttribute("preRedirectRequestURL", redirectUrl);
        request.getSession().removeAttribute("preRedirectRequestURL");
    }

    /**
     * Adds a MemberBundle for each bundle in the registration package named by the
     * "registrationPackageFull" key, unless the member already has one for that bundle id.
     * Existing bundles are never removed or changed.
     */
    protected void setMemberBundles(Member member, boolean emailChanged,
            ResourceBundle bundle) throws ProfileManagerException,
            HibernateException {
        
        // A null list adds nothing.
        List bundles = RegistrationBundleManager.getRegistrationBundles(bundle.getString(REGISTRATION_PACKAGE_FULL));
        
        if (bundles != null) {
            Iterator bundleIterator = bundles.iterator();
            while (bundleIterator.hasNext()) {
                RegistrationBundle rb = (RegistrationBundle) bundleIterator.next();
    
                int regBundleId = rb.getRegistrationBundleCompositeId()
                        .getBundle().getBundleId();
    
                boolean bundleFound = false;
    
                MemberBundle mb = null;
                int memBundleId = 0;
                
                for (Iterator it = member.getMemberBundles().iterator(); it.hasNext();) {
    
                    mb = (MemberBundle) it.next();
                    // MemberBundles created below get only a member and a bundle, not a composite
                    // id, so their id is read through getBundle(). For example, a package that
                    // lists the same bundle twice does not produce a duplicate if the first one is
                    // already in the member's bundles.
                    memBundleId = mb.getMemberBundleCompositeId() != null ? mb
                            .getMemberBundleCompositeId().getBundle().getBundleId()
                            : mb.getBundle().getBundleId();
    
                    if (memBundleId == regBundleId) {
                        bundleFound = true;
                        break;
                    }
                }
                // The create and update dates both get the current time.
                if (!bundleFound) {
                    
                    MemberBundle memberBundle = new MemberBundle();
                    memberBundle.setMember(member);
                    memberBundle.setBundle(rb.getRegistrationBundleCompositeId()
                            .getBundle());
                    memberBundle.setCreateDate(new Date());
                    memberBundle.setUpdateDate(new Date()); 
                    member.addMemberBundle(memberBundle);
                }
            }
        }
    }

    /**
     * Clean up profile session variables.
     * 
     * @param request HttpServletRequest object
     */
    private void cleanUp(HttpServletRequest request) {
        // Drops the dropdown option lists cached in the session for the profile form, now that the
        // form has been submitted.
        request.getSession().removeAttribute("dropdownYears");
        request.getSession().removeAttribute("dropdownMonths");
        request.getSession().removeAttribute("dropdownDays");
        request.getSession().removeAttribute("dropdownHintQuestions");
        request.getSession().removeAttribute("dropdownAnnualIncomes");
        request.getSession().removeAttribute("dropdownOccupations");
        request.getSession().removeAttribute("dropdownGenders");
    }
}
