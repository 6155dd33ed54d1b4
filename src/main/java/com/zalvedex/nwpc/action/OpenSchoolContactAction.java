/*
 * Prefills the school contact form for the logged-in user. The session's "currentUser" id loads
 * the Contact through ContactManager, and the contact's school id loads the School through
 * SchoolManager. populateForm copies the school's address and the contact's details into a
 * SchoolContactForm stored under the mapping's attribute name. Any exception, including no user in
 * the session or a school without a postal address, is logged and forwards to "failure".
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.bean.Contact;
import com.zalvedex.nwpc.bean.School;
import com.zalvedex.nwpc.bean.User;
import com.zalvedex.nwpc.manager.ContactManager;
import com.zalvedex.nwpc.manager.SchoolManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenSchoolContactAction extends Action {


    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception
            
    {
        try {
        	User user = (User)request.getSession().getAttribute("currentUser");
        	ContactManager contactManager = new ContactManager();
        	SchoolManager schoolManager = new SchoolManager();
        	SchoolContactForm schoolContactForm = new SchoolContactForm();
        	Contact contact = contactManager.getContact(user.getId());
        	// The school lookup needs the contact's school id, so the contact has to be loaded
        	// first.
        	School school = schoolManager.getSchool(contact.getSchoolId());			                	
        	populateForm(schoolContactForm, school, contact);
            request.setAttribute(mapping.getAttribute(), schoolContactForm);       
            return mapping.findForward("success");
        	
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            return mapping.findForward("failure");
                       
        }
    }

	/**
	 * @param schoolContactForm
	 * @param school
	 * @param contact
	 */
	private void populateForm(SchoolContactForm schoolContactForm,
			School school, Contact contact) {
		schoolContactForm.setSchoolId(String.valueOf(school.getSchoolId()));
		schoolContactForm.setSchoolName(school.getName());
		// Every address field is read through school.getPostalAddress(). A null address therefore
		// fails at this first call, before any contact field is set.
		schoolContactForm.setPostalAddressId(String.valueOf(school.getPostalAddress().getPostalAddressId()));
		schoolContactForm.setAddress1(school.getPostalAddress().getAddress1());
		schoolContactForm.setAddress2(school.getPostalAddress().getAddress2());
		schoolContactForm.setCity(school.getPostalAddress().getCity());
		schoolContactForm.setStateCode(school.getPostalAddress().getStateCode());
		schoolContactForm.setPostalCode(school.getPostalAddress().getPostalCode());
		schoolContactForm.setContactId(contact.getContactId());
		schoolContactForm.setContactFirstName(contact.getFirstName());
		schoolContactForm.setContactLastName(contact.getLastName());
		schoolContactForm.setContactEmailAddress(contact.getEmailAddress());
		// The retype field gets the same address, so both email fields start out equal.
		schoolContactForm.setContactEmailAddressRetype(contact.getEmailAddress());
		// The form keeps willAttend and the email id as strings, so both are converted with
		// String.valueOf.
		schoolContactForm.setContactWillAttend(String.valueOf(contact.getWillAttend()));
		schoolContactForm.setContactEmailId(String.valueOf(contact.getEmailId()));
		
	} 
}
