/*
 * Handles the submitted join-now form: it turns away new sessions and invalid Struts tokens, lets
 * the inherited SaveRegisterAction flow do the registration, and then looks up an upsell offer
 * package to keep in the session. The upsell lookup goes from fetchMarketingAttributes, which
 * builds the targeter inputs, to personalize, which runs the targeter and returns an outcome id,
 * to OutcomeManager and OfferManager, which turn that id into a package. The protected overrides
 * give the parent flow the member language, the subscriber marketing attribute, the welcome email
 * and the cookies.
 */
package com.zalvedex.rd.action.profile;

import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.offer.OfferManager;
import com.zalvedex.offer.bean.OfferPackageBean;
import com.zalvedex.personalization.AttributeBean;
import com.zalvedex.personalization.Targeter;
import com.zalvedex.personalization.TargeterException;
import com.zalvedex.personalization.TargeterManager;
import com.zalvedex.personalization.bean.MarketingAttributeBean;
import com.zalvedex.personalization.bean.OutcomeBean;
import com.zalvedex.personalization.dao.MarketingAttributeManager;
import com.zalvedex.personalization.dao.MarketingAttributeManagerException;
import com.zalvedex.personalization.dao.OutcomeManager;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.action.SaveRegisterAction;
import com.zalvedex.profile.action.form.ProfileRegisterForm;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Language;
import com.zalvedex.profile.bean.MarketingAttribute;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberInfo;
import com.zalvedex.profile.bean.MemberMarketingAttribute;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.RdCookieBaker;
import com.zalvedex.rd.form.profile.RdProfileRegisterForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action is called when the user submits the "Join Now" page.  It checks the
 * registration info form, and if the information is ok, will create a new member
 * profile and save the information in the database
 */

public class RegisterFirstStepAction extends SaveRegisterAction {

	// ATTRIBUTE KEYS FOR PERSONALIZATION
	/**
	 * Rd subscription attribute
	 */
	private static final String ATTRIBUTE_ISRDSUBSCRIBER = "isAnRDSubscriber";
	/**
	 * session key for an offer package object
	 */
	private static final String RD_REG_CONFIRM_OFFERPACKAGE_KEY 
            = "regConfirmOfferPackage";
	/**
	 * full registration attribute
	 */
	private static final String ATTRIBUTE_ISFULLREGISTRATION = "isFullRegistration";		
	/**
	 * Checks the session and the token, runs the registration and then
	 * caches the upsell offer package for the confirmation page.
	 */
	public ActionForward execute(			
	    ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
        
		//Check session
		if (request.getSession().isNew()){
			// A session created by this very request is treated as expired, so nothing is
			// registered and the form is not read.
			return mapping.findForward("timeout");
		}
        //Check token
        if(!isTokenValid(request)){
            // Struts' token check fails when the request token does not match the one saved in the
            // session, such as on a repeated submit, so the flow forwards to failure before any
            // registration work.
            return mapping.findForward("failure");        	
        }
        // The parent's forward is kept and returned unchanged, so the upsell lookup below runs
        // whatever forward came back and cannot change the destination, although an exception from
        // it still propagates.
        ActionForward forward = super.execute(mapping, form, request, response);
        // The cast needs the mapping to bind an RdProfileRegisterForm; any other form type throws
        // ClassCastException here.
        RdProfileRegisterForm rdRegisterForm = (RdProfileRegisterForm)form;      
        fetchOfferPackage(request, rdRegisterForm);
        return forward;
	}

