/*
 * Saves an edited school contact: the submitted SchoolContactForm is copied into a Contact and
 * into a School with its PostalAddress, both are written through their managers, and the contact's
 * e-mail opt-in choices are then sent to the preference center with an Address built from the same
 * form. The stored contact is read first so that its e-mail opt-out flag carries over. An
 * exception in any step is logged, skips the remaining steps and gives the failure forward.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.bean.Contact;
import com.zalvedex.nwpc.bean.PostalAddress;
import com.zalvedex.nwpc.bean.School;
import com.zalvedex.nwpc.manager.ContactManager;
import com.zalvedex.nwpc.manager.PostalAddressManager;
import com.zalvedex.nwpc.manager.SchoolManager;
import com.zalvedex.preferencecenter.PreferenceCenterManager;
import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.profile.DuplicateEmailException;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.AddressType;
import com.zalvedex.profile.bean.Country;
import com.zalvedex.profile.bean.Subdivision;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import com.zalvedex.nwpc.NwpcConstants;

/**
 * Saves the submitted school contact and school data, then updates the
 * contact's e-mail opt preferences.
 */
public class SaveSchoolContactAction extends Action {
  private static final String SOURCE_ID_NAME = "NWPCRegistration";     
  /**
   * Session attribute key; when it is set, its value must be a numeric String, and it becomes the
   * lid of the preference update.
   */
  private static final String PARAM_LINK_ID = "lid";
	private static final String PARAM_TRACKING_ID = "trkid";
  
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    try {
    	
      ContactManager contactManager = new ContactManager();
      PostalAddressManager postalAddressManager = new PostalAddressManager();
      SchoolManager schoolManager = new SchoolManager();
      
      SchoolContactForm schoolContactForm = (SchoolContactForm)form;
      Contact contact = extractContact(schoolContactForm);
      // the form has no e-mail opt-out, so the stored one is kept
      Contact storedContact = contactManager.getContact(contact.getContactId());
      // A contact with no stored record gets opt-out false instead of throwing a
      // NullPointerException.
      contact.setEmailOptOut(storedContact != null && storedContact.getEmailOptOut());
      School school = extractSchool(schoolContactForm);
      // All form parsing in extractContact and extractSchool happens above, so a bad id fails
      // before anything is written.
      contactManager.updateContact(contact);
      schoolManager.updateSchool(school);
      setOptPreferences(schoolContactForm,request);
      return mapping.findForward("success");
      
    }
    catch (Exception exception) {
      LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", exception);
      return mapping.findForward("failure");
    }
  }

  private void setOptPreferences (SchoolContactForm schoolContactForm, HttpServletRequest request) 
  throws PreferenceException, ProfileException, ProfileManagerException, DuplicateEmailException {
  	Integer lid = null;
  	// This is read before the e-mail check, so a non-numeric value throws NumberFormatException
  	// even when no update follows.
  	if (request.getSession().getAttribute(PARAM_LINK_ID)!=null){
  		lid = new Integer((String)(request.getSession().getAttribute(PARAM_LINK_ID)));
  	}	
    String email = schoolContactForm.getContactEmailAddress();
    // A null or empty e-mail skips the preference update, and the method returns normally.
    if (email!=null&&email.length()>=1){
	    // The two lists are parallel: index 0 is NWPC and index 1 is PartnerOffers. Any non-null
	    // opt-out field, whatever its value, means opted out, so when only the partner field is
	    // sent the flags are [true, false].
	    List preferenceListName = new ArrayList();
	   	List optInList = new ArrayList();
	   	boolean rdOffersOptOut = schoolContactForm.getContactOptOutRdOffers()!=null;
	    preferenceListName.add("NWPC");
	    optInList.add(new Boolean(!rdOffersOptOut));
	    boolean partnerOffersOptOut = schoolContactForm.getContactOptOutPartnerOffers()!=null;
	    preferenceListName.add("PartnerOffers");
	    optInList.add(new Boolean(!partnerOffersOptOut));	
	    Address schoolAddress = getAddressFromSchoolContactForm(schoolContactForm);
	    PreferenceCenterManager preferenceCenterManager = new PreferenceCenterManager();
	    Long status = preferenceCenterManager.updateOptPreference(email,preferenceListName,optInList,(String)request.getSession().getAttribute(PARAM_TRACKING_ID),new Integer(NwpcConstants.NWPC_SOURCE_ID),lid,schoolAddress);
	    // A null status is the only failure checked here; the PreferenceException becomes the
	    // failure forward in execute.
	    if (status==null){
	    	throw new PreferenceException("Failed to update opt prefrences on email address: " + email);
	    }
    }
  }
  
  
  /**
   * schoolId and the e-mail id must parse as integers or NumberFormatException propagates.
   * willAttend is true only for the exact string "true", so null or "TRUE" gives false.
   */
  private Contact extractContact(SchoolContactForm schoolContactForm) {  	
    Contact contact = new Contact();
    
    contact.setContactId(schoolContactForm.getContactId());
    contact.setFirstName(schoolContactForm.getContactFirstName());
    contact.setLastName(schoolContactForm.getContactLastName());
    contact.setSchoolId(Integer.parseInt(schoolContactForm.getSchoolId()));
    contact.setWillAttend(schoolContactForm.getContactWillAttend()!=null?schoolContactForm.getContactWillAttend().equals("true"):false);
    contact.setEmailId(new Integer(schoolContactForm.getContactEmailId()));
    contact.setEmailAddress(schoolContactForm.getContactEmailAddress());
    
    return contact;
  }
  
  /**
   * schoolId and postalAddressId are parsed as int, so null or non-numeric values throw
   * NumberFormatException.
   */
  private School extractSchool(SchoolContactForm schoolContactForm) {
    School school = new School();
    
    school.setSchoolId(Integer.parseInt(schoolContactForm.getSchoolId()));
    school.setName(schoolContactForm.getSchoolName());
      
    PostalAddress postalAddress = new PostalAddress();
    postalAddress.setPostalAddressId(Integer.parseInt(schoolContactForm.getPostalAddressId()));
    postalAddress.setAddress1(schoolContactForm.getAddress1());
    postalAddress.setAddress2(schoolContactForm.getAddress2());
    postalAddress.setCity(schoolContactForm.getCity());
    postalAddress.setStateCode(schoolContactForm.getStateCode());
    postalAddress.setPostalCode(schoolContactForm.getPostalCode());
    school.setPostalAddress(postalAddress);
    
    return school;
  }
  
  /**
   * Combines the school's street, city and postal code with the contact's name. The country is
   * fixed to the one found for "US", the effective date is set to now, and the type comes from
   * NWPC_SCHOOL_ADDRESS_TYPE.
   */
  private Address getAddressFromSchoolContactForm(SchoolContactForm schoolContactForm)
  		throws ProfileManagerException {
      AddressManager addressManager = new AddressManager();
      Address address = new Address();
      
      address.setAddress1(schoolContactForm.getAddress1());
      address.setAddress2(schoolContactForm.getAddress2());
      address.setCity(schoolContactForm.getCity());
      address.setFirstName(schoolContactForm.getContactFirstName());
      address.setLastName(schoolContactForm.getContactLastName());
      address.setPostalCode(schoolContactForm.getPostalCode());
      
      Country country = AddressManager.getCountryForCode("US");
      String subdivisionCode = schoolContactForm.getStateCode();     
      // The key is the country's code, a hyphen and the form's state code; for example, code "US"
      // with state "NY" gives "US-NY".
      Subdivision s = AddressManager.getSubdivisionForCode(country.getCountryCode()+"-"+subdivisionCode);
      address.setCountry(country);
      address.setSubdivision(s);
      address.setEffectiveDate(new Date());
      AddressType addressType = addressManager.getAddressType(NwpcConstants.NWPC_SCHOOL_ADDRESS_TYPE);
      address.setType(addressType);
      
      return address;
  }

}
