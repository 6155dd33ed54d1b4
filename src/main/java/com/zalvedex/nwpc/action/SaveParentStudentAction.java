/*
 * Saves a parent's edits to a student registration in a Struts action. execute copies the
 * submitted form into Parent and Student beans and compares their hidden ids with the rows stored
 * for the session's "currentUser". It then writes the student address, parent, student and guests,
 * and e-mails a confirmation built from re-read data. Next it records the parent's two
 * mailing-list choices, using the session's "lid" and "trkid" values, and returns the "success"
 * forward with the student id appended. Any exception thrown along the way is logged and turned
 * into the "failure" forward, even if some rows were already written.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.dao.QueryException;
import com.zalvedex.emailutil.EmailSender;
import com.zalvedex.nwpc.bean.Guest;
import com.zalvedex.nwpc.bean.GuestType;
import com.zalvedex.nwpc.bean.Parent;
import com.zalvedex.nwpc.bean.PostalAddress;
import com.zalvedex.nwpc.bean.School;
import com.zalvedex.nwpc.bean.Student;
import com.zalvedex.nwpc.bean.User;
import com.zalvedex.nwpc.manager.GuestTypeManager;
import com.zalvedex.nwpc.manager.ParentManager;
import com.zalvedex.nwpc.manager.PostalAddressManager;
import com.zalvedex.nwpc.manager.SchoolManager;
import com.zalvedex.nwpc.manager.StateManager;
import com.zalvedex.nwpc.manager.StudentManager;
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
import com.zalvedex.util.sql.ConnectionFactoryException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;
import com.zalvedex.nwpc.NwpcConstants;

public class SaveParentStudentAction extends Action {
  private static final String SOURCE_ID_NAME = "NWPCRegistration";
  /**
   * Session attribute holding the link id as a String; setOptPreferences parses it to an Integer
   * and passes null when the attribute is absent.
   */
  private static final String PARAM_LINK_ID = "lid";
  /**
   * Session attribute passed unchanged as the tracking id to the preference center; it may be
   * null.
   */
  private static final String PARAM_TRACKING_ID = "trkid";
  
  private static final String RD_AND_PARTNERS = "RDandPartners";
  private static final String RD_PARTNERS = "RDPartners";
  
  /**
   * Message-resource key whose value must be a numeric template id, because sendConfirmationEmail
   * parses it with Integer.parseInt.
   */
  private static final String EMAIL_TEMPLATE_PARENT_STUDENT_CONFIRM = "emailtemplate.parent.student.confirm";
  
  
	public SaveParentStudentAction() {
		super();
	}

	/**
	 * Steps run in a fixed order: build the beans, check the ids, write the rows, send the e-mail,
	 * then set preferences. The id check comes before any write, so a form with foreign ids
	 * changes nothing.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
		try {
			ParentManager parentManager = new ParentManager();
			StudentManager studentManager = new StudentManager();

			ParentStudentForm parentStudentForm = (ParentStudentForm) form;
			Parent parent = extractParent(parentStudentForm);
			// the form has no e-mail opt-out, so the stored one is kept
			User user = (User) request.getSession().getAttribute("currentUser");
			Parent storedParent = parentManager.getParent(user.getId());
			// Opt-out is true only when a stored parent exists and already has opt-out set.
			parent.setEmailOptOut(storedParent != null && storedParent.getEmailOptOut());

			Student student = extractStudent(parentStudentForm);
			// Every save through this action records the student at registration step 2.
			student.setRegistrationStepId(2);
			// the hidden ids must be those of the signed-in parent's own parent, e-mail, student and address rows
			if (!parent.getParentId().equals(storedParent.getParentId()) || parent.getEmailId() != storedParent.getEmailId()
					|| !student.getStudentId().equals(storedParent.getStudentId())
					|| Integer.parseInt(parentStudentForm.getStudentPostalAddressId())
						!= studentManager.getStudent(storedParent.getStudentId()).getPostalAddress().getPostalAddressId()) {
				return mapping.findForward("failure");
			}

			// Only fills the student bean's guest list; nothing is stored until updateAllGuests
			// runs after the student update.
			extractGuest(parentStudentForm, student);
			
			// Writes the student's postal address immediately, so it is stored before the parent
			// and student updates run.
			extractStudentAddress(parentStudentForm);
			
			parentManager.updateParent(parent);
			studentManager.updateStudentForParent(student);
			studentManager.updateAllGuests(student);
			
			// The parent is re-read after the update so the e-mail goes to the address just saved.
			Parent refreshParent = parentManager.getParent(user.getId());
			
			if (refreshParent.getEmailAddress() != null && refreshParent.getEmailAddress().length() > 0) {
			  Student refreshStudent = studentManager.getStudent(student.getStudentId());
        // A failed send throws after all rows are saved, so the user sees "failure" although the
        // data is stored.
        sendConfirmationEmail(createTokes(refreshStudent), refreshParent);
  		}
			
			// Runs last, so a preference error also yields "failure" after the data and e-mail
			// have gone through.
			setOptPreferences(parentStudentForm, request);
      
      request.setAttribute(mapping.getAttribute(), parentStudentForm);

      ActionForward forward = mapping.findForward("success");
			ActionForward newForward = new ActionForward();
			// Create a new dynamic path with the student id appended to the current forward path.
			newForward.setPath(forward.getPath() + "?studentId=" + student.getStudentId());
			// Keeps the configured redirect flag, because the new forward starts with the default
			// setting.
			newForward.setRedirect(forward.getRedirect());

			return newForward;
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			return mapping.findForward("failure");
		}
  	}
  	
  	/**
  	 * Builds two index-matched lists, mailing-list names and opt-in flags, so entry 0 pairs "NWPC"
  	 * with its flag. Without a parent e-mail it returns before reading any more of the form. A
  	 * null status from the preference center is turned into a PreferenceException.
  	 */
  	private void setOptPreferences(ParentStudentForm parentStudentForm, HttpServletRequest request) throws PreferenceException, ProfileException, ProfileManagerException, DuplicateEmailException {
  	  Integer lid = null;
			// Capture the link id if any.
  		if (request.getSession().getAttribute(PARAM_LINK_ID) != null) {
  			// The attribute must be a numeric String, or the cast or parse throws.
  			lid = new Integer((String)request.getSession().getAttribute(PARAM_LINK_ID));
  		}
  		
  		String email = parentStudentForm.getParentEmailAddress();
  		if (email == null || email.length() < 1) {
  		  return;
  		}
  		
      List preferenceListName = new ArrayList();
      List optList = new ArrayList();
      
      // A ticked box gives a non-null value and therefore opt-in false. For example, ticking only
      // the offers box yields NWPC=false and PartnerOffers=true.
      boolean rdOffersOptOut = parentStudentForm.getOptOutRdOffers() != null;
      preferenceListName.add("NWPC");
      optList.add(new Boolean(!rdOffersOptOut));
      
      boolean partnerOffersOptOut = parentStudentForm.getOptOutPartnerOffers() != null;
      preferenceListName.add("PartnerOffers");
      optList.add(new Boolean(!partnerOffersOptOut));
      
      Address parentAddress = getAddressFromParentStudentForm(parentStudentForm);
      
  		PreferenceCenterManager preferenceCenterManager = new PreferenceCenterManager();
      Long status = preferenceCenterManager.updateOptPreference(email, 
          preferenceListName, 
  		     optList, 
  		     (String)request.getSession().getAttribute(PARAM_TRACKING_ID), 
  		     new Integer(NwpcConstants.NWPC_SOURCE_ID), 
  		     lid, 
  		     parentAddress);
      if (status == null) {
        throw new PreferenceException("Failed to update opt prefrences on email address: " + email);
      }
  	}
  	
  	/**
  	 * Builds the e-mail token string from three "##"-terminated fields: full name, first name and
  	 * the school's state name. For example, Ann Lee at a school in Oregon gives "Ann
  	 * Lee##Ann##Oregon##".
  	 */
  	private String createTokes(Student student) throws QueryException {
      StateManager stateManager = new StateManager();
      StringBuffer tokes = new StringBuffer();
      tokes.append(student.getFirstName());
      tokes.append(" ");
      tokes.append(student.getLastName());
      tokes.append("##");
      tokes.append(student.getFirstName());
      tokes.append("##");
      
      // Get the school
      SchoolManager schoolManager = new SchoolManager();
      // The state comes from the school's postal address, not the student's home address.
      School school = schoolManager.getSchool(student.getSchoolId());
      
      // Append the state name of the school postal address
      tokes.append(stateManager.getStateName(school.getPostalAddress().getStateCode()));
      tokes.append("##");

      return tokes.toString();
  	}
  	
  	private void sendConfirmationEmail(String tokes, Parent parent) throws Exception {
      // getResources is the private helper below that reads the application-wide message bundle.
      String emailTemplateKey =  getResources().getMessage(EMAIL_TEMPLATE_PARENT_STUDENT_CONFIRM);
  		int emailTemplate = Integer.parseInt(emailTemplateKey);
  		EmailSender emailSender = new EmailSender();
      int returnCode = emailSender.sendEmail(parent.getEmailAddress(), emailTemplate, tokes);
        
      // Only a positive return code counts as failure; zero or a negative code passes.
      if (returnCode > 0) {
        throw new Exception("sendConfirmationEmail() failed in " + this.getClass().getName());
      } // if
  	}
  	
  	/**
  	 * Copies the parent fields from the form without any validation. The e-mail id must be
  	 * numeric, or new Integer throws NumberFormatException.
  	 */
  	private Parent extractParent(ParentStudentForm parentStudentForm) {
  		Parent parent = new Parent();
  		
  		parent.setParentId(parentStudentForm.getParentId());
  		parent.setFirstName(parentStudentForm.getParentFirstName());
  		parent.setLastName(parentStudentForm.getParentLastName());
  		parent.setEmailId(new Integer(parentStudentForm.getParentEmailId()));
  		parent.setEmailAddress(parentStudentForm.getParentEmailAddress());
  		parent.setStudentId(parentStudentForm.getStudentId());
  		parent.setPhoneNumber(parentStudentForm.getParentPhoneNumber());
  		
  		return parent;
  	}
  	
  	
  	/**
  	 * Builds the birth date from three numeric strings. The form's 1-based month is reduced by one
  	 * to fit Calendar's 0-based months, so "3" becomes Calendar.MARCH. The time of day stays at
  	 * the current time because the Calendar is not cleared. A default lenient Calendar rolls an
  	 * invalid day forward, so February 31 becomes a date in March.
  	 */
  	private Student extractStudent(ParentStudentForm parentStudentForm) {
  		Student student = new Student();
  		
  		student.setStudentId(parentStudentForm.getStudentId());
  		student.setFirstName(parentStudentForm.getFirstName());
  		student.setLastName(parentStudentForm.getLastName());
  		student.setGender(parentStudentForm.getGender());
  		
  		Calendar dateOfBirth = Calendar.getInstance();
  	    dateOfBirth.set(Calendar.YEAR, Integer.parseInt(parentStudentForm.getYearOfBirth()));
  	    dateOfBirth.set(Calendar.MONTH, Integer.parseInt(parentStudentForm.getMonthOfBirth())-1);
  	    dateOfBirth.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parentStudentForm.getDayOfBirth()));    
  		student.setBirthDate(dateOfBirth.getTime());
  		
  		// An empty needs field is stored as null rather than as an empty string.
  		if(!parentStudentForm.getOtherNeeds().equals("")) {
  			student.setConsiderations(parentStudentForm.getOtherNeeds());
  		}
  		else {
  			student.setConsiderations(null);
  		}
  		
  		return student;
  	}
  	
  	/**
  	 * Builds the address from the form and writes it at once, relying on the id that execute
  	 * already checked against the stored student.
  	 */
  	private void extractStudentAddress(ParentStudentForm parentStudentForm) throws QueryException {
  		PostalAddressManager postalAddressManager = new PostalAddressManager();
  		PostalAddress postalAddress = new PostalAddress();
  		
  		postalAddress.setPostalAddressId(Integer.parseInt(parentStudentForm.getStudentPostalAddressId()));
  		postalAddress.setAddress1(parentStudentForm.getAddress1());
  		postalAddress.setAddress2(parentStudentForm.getAddress2());
  		postalAddress.setCity(parentStudentForm.getCity());
  		postalAddress.setPostalCode(parentStudentForm.getPostalCode());
  		postalAddress.setStateCode(parentStudentForm.getStateCode());
  		
  		postalAddressManager.updatePostalAddress(postalAddress);
  	}
  	
  	/**
  	 * Handles four fixed guest slots. A slot is used only when its first name is non-empty, so
  	 * slots can be skipped without shifting the others. A guest gets a student-guest id only when
  	 * the form supplies one. The relationship field must parse as an int and selects the guest
  	 * type through GuestTypeManager.
  	 */
  	private void extractGuest(ParentStudentForm parentStudentForm, Student student) 
  					throws QueryException, SQLException, ConnectionFactoryException {
		Guest guest = null;
  		GuestTypeManager guestTypeManager = new GuestTypeManager();
  		GuestType guestType = new GuestType();
  		
  		// Guest 1
  		if (parentStudentForm.getGuest1FirstName() != null && 
	   			!parentStudentForm.getGuest1FirstName().equals("")) {
	  		guest = new Guest();
	  		if (parentStudentForm.getGuest1Id() != null && 
	  			!parentStudentForm.getGuest1Id().equals("")) {
	  			guest.setStudentGuestId(Integer.parseInt(parentStudentForm.getGuest1Id()));
	  		}
	  		guest.setFirstName(parentStudentForm.getGuest1FirstName());
	  		guest.setLastName(parentStudentForm.getGuest1LastName());
	  		
	  		guestType = guestTypeManager.getGuestType(
	  						Integer.parseInt(parentStudentForm.getGuest1Relationship()));
	  		guest.setGuestType(guestType);
	  		// Add guest to student
	  		student.addGuest(guest);
	  		
	  		// reset guest type manager, guest type
	  		guestTypeManager = new GuestTypeManager();
	  		guestType = new GuestType();
  		}

  		// Guest 2
  		if (parentStudentForm.getGuest2FirstName() != null && 
  			!parentStudentForm.getGuest2FirstName().equals("")) {
	  		guest = new Guest();
	  		if (parentStudentForm.getGuest2Id() != null && 
	  			!parentStudentForm.getGuest2Id().equals("")) {
	  			guest.setStudentGuestId(Integer.parseInt(parentStudentForm.getGuest2Id()));
	  		}
	  		guest.setFirstName(parentStudentForm.getGuest2FirstName());
	  		guest.setLastName(parentStudentForm.getGuest2LastName());
	  		
	  		guestType = guestTypeManager.getGuestType(
	  						Integer.parseInt(parentStudentForm.getGuest2Relationship()));
	  		guest.setGuestType(guestType);
	  		// Add guest to student
	  		student.addGuest(guest);
	  		
	  		// reset guest type manager, guest type
	  		guestTypeManager = new GuestTypeManager();
	  		guestType = new GuestType();
  		}
  		
  		// Guest 3
  		if (parentStudentForm.getGuest3FirstName() != null && 
  			!parentStudentForm.getGuest3FirstName().equals("")) {
	  		guest = new Guest();
	  		if (parentStudentForm.getGuest3Id() != null && 
	  			!parentStudentForm.getGuest3Id().equals("")) {
	  			guest.setStudentGuestId(Integer.parseInt(parentStudentForm.getGuest3Id()));
	  		}
	  		guest.setFirstName(parentStudentForm.getGuest3FirstName());
	  		guest.setLastName(parentStudentForm.getGuest3LastName());
	  		
	  		guestType = guestTypeManager.getGuestType(
	  						Integer.parseInt(parentStudentForm.getGuest3Relationship()));
	  		guest.setGuestType(guestType);
	  		// Add guest to student
	  		student.addGuest(guest);
	  		
	  		// reset guest type manager, guest type
	  		guestTypeManager = new GuestTypeManager();
	  		guestType = new GuestType();
  		}
  		
  		// Guest 4
  		if (parentStudentForm.getGuest4FirstName() != null && 
  			!parentStudentForm.getGuest4FirstName().equals("")) {
	  		guest = new Guest();
	  		if (parentStudentForm.getGuest4Id() != null && 
	  			!parentStudentForm.getGuest4Id().equals("")) {
	  			guest.setStudentGuestId(Integer.parseInt(parentStudentForm.getGuest4Id()));
	  		}
	  		guest.setFirstName(parentStudentForm.getGuest4FirstName());
	  		guest.setLastName(parentStudentForm.getGuest4LastName());
	  		
	  		guestType = guestTypeManager.getGuestType(Integer.parseInt(parentStudentForm.getGuest4Relationship()));
	  		guest.setGuestType(guestType);
	  		// Add guest to student
	  		student.addGuest(guest);
  		}

  	} // extractGuest()
  	
  	
  	/**
  	 * Builds the profile Address for the preference center from the student's address and the
  	 * student's first and last names. The country is always "US".
  	 */
  	private Address getAddressFromParentStudentForm(ParentStudentForm parentStudentForm) throws ProfileManagerException {
  	  AddressManager addressManager = new AddressManager();
  	  Address address = new Address();
  	  address.setAddress1(parentStudentForm.getAddress1());
  	  address.setAddress2(parentStudentForm.getAddress2());
  	  address.setCity(parentStudentForm.getCity());
  	  address.setFirstName(parentStudentForm.getFirstName());
      address.setLastName(parentStudentForm.getLastName());
      address.setPostalCode(parentStudentForm.getPostalCode());

      Country country = AddressManager.getCountryForCode("US");
      
      String subdivisionCode = parentStudentForm.getStateCode();
      // The subdivision key joins the country code and the form's state code, so "OR" becomes
      // "US-OR".
      Subdivision subdivision = AddressManager.getSubdivisionForCode(country.getCountryCode() + "-" + subdivisionCode);
      address.setCountry(country);
      address.setSubdivision(subdivision);
      
      address.setEffectiveDate(new Date());
      // Fixed address type id 12, read through the profile AddressManager.
      AddressType addressType = addressManager.getAddressType(12);
      address.setType(addressType);

      return address;
  	}

	/** The application's message resources (the no-argument getResources of Struts 1.0). */
	private MessageResources getResources() {
		return (MessageResources) servlet.getServletContext().getAttribute(Globals.MESSAGES_KEY);
	}
}
