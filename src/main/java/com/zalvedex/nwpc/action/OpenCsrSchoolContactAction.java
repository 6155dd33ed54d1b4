/*
 * Opens a school contact record for a CSR. The contactId request parameter selects the contact,
 * and the contact's school id loads the school; both fill a new CsrSchoolContactForm. The
 * contact's password and CSR comments are fetched by the same id. The password goes into a freshly
 * built password form that is stored in the session along with the comments, while the filled
 * contact form is put in the request. Any exception is logged and sends the failure forward.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.NwpcConstants;
import com.zalvedex.nwpc.bean.Contact;
import com.zalvedex.nwpc.bean.School;
import com.zalvedex.nwpc.manager.ContactManager;
import com.zalvedex.nwpc.manager.CsrCommentManager;
import com.zalvedex.nwpc.manager.SchoolManager;
import com.zalvedex.nwpc.manager.UserManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.validator.DynaValidatorForm;

public class OpenCsrSchoolContactAction extends Action {
	
	private final static String PARAMETER_CONTACT_ID = "contactId";
	private final static String REQUEST_COMMENTS = "csrComments";

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {		
		
		try {
			ContactManager contactManager = new ContactManager();
			CsrCommentManager csrCommentManager = new CsrCommentManager();
			SchoolManager schoolManager = new SchoolManager();
			UserManager userManager = new UserManager();
			
			CsrSchoolContactForm csrSchoolContactForm = new CsrSchoolContactForm();
			
			// A missing parameter gives null, which is passed on as is.
			String contactId = request.getParameter(PARAMETER_CONTACT_ID);
			
			// get Contact object
			Contact contact = contactManager.getContact(contactId);
			
			// get associated School object using schoolId from Contact object
			School school = schoolManager.getSchool(contact.getSchoolId());
			
			// populate form with school and contact 
			populateForm(csrSchoolContactForm, school, contact);
			
			// get password from User object
			String password = userManager.getPassword(contactId);
			
			// get csr comments for contactId
			List comments = csrCommentManager.getCsrCommentsForUser(contactId);
			
			// add password form to session
			FormBeanConfig passwordFormConfig = mapping.getModuleConfig().findFormBeanConfig(NwpcConstants.SESSION_CSR_PASSWORD_FORM);
			// Builds the password form from its form-bean config, so the config must exist under
			// that name and declare userId and password properties; the cast below needs its type
			// to be a DynaValidatorForm.
			DynaActionFormClass dafc = DynaActionFormClass.createDynaActionFormClass(passwordFormConfig);
			DynaValidatorForm passwordForm = (DynaValidatorForm)dafc.newInstance();
			
			passwordForm.set("userId", contact.getContactId());
			passwordForm.set("password", password);
			
			// add password and comments to session
			request.getSession().setAttribute(NwpcConstants.SESSION_CSR_PASSWORD_FORM, passwordForm);
			// Stored in the session, the password form and comments stay there until replaced or
			// removed.
			request.getSession().setAttribute(REQUEST_COMMENTS, comments);
			
			
			// The view finds this filled form under the name the mapping uses for its form.
			request.setAttribute(mapping.getAttribute(), csrSchoolContactForm);
		
			return mapping.findForward(NwpcConstants.ACTION_SUCCESS);
		
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
		}
		
		return mapping.findForward(NwpcConstants.ACTION_FAILURE);
	}
	
	/**
	 * Copies the contact's and school's fields into the form, turning ids into text with
	 * String.valueOf. The school must have a postal address, since each address field is read
	 * through getPostalAddress().
	 */
	private void populateForm(CsrSchoolContactForm csrSchoolContactForm, School school, Contact contact){			
		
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
		csrSchoolContactForm.setTeacherEmailId(String.valueOf(contact.getEmailId()));
		// The opt-out and attendance values are stored as their String.valueOf text.
		csrSchoolContactForm.setEmailOptOut(String.valueOf(contact.getEmailOptOut()));
		
		csrSchoolContactForm.setWillAttend(String.valueOf(contact.getWillAttend()));
		
	}
	
}
