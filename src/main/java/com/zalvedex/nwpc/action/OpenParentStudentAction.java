/*
 * Prefills the parent "My Account" page with the student tied to the logged-in parent. The
 * session's "currentUser" id loads the Parent, and the parent's student id loads the Student.
 * populateForm then copies the student, the student's address, the parent's details and up to four
 * guests into a ParentStudentForm stored under the mapping's attribute name. Any exception along
 * this chain, such as no session user or no matching student, is logged and forwards to "failure".
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.bean.Guest;
import com.zalvedex.nwpc.bean.Parent;
import com.zalvedex.nwpc.bean.PostalAddress;
import com.zalvedex.nwpc.bean.Student;
import com.zalvedex.nwpc.bean.User;
import com.zalvedex.nwpc.manager.ParentManager;
import com.zalvedex.nwpc.manager.StudentManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Open the Parent "My Account" Personal Information Page
 */
/*
 * Extention of the Action class that open the Personal Info Parent
 * "My Account" page 
 */
public class OpenParentStudentAction extends Action {
    
	private static final String REQUEST_STATE_CODES = "stateCodes";
    
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception
            
    {
        try {
        	User user = (User)request.getSession().getAttribute("currentUser");
        	ParentManager parentManager = new ParentManager();
        	StudentManager studentManager = new StudentManager();
        	ParentStudentForm parentStudentForm = new ParentStudentForm();
        	Parent parent = parentManager.getParent(user.getId());
        	// The student can only be loaded after the parent, because its id comes from the
        	// loaded Parent.
        	Student student = studentManager.getStudent(parent.getStudentId());        
        	// The address fields on the form come from the student; the parent's address
        	// contributes only its id further down.
        	PostalAddress postalAddress = student.getPostalAddress();        	
        	populateForm(parentStudentForm, parent, student, postalAddress);
            request.setAttribute(mapping.getAttribute(), parentStudentForm);
            
            return mapping.findForward("success");
        	
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            return mapping.findForward("failure");
                       
        }
    }
    
	private void populateForm(ParentStudentForm parentStudentForm,
			Parent parent, Student student, PostalAddress postalAddress) {
		parentStudentForm.setStudentId(student.getStudentId());
		// The form keeps ids as strings, so numeric ids go through String.valueOf. A student
		// without a postal address throws here and ends in the failure forward.
		parentStudentForm.setStudentPostalAddressId(String.valueOf(student
				.getPostalAddress().getPostalAddressId()));
		parentStudentForm.setFirstName(student.getFirstName());
		parentStudentForm.setLastName(student.getLastName());
		parentStudentForm.setAddress1(postalAddress.getAddress1());
		parentStudentForm.setAddress2(postalAddress.getAddress2());
		parentStudentForm.setCity(postalAddress.getCity());
		parentStudentForm.setStateCode(postalAddress.getStateCode());
		parentStudentForm.setPostalCode(postalAddress.getPostalCode());
		parentStudentForm.setParentPostalAddressId(String.valueOf(parent
				.getPostalAddress().getPostalAddressId()));
		// With a birth date, Calendar splits it into strings and adds one to the zero-based month,
		// so 15 July gives "7", "15" and the year. Without one, all three parts are set to null
		// explicitly.
		if (student.getBirthDate() != null) {
			Calendar dateOfBirth = Calendar.getInstance();
			dateOfBirth.setTime(student.getBirthDate());
			parentStudentForm.setMonthOfBirth(String.valueOf((dateOfBirth
					.get(Calendar.MONTH)) + 1));
			parentStudentForm.setDayOfBirth(String.valueOf(dateOfBirth
					.get(Calendar.DAY_OF_MONTH)));
			parentStudentForm.setYearOfBirth(String.valueOf(dateOfBirth
					.get(Calendar.YEAR)));
		} else {
			parentStudentForm.setMonthOfBirth(null);
			parentStudentForm.setDayOfBirth(null);
			parentStudentForm.setYearOfBirth(null);
			
		}
		parentStudentForm.setGender(student.getGender());
		// Disability is "Y" whenever considerations is non-null, even when it is an empty string,
		// and "N" only for null. The considerations text is copied to otherNeeds in both cases.
		if (student.getConsiderations() != null)
			parentStudentForm.setDisability("Y");
		else
			parentStudentForm.setDisability("N");
		parentStudentForm.setOtherNeeds(student.getConsiderations());
		parentStudentForm.setParentId(parent.getParentId());
		parentStudentForm.setParentFirstName(parent.getFirstName());
		parentStudentForm.setParentLastName(parent.getLastName());
		parentStudentForm.setParentEmailId(String.valueOf(parent.getEmailId()));
		parentStudentForm.setParentEmailAddress(parent.getEmailAddress());
		// The retype field gets the same address, so the two email fields start out equal.
		parentStudentForm.setParentEmailAddressRetype(parent.getEmailAddress());
		parentStudentForm.setParentPhoneNumber(parent.getPhoneNumber());

		// the form holds at most four guests
		for (int i = 0; i < (student.getAllGuests().size()); i++) {
			Guest guest = (Guest) student.getAllGuests().get(i);
			switch (i) {
			case 0:
				parentStudentForm.setGuest1Id(String.valueOf(guest
						.getStudentGuestId()));
				parentStudentForm.setGuest1FirstName(guest.getFirstName());
				parentStudentForm.setGuest1LastName(guest.getLastName());
				// The relationship is stored as the guest type's id in string form, so type id 2
				// becomes "2"; a guest with no type throws here.
				parentStudentForm.setGuest1Relationship(String.valueOf(guest
						.getGuestType().getGuestTypeId()));
				break;
			case 1:
				parentStudentForm.setGuest2Id(String.valueOf(guest
						.getStudentGuestId()));
				parentStudentForm.setGuest2FirstName(guest.getFirstName());
				parentStudentForm.setGuest2LastName(guest.getLastName());
				parentStudentForm.setGuest2Relationship(String.valueOf(guest
						.getGuestType().getGuestTypeId()));
				break;
			case 2:
				parentStudentForm.setGuest3Id(String.valueOf(guest
						.getStudentGuestId()));
				parentStudentForm.setGuest3FirstName(guest.getFirstName());
				parentStudentForm.setGuest3LastName(guest.getLastName());
				parentStudentForm.setGuest3Relationship(String.valueOf(guest
						.getGuestType().getGuestTypeId()));
				break;
			case 3:
				parentStudentForm.setGuest4Id(String.valueOf(guest
						.getStudentGuestId()));
				parentStudentForm.setGuest4FirstName(guest.getFirstName());
				parentStudentForm.setGuest4LastName(guest.getLastName());
				parentStudentForm.setGuest4Relationship(String.valueOf(guest
						.getGuestType().getGuestTypeId()));
				break;
			}
		} // end for loop
	}
}