	/**
     * fetch the offer package for reg confirmation
     * @param request 
     * @param rdRegisterForm
	 */
    protected void fetchOfferPackage(
        HttpServletRequest request, RdProfileRegisterForm rdRegisterForm)  
            throws Exception {    
        // targeterId stays null unless the property is configured, and a null id skips the whole
        // upsell lookup.
        Integer targeterId = null;    	
		String targetIdValue 
            = RdProfileActionResources.RD_PROFILE_PROPERTIES.
                getString("upsell.targeter.id");		
		// An empty property value turns the upsell off; a value that is not a number makes
		// Integer.valueOf throw NumberFormatException.
		if(targetIdValue.length() != 0) {  		
		    targeterId = Integer.valueOf(targetIdValue);
		}
		if(targeterId != null) {   	     
		    ArrayList attributes = fetchMarketingAttributes(rdRegisterForm);
            // Both arguments are non-null at this point, so the result is whatever outcome the
            // targeter reports.
            Integer outcomeId = personalize(targeterId, attributes);
            OfferPackageBean offerPackage = null;
		    // With no outcome id no offer package is fetched, and nothing is cached.
		    if(outcomeId != null ) {
		        OutcomeManager outcomeManager = new OutcomeManager();
		        try {
    		        OutcomeBean outcome = outcomeManager.getOutcome(outcomeId);     		    		    		
		            // An outcome that carries no offer id also leaves offerPackage null.
		            if(outcome != null && outcome.getOfferId() != null) {
		                OfferManager offerManager = new OfferManager();
		                offerPackage = offerManager.getOfferPackage(outcome.getOfferId());
		            }		                		            
		        } catch (MarketingAttributeManagerException mame) {
		            // The checked exception is rethrown as a plain Exception that carries only its
		            // message.
		            throw new Exception(mame.getMessage());
		        }     		        
		    }
		    //Cache the offer package for reg confirmation page to deliver the pitch
		    if (offerPackage!= null) {
			    // The session attribute is set only when a package was found; when none is found,
			    // the code leaves in place any value already stored under this key.
			    request.getSession().setAttribute(RD_REG_CONFIRM_OFFERPACKAGE_KEY
                    , offerPackage);	     		
		    }    		    
		}    	    	
	}
/**
 * fetch the marketing attributes for the given form
 * @param rdRegisterForm
 * @return the subscriber and full registration attributes
 */
    protected ArrayList fetchMarketingAttributes(
        RdProfileRegisterForm rdRegisterForm) 
            throws MarketingAttributeManagerException {
	    // The list holds exactly two AttributeBeans in fixed order: the subscriber flag first,
	    // then the full-registration flag.
	    ArrayList attributes = new ArrayList();   		    
	    MarketingAttributeManager mgr = new MarketingAttributeManager();
	    // The attribute definition is looked up by name; its value type's Java class name is
	    // copied onto the bean so the string value can be typed by the targeter.
	    MarketingAttributeBean attr 
            = mgr.getMarketingAttribute(ATTRIBUTE_ISRDSUBSCRIBER);
	    AttributeBean bean = new AttributeBean();
	    bean.setAttributeId(attr.getMarketingAttributeId());
	    bean.setAttributeType(attr.getValueType().getJavaClassName());
	    // getRdSubscriber must be non-null; its toString, for example "true" for Boolean.TRUE,
	    // becomes the matched value.
	    bean.setAttributeValue(rdRegisterForm.getRdSubscriber().toString());
	    attributes.add(bean);
	    attr 
            = mgr.getMarketingAttribute(ATTRIBUTE_ISFULLREGISTRATION);
	    bean = new AttributeBean();
	    bean.setAttributeId(attr.getMarketingAttributeId());
	    bean.setAttributeType(attr.getValueType().getJavaClassName());
	    // The full-registration flag is the constant "true" for every request through this action.
	    bean.setAttributeValue("true");
	    attributes.add(bean);	    	    	 		    		    
	    return attributes;			
	}
//PERSONALIZE	
	/**
	 * helper method to execute the given targeter with the given attributes 
	 * and return the corresponding outcome id
	 * @param targeterId
	 * @param attributes
	 * @return the outcome id, or null if the targeter id or attributes are missing
	 * @throws Exception
	 */
	protected Integer personalize(
	    Integer targeterId, ArrayList attributes) throws Exception{
	    // A null id or a null list returns null without creating a targeter.
	    if(targeterId != null && attributes != null) {
		    try { 					   
			    // The order of the calls matters: get the instance, initialize it with the id, set
			    // the attributes, process the rules, and only then read the outcome.
			    Targeter targeter =TargeterManager.getTargeterInstance(targeterId);  
			    targeter.initializeTargeter(targeterId);
			    targeter.setAttributesToMatch(attributes);  
			    targeter.processRulesToAttributesMatch();
			    return targeter.getOutcome();   	    				    
		    } catch (TargeterException e) {
			    // Only the TargeterException message is carried into the new Exception.
			    throw new Exception(e.getMessage());
		    }
		} else {
            return null;
		}
	}
  
