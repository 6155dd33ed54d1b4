/*
 * Saves a customer-service edit of a student and parent. The posted form becomes a parent, a
 * student with birth date, postal address and up to four guests, and a comment stamped with the
 * session user's id. Guest relationships are looked up through a guest type manager while the form
 * is read, so building the student already reaches storage. The writes then run in this order:
 * parent, student, the student's guests, the student's address, then the comment. Success
 * redirects with the parent id added; any exception is logged and returns the failure forward.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.dao.QueryException;
import com.zalvedex.nwpc.bean.CsrComment;
import com.zalvedex.nwpc.bean.Guest;
import com.zalvedex.nwpc.bean.GuestType;
import com.zalvedex.nwpc.bean.Parent;
import com.zalvedex.nwpc.bean.PostalAddress;
import com.zalvedex.nwpc.bean.Student;
import com.zalvedex.nwpc.bean.User;
import com.zalvedex.nwpc.manager.CsrCommentManager;
import com.zalvedex.nwpc.manager.GuestTypeManager;
import com.zalvedex.nwpc.manager.ParentManager;
import com.zalvedex.nwpc.manager.PostalAddressManager;
import com.zalvedex.nwpc.manager.StudentManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveCsrStudentParentAction extends Action {
	private static final String REQUEST_SCHOOL_CONTACT_FORM = "csrSchoolContactForm";
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			ParentManager parentManager = new ParentManager();
			CsrCommentManager csrCommentManager = new CsrCommentManager();
			StudentManager studentManager = new StudentManager();
			PostalAddressManager postalAddressManager = new PostalAddressManager();
			
			CsrStudentParentForm csrStudentParentForm = (CsrStudentParentForm)form;
			
			// The session must hold the logged-in user under currentUser. If it does not, getId
			// below throws and the catch returns the failure forward.
			User csrUser = ((User) request.getSession().getAttribute("currentUser"));
			
			Parent parent = extractParent(csrStudentParentForm);
			Student student = extractStudent(csrStudentParentForm);
			CsrComment comment = extractComment(csrStudentParentForm, csrUser.getId());
			
			// Each write is a separate call. If one fails part way through, the writes before it
			// are not undone here.
			parentManager.updateParent(parent);
			studentManager.updateStudentForCsr(student);
			studentManager.updateAllGuests(student);
			// The address built inside extractStudent is saved by its own call after the student
			// and guest updates.
			postalAddressManager.updatePostalAddress(student.getPostalAddress());
			csrCommentManager.insertCsrComment(comment);
			
			request.getSession().removeAttribute("csrPasswordForm");
			ActionForward forward = mapping.findForward("success");
			ActionForward newForward = new ActionForward();
			// The success forward is copied with its redirect flag. A path such as "/parent.do"
			// with parent id 7 becomes "/parent.do?parentId=7".
			newForward.setPath(forward.getPath() + "?parentId=" +parent.getParentId());
			newForward.setRedirect(forward.getRedirect());
			return newForward;
        } catch (Exception e) {
			// Log Error
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			return mapping.findForward("failure");
		}
	}
	
    private Parent extractParent(CsrStudentParentForm csrStudentParentForm) {
    	Parent parent = new Parent();
    	// The parent and student ids are copied as strings, while the email id must parse as an
    	// int or execute fails.
    	parent.setParentId(csrStudentParentForm.getParentId());
    	parent.setStudentId(csrStudentParentForm.getStudentId());
    	parent.setFirstName(csrStudentParentForm.getParentFirstName());
    	parent.setLastName(csrStudentParentForm.getParentLastName());
    	parent.setEmailAddress(csrStudentParentForm.getParentEmail());
    	parent.setEmailId(Integer.parseInt(csrStudentParentForm.getParentEmailId()));
    	// Opt-out is set only when the checkbox value is exactly "on". Null or any other value
    	// gives false.
    	parent.setEmailOptOut(csrStudentParentForm.getEmailOptOut() != null
    							&& csrStudentParentForm.getEmailOptOut().equals("on"));
    	parent.setPhoneNumber(csrStudentParentForm.getParentPhoneNumber());
    	return parent;
    }
    
    /**
     * Grade, the three birth date parts and the address id must all parse as ints, or a
     * NumberFormatException ends in the failure forward. The guest lookups in extractGuest can
     * also throw QueryException.
     */
    private Student extractStudent(CsrStudentParentForm csrStudentParentForm) throws QueryException {
    	Student student = new Student();
    	student.setStudentId(csrStudentParentForm.getStudentId());
    	student.setFirstName(csrStudentParentForm.getStudentFirstName());
    	student.setLastName(csrStudentParentForm.getStudentLastName());
    	student.setGender(csrStudentParentForm.getGender());
    	student.setGrade(Integer.parseInt(csrStudentParentForm.getGrade()));
    	
    	// Calendar.getInstance starts at the current moment and only year, month and day are
    	// overwritten, so the birth date keeps the current time of day. The default lenient
    	// Calendar rolls an out-of-range day into the next month instead of failing.
    	Calendar dateOfBirth = Calendar.getInstance();
    	dateOfBirth.set(Calendar.YEAR, Integer.parseInt(csrStudentParentForm.getYearOfBirth()));
    	dateOfBirth.set(Calendar.MONTH, Integer.parseInt(csrStudentParentForm.getMonthOfBirth()));
    	dateOfBirth.set(Calendar.DAY_OF_MONTH, Integer.parseInt(csrStudentParentForm.getDayOfBirth()));
    	student.setBirthDate(dateOfBirth.getTime());
    	
    	student.setConsiderations(csrStudentParentForm.getConsiderations());
    	
    	PostalAddress postalAddress = new PostalAddress();
    	// The address id comes from the student-specific field, and the address rides on the
    	// student until execute saves it.
    	postalAddress.setPostalAddressId(Integer.parseInt(csrStudentParentForm.getStudentPostalAddressId()));
    	postalAddress.setAddress1(csrStudentParentForm.getAddress1());
    	postalAddress.setAddress2(csrStudentParentForm.getAddress2());
    	postalAddress.setCity(csrStudentParentForm.getCity());
    	postalAddress.setStateCode(csrStudentParentForm.getState());
    	postalAddress.setPostalCode(csrStudentParentForm.getPostalCode());
    	student.setPostalAddress(postalAddress);
    	
    	extractGuest(csrStudentParentForm, student);
    	
    	return student;
    }
    
    private CsrComment extractComment(CsrStudentParentForm csrStudentParentForm, String csrId) {
    	CsrComment comment = new CsrComment();
    	comment.setCsrId(csrId);
    	// This comment is filed under the parent id, whereas the school contact action files its
    	// comment under the contact id.
    	comment.setUserId(csrStudentParentForm.getParentId());
    	comment.setCreationDate(new Date());
    	comment.setDescription(csrStudentParentForm.getCsrComment());
    	return comment;
    }
    
    /**
     * Reads four fixed guest slots in order and adds a guest for each slot whose first name is
     * non-empty. A slot with a blank first name is skipped even if its other fields are filled.
     * For example, if only slots 1 and 3 have first names, the student gets two guests, in that
     * order. Each added guest costs one getGuestType lookup.
     */
    private void extractGuest(CsrStudentParentForm csrStudentParentForm, Student student)
    		throws QueryException {
    	Guest guest = null;		
    	GuestTypeManager guestTypeManager = new GuestTypeManager();
    	GuestType guestType = new GuestType();
    	if (csrStudentParentForm.getGuest1FirstName() != null && csrStudentParentForm.getGuest1FirstName().length() > 0) {
    		guest = new Guest();
			// The guest id is optional. When it is blank, studentGuestId is simply not set, while
			// the rest of the guest is still filled in.
			if (csrStudentParentForm.getGuest1Id() != null && csrStudentParentForm.getGuest1Id().length() > 0) {
				guest.setStudentGuestId(Integer.parseInt(csrStudentParentForm.getGuest1Id()));
			}
    		guest.setFirstName(csrStudentParentForm.getGuest1FirstName());
    		guest.setLastName(csrStudentParentForm.getGuest1LastName());
    		// The relationship is required once a first name is given. An empty or non-numeric
    		// value throws NumberFormatException and the whole save fails.
    		guestType = guestTypeManager.getGuestType(Integer.parseInt(csrStudentParentForm.getGuest1Relationship()));
    		guest.setGuestType(guestType);
    		student.addGuest(guest);
			guestTypeManager = new GuestTypeManager();
			guestType = new GuestType();    		
    	}

    	if (csrStudentParentForm.getGuest2FirstName() != null && csrStudentParentForm.getGuest2FirstName().length() > 0) {
    		guest = new Guest();
    		if (csrStudentParentForm.getGuest2Id() != null && csrStudentParentForm.getGuest2Id().length() > 0) {
    			guest.setStudentGuestId(Integer.parseInt(csrStudentParentForm.getGuest2Id()));
    		}
    		guest.setFirstName(csrStudentParentForm.getGuest2FirstName());
    		guest.setLastName(csrStudentParentForm.getGuest2LastName());
    		guestType = guestTypeManager.getGuestType(Integer.parseInt(csrStudentParentForm.getGuest2Relationship()));
    		guest.setGuestType(guestType);
    		student.addGuest(guest);
			guestTypeManager = new GuestTypeManager();
			guestType = new GuestType();   		
    	}

    	if (csrStudentParentForm.getGuest3FirstName() != null && csrStudentParentForm.getGuest3FirstName().length() > 0) {
    		guest = new Guest();
    		if (csrStudentParentForm.getGuest3Id() != null && csrStudentParentForm.getGuest3Id().length() > 0) {
    			guest.setStudentGuestId(Integer.parseInt(csrStudentParentForm.getGuest3Id()));
    		}    		
    		guest.setFirstName(csrStudentParentForm.getGuest3FirstName());
    		guest.setLastName(csrStudentParentForm.getGuest3LastName());
    		guestType = guestTypeManager.getGuestType(Integer.parseInt(csrStudentParentForm.getGuest3Relationship()));
    		guest.setGuestType(guestType);
    		student.addGuest(guest);
			guestTypeManager = new GuestTypeManager();
			guestType = new GuestType();    		
    	}

    	if (csrStudentParentForm.getGuest4FirstName() != null && csrStudentParentForm.getGuest4FirstName().length() > 0) {
    		guest = new Guest();
    		if (csrStudentParentForm.getGuest4Id() != null && csrStudentParentForm.getGuest4Id().length() > 0) {
    			guest.setStudentGuestId(Integer.parseInt(csrStudentParentForm.getGuest4Id()));
    		}    		    		
    		guest.setFirstName(csrStudentParentForm.getGuest4FirstName());
    		guest.setLastName(csrStudentParentForm.getGuest4LastName());
    		guestType = guestTypeManager.getGuestType(Integer.parseInt(csrStudentParentForm.getGuest4Relationship()));
    		guest.setGuestType(guestType);
    		student.addGuest(guest);
    	}    	
    	
    }    
}
