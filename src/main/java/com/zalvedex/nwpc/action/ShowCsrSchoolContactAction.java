/*
 * Loads a contact by the contactId request parameter, then loads the school it belongs to. Both
 * are copied into a new CsrSchoolContactForm, which is stored under csrSchoolContactForm in the
 * request for the success view. The incoming form argument is not used. Any exception, such as a
 * null contact or school, is logged and ends in the failure forward.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.bean.Contact;
import com.zalvedex.nwpc.bean.School;
import com.zalvedex.nwpc.manager.ContactManager;
import com.zalvedex.nwpc.manager.SchoolManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Reads the contactId parameter and stores the contact's and school's data
 * in a form in the request object, so the screen can be presented.
 */
public class ShowCsrSchoolContactAction extends Action {
  private static final String PARAMETER_CONTACT_ID = "contactId";
  
	private static final String REQUEST_SCHOOL_CONTACT_FORM = "csrSchoolContactForm";
  
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    try {
      ContactManager contactManager = new ContactManager();
      SchoolManager schoolManager = new SchoolManager();
      CsrSchoolContactForm csrSchoolContactForm = new CsrSchoolContactForm();
      
      String contactId = request.getParameter(PARAMETER_CONTACT_ID);
      
      Contact contact = contactManager.getContact(contactId);
      // The school is found through the contact, so the contact lookup must succeed first; a null
      // contact throws here and yields the failure forward.
      School school = schoolManager.getSchool(contact.getSchoolId());

      populateForm(csrSchoolContactForm, school, contact);
      
      request.setAttribute(REQUEST_SCHOOL_CONTACT_FORM, csrSchoolContactForm);
      
      return mapping.findForward("success");
      
    }
    catch (Exception exception) {
      LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", exception);
      return mapping.findForward("failure");
    }
  }

  /**
   * Copies values one to one into the form's String fields. Numeric ids and the two boolean flags
   * pass through String.valueOf, so the flags read "true" or "false". The contact id goes into the
   * wordPowerId field. The school must have a non-null PostalAddress.
   */
  private void populateForm(CsrSchoolContactForm csrSchoolContactForm, School school, Contact contact) {
    csrSchoolContactForm.setWordPowerId(contact.getContactId());
    csrSchoolContactForm.setPostalAddressId(String.valueOf(school.getPostalAddress().getPostalAddressId()));
    csrSchoolContactForm.setSchoolId(String.valueOf(school.getSchoolId()));
    csrSchoolContactForm.setSchoolName(school.getName());
    csrSchoolContactForm.setAddress1(school.getPostalAddress().getAddress1());
    csrSchoolContactForm.setAddress2(school.getPostalAddress().getAddress2());
    csrSchoolContactForm.setCity(school.getPostalAddress().getCity());
    csrSchoolContactForm.setState(school.getPostalAddress().getStateCode());
    csrSchoolContactForm.setPostalCode(school.getPostalAddress().getPostalCode());
     csrSchoolContactForm.setTeacherFirstName(contact.getFirstName());
    csrSchoolContactForm.setTeacherLastName(contact.getLastName());
    csrSchoolContactForm.setTeacherEmail(contact.getEmailAddress());
    csrSchoolContactForm.setEmailOptOut(String.valueOf(contact.getEmailOptOut()));
    csrSchoolContactForm.setWillAttend(String.valueOf(contact.getWillAttend()));
  }  
}