	/* (non-Javadoc)
	 * @see com.zalvedex.profile.action.SaveRegisterAction#setMemberInfo(com.zalvedex.profile.bean.Member, com.zalvedex.profile.action.form.ProfileRegisterForm)
	 */
	protected void setMemberInfo(Member member, ProfileRegisterForm registerForm) throws ProfileException{
		// The language id comes from the properties file and is parsed with Integer.parseInt, so a
		// non-numeric value throws NumberFormatException; the member gets a fresh MemberInfo
		// holding just this language.
		Language language =	ProfileManager.getLanguage(Integer.parseInt(RdProfileActionResources.RD_PROFILE_PROPERTIES.getString("registration.language.id")));
		MemberInfo memberInfo = new MemberInfo();
		memberInfo.setLanguage(language);
		member.setMemberInfo(memberInfo);
	}
	/* (non-Javadoc)
	 * @see com.zalvedex.profile.action.SaveRegisterAction#setMemberMarketingAttributes(com.zalvedex.profile.bean.Member, com.zalvedex.profile.action.form.ProfileRegisterForm)
	 */
	protected void setMemberMarketingAttributes(Member member, ProfileRegisterForm registerForm) throws ProfileManagerException {
		// This needs the same RdProfileRegisterForm type that execute casts to.
		RdProfileRegisterForm rdRegisterForm = (RdProfileRegisterForm) registerForm;
		MemberManager memberManager = new MemberManager();
		// Create a member marketing attribute for isAnRDSubscriber
		MemberMarketingAttribute isRDSubscriberAttribute = new MemberMarketingAttribute();
		// The attribute name matches ATTRIBUTE_ISRDSUBSCRIBER, so the stored member attribute and
		// the targeter input use the same attribute and the same form value.
		MarketingAttribute ma = memberManager.getMarketingAttribute("isAnRDSubscriber");
		isRDSubscriberAttribute.setAttributeValue(rdRegisterForm.getRdSubscriber().toString());
		isRDSubscriberAttribute.setMember(member);
		isRDSubscriberAttribute.setMarketingAttribute(ma);
		member.addMemberMarketingAttribute(isRDSubscriberAttribute);
	}
	/* (non-Javadoc)
	 * @see com.zalvedex.profile.action.SaveRegisterAction#emailConfirmation(com.zalvedex.profile.Profile, com.zalvedex.profile.action.form.ProfileRegisterForm, com.zalvedex.profile.ProfileManager)
	 */
	protected void emailConfirmation(Profile profile, ProfileRegisterForm registerForm, ProfileManager profileManager) {
		// Any failure in building or sending the email is caught and logged as a warning, so the
		// registration result does not depend on it.
		try{
			// send email welcome
			String templateId = RdProfileActionResources.RD_PROFILE_PROPERTIES.getString("email.template.full.registration");
			EmailSenderClient sender = new EmailSenderClient();
			sender.init();
			Map attributes = new HashMap();
			List recipients = new ArrayList();
			recipients.add(registerForm.getEmailAddress());
			attributes.put("templateId", templateId);
			Map params = new HashMap();
			// The first name is the fixed placeholder "Friend", not a value taken from the form.
			String fname = "Friend";
			params.put("firstname", fname);
			params.put("email", registerForm.getEmailAddress());
			Email email = null;
			// The member profile is reloaded by id before getEmail is read; if getEmail returns
			// null, the NullPointerException on the next line ends up in the catch below.
			profileManager.loadMemberProfile(profile.getMember().getMemberId());
			email = profileManager.getEmail(profile);
			// The confirmation number is the loaded Email's getEpid value, alongside the username
			// and address from the form.
			params.put("confirmationNo", email.getEpid());
			params.put("username", registerForm.getUsername());
			attributes.put("parameters", params);
			attributes.put("recipients", recipients);
			// The message goes to the single recipient typed on the form, with the template id
			// read from the properties file.
			sender.sendMessage(attributes);
		}
		catch(Exception e) {
			LoggerImpl.log(
				LoggerImpl.WARNING,
				getClass().getName(),
				"Failed to send email confirmation to " + registerForm.getEmailAddress(),
				e);
		}	
	}
	
    /**
	 * @see com.zalvedex.profile.action.SaveRegisterAction#bakeCookies(com.zalvedex.profile.Profile, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */	
	protected void bakeCookies(Profile profile, HttpServletRequest request, HttpServletResponse response) {
		// Only the Member is passed on, together with the request and response, to RdCookieBaker.
		Member member = profile.getMember();
		// Create cookies
		RdCookieBaker.bakeCommonCookieBatch(member, request, response);
	}
}
