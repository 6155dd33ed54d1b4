/*
 * Saves a customer-service edit of a school contact. The posted form is split into a contact, a
 * school with its postal address, and a comment stamped with the session user's id, and these are
 * written through their managers in that order. On success the user is redirected to the success
 * path with the contact id added. Any exception, including a form number that fails to parse, is
 * logged and sends the request to the failure forward.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.bean.Contact;
import com.zalvedex.nwpc.bean.CsrComment;
import com.zalvedex.nwpc.bean.PostalAddress;
import com.zalvedex.nwpc.bean.School;
import com.zalvedex.nwpc.bean.User;
import com.zalvedex.nwpc.manager.ContactManager;
import com.zalvedex.nwpc.manager.CsrCommentManager;
import com.zalvedex.nwpc.manager.SchoolManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveCsrSchoolContactAction extends Action {
	private static final String REQUEST_SCHOOL_CONTACT_FORM = "csrSchoolContactForm";
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			ContactManager contactManager = new ContactManager();
			CsrCommentManager csrCommentManager = new CsrCommentManager();
			SchoolManager schoolManager = new SchoolManager();
			CsrSchoolContactForm csrSchoolContactForm = (CsrSchoolContactForm)form;
			
			// The session must hold the logged-in user under currentUser. If it does not, getId
			// below throws and the catch returns the failure forward.
			User csrUser = ((User) request.getSession().getAttribute("currentUser"));
			
			Contact contact = extractContact(csrSchoolContactForm);
			School school = extractSchool(csrSchoolContactForm);
			CsrComment comment = extractComment(csrSchoolContactForm, csrUser.getId());
			
			// The three writes run one after another. If a later one throws, this method does not
			// undo the earlier ones.
			contactManager.updateContact(contact);
			schoolManager.updateSchool(school);
			csrCommentManager.insertCsrComment(comment);
			
			request.getSession().removeAttribute("csrPasswordForm");
			ActionForward forward = mapping.findForward("success");
			ActionForward newForward = new ActionForward();
			// The configured success forward is copied rather than changed, and its redirect flag
			// is kept. A path such as "/contact.do" with contact id 42 becomes
			// "/contact.do?contactId=42".
			newForward.setPath(forward.getPath() + "?contactId=" +contact.getContactId());
			newForward.setRedirect(forward.getRedirect());
			return newForward;
        } catch (Exception e) {
			// Log Error
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			return mapping.findForward("failure");
		}
	}
	
    private Contact extractContact(CsrSchoolContactForm csrSchoolContactForm) {
    	Contact contact = new Contact();
    	// The getWordPowerId value is used as the contact id, and extractComment below uses the
    	// same value as the comment's user id.
    	contact.setContactId(csrSchoolContactForm.getWordPowerId());
    	contact.setFirstName(csrSchoolContactForm.getTeacherFirstName());
    	contact.setLastName(csrSchoolContactForm.getTeacherLastName());
    	// schoolId and teacherEmailId must be numeric strings. An empty or non-numeric value
    	// throws NumberFormatException, which execute turns into the failure forward.
    	contact.setSchoolId(Integer.parseInt(csrSchoolContactForm.getSchoolId()));
    	contact.setEmailAddress(csrSchoolContactForm.getTeacherEmail());
    	// Only the exact strings "true" and "on" turn these flags on. Null or any other value,
    	// such as "TRUE", gives false.
    	contact.setWillAttend(csrSchoolContactForm.getWillAttend() != null && csrSchoolContactForm.getWillAttend().equals("true"));
    	contact.setEmailOptOut(csrSchoolContactForm.getEmailOptOut() != null && csrSchoolContactForm.getEmailOptOut().equals("on"));
    	contact.setEmailId(Integer.parseInt(csrSchoolContactForm.getTeacherEmailId()));
    	return contact;
    }
    
    private School extractSchool(CsrSchoolContactForm csrSchoolContactForm) {
    	School school = new School();
    	school.setSchoolId(Integer.parseInt(csrSchoolContactForm.getSchoolId()));
    	school.setName(csrSchoolContactForm.getSchoolName());
    	
    	PostalAddress postalAddress = new PostalAddress();
    	// The postal address id must also parse as an int. The address is attached to the school,
    	// not passed to a manager of its own.
    	postalAddress.setPostalAddressId(Integer.parseInt(csrSchoolContactForm.getPostalAddressId()));
    	postalAddress.setAddress1(csrSchoolContactForm.getAddress1());
    	postalAddress.setAddress2(csrSchoolContactForm.getAddress2());
    	postalAddress.setCity(csrSchoolContactForm.getCity());
    	postalAddress.setStateCode(csrSchoolContactForm.getState());
    	postalAddress.setPostalCode(csrSchoolContactForm.getPostalCode());
    	school.setPostalAddress(postalAddress);
    	
    	return school;
    }
    
    private CsrComment extractComment(CsrSchoolContactForm csrSchoolContactForm, String csrId) {
    	CsrComment comment = new CsrComment();
    	comment.setCsrId(csrId);
    	comment.setUserId(csrSchoolContactForm.getWordPowerId());
    	// The comment is stamped with the current server time, and the description is stored
    	// exactly as posted, even when it is empty.
    	comment.setCreationDate(new Date());
    	comment.setDescription(csrSchoolContactForm.getCsrComment());
    	return comment;
    }
}
