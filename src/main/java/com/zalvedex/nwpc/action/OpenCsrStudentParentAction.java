/*
 * Opens a parent-and-student record for a CSR. The parentId request parameter loads the parent,
 * the parent's student id loads the student, and both fill a new CsrStudentParentForm. As with the
 * school contact screen, the parent's password goes into a newly built password form, which is
 * stored in the session with the CSR comments. The filled form is put in the request under the
 * mapping's attribute name. Any exception, including one from a null parent or student, is logged
 * and sends the failure forward.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.NwpcConstants;
import com.zalvedex.nwpc.bean.Guest;
import com.zalvedex.nwpc.bean.Parent;
import com.zalvedex.nwpc.bean.Student;
import com.zalvedex.nwpc.manager.CsrCommentManager;
import com.zalvedex.nwpc.manager.ParentManager;
import com.zalvedex.nwpc.manager.StudentManager;
import com.zalvedex.nwpc.manager.UserManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Calendar;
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

public class OpenCsrStudentParentAction extends Action {

	private final static String PARAMETER_PARENT_ID = "parentId";
	private final static String REQUEST_COMMENTS = "csrComments";

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		try {
			CsrCommentManager csrCommentManager = new CsrCommentManager();
			ParentManager parentManager = new ParentManager();
			StudentManager studentManager = new StudentManager();
			UserManager userManager = new UserManager();

			CsrStudentParentForm csrStudentParentForm = new CsrStudentParentForm();

			// A missing parameter gives null, which is passed on as is.
			String parentId = request.getParameter(PARAMETER_PARENT_ID);

			// get Parent object
			Parent parent = parentManager.getParent(parentId);
			// get associated Student object usingStudentId from parent object
			Student student = studentManager.getStudent(parent.getStudentId());

			// populate form with student and parent
			populateForm(csrStudentParentForm, student, parent);

			// get password from User object
			String password = userManager.getPassword(parentId);

			// get csr comments for parentId
			List comments = csrCommentManager.getCsrCommentsForUser(parentId);

			// add password form to session
			FormBeanConfig passwordFormConfig = mapping.getModuleConfig().findFormBeanConfig(NwpcConstants.SESSION_CSR_PASSWORD_FORM);
			// The csrPasswordForm form-bean config must declare userId and password, and its type
			// must cast to DynaValidatorForm.
			DynaActionFormClass dafc = DynaActionFormClass.createDynaActionFormClass(passwordFormConfig);
			DynaValidatorForm passwordForm = (DynaValidatorForm) dafc.newInstance();

			passwordForm.set("userId", parent.getParentId());
			passwordForm.set("password", password);

			// add password and comments to session
			request.getSession().setAttribute(NwpcConstants.SESSION_CSR_PASSWORD_FORM, passwordForm);
			// Comments go to the session under "csrComments", the same key the school contact
			// screen uses, so opening one record replaces the other's comments.
			request.getSession().setAttribute(REQUEST_COMMENTS, comments);

			// The view reads the filled form under the mapping's attribute name.
			request.setAttribute(mapping.getAttribute(), csrStudentParentForm);
			
			return mapping.findForward(NwpcConstants.ACTION_SUCCESS);

		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
		}

		return mapping.findForward(NwpcConstants.ACTION_FAILURE);
	}

	/**
	 * Copies student and parent fields into the form. Both must have a postal address and the
	 * student a guest list, since each is read through directly.
	 */
	private void populateForm(CsrStudentParentForm csrStudentParentForm, Student student, Parent parent) {

		// IDs
		csrStudentParentForm.setParentId(parent.getParentId());
		csrStudentParentForm.setStudentId(student.getStudentId());

		// Student and parent each carry their own postal address id.
		csrStudentParentForm.setStudentPostalAddressId(String.valueOf(student.getPostalAddress().getPostalAddressId()));
		csrStudentParentForm.setParentPostalAddressId(String.valueOf(parent.getPostalAddress().getPostalAddressId()));

		// student info
		csrStudentParentForm.setStudentFirstName(student.getFirstName());
		csrStudentParentForm.setStudentLastName(student.getLastName());

		csrStudentParentForm.setAddress1(student.getPostalAddress().getAddress1());
		csrStudentParentForm.setAddress2(student.getPostalAddress().getAddress2());
		csrStudentParentForm.setCity(student.getPostalAddress().getCity());
		csrStudentParentForm.setState(student.getPostalAddress().getStateCode());
		csrStudentParentForm.setPostalCode(student.getPostalAddress().getPostalCode());

		// A missing birth date leaves day, month and year null rather than blank text.
		if (student.getBirthDate() != null) {
			Calendar birthDate = Calendar.getInstance();
			birthDate.setTime(student.getBirthDate());

			// For a birth date on the 5th, DAY_OF_MONTH gives 5 and the form gets "5".
			csrStudentParentForm.setDayOfBirth(String.valueOf(birthDate.get(Calendar.DAY_OF_MONTH)));

			// month is zero based
			csrStudentParentForm.setMonthOfBirth(String.valueOf(birthDate.get(Calendar.MONTH)));
			csrStudentParentForm.setYearOfBirth(String.valueOf(birthDate.get(Calendar.YEAR)));
		} else {
			csrStudentParentForm.setDayOfBirth(null);
			csrStudentParentForm.setMonthOfBirth(null);
			csrStudentParentForm.setYearOfBirth(null);
		}

		csrStudentParentForm.setGender(student.getGender());
		// Grade becomes text via String.valueOf.
		csrStudentParentForm.setGrade(String.valueOf(student.getGrade()));

		// A null or empty considerations value counts as none. The flag is stored as the text
		// "true" or "false", and the considerations field is set only in the true case.
		if (student.getConsiderations() != null && student.getConsiderations().length() > 0) {
			csrStudentParentForm.setHasConsiderations("true");
			csrStudentParentForm.setConsiderations(student.getConsiderations());
		} else {
			csrStudentParentForm.setHasConsiderations("false");
		}

		// parent info
		csrStudentParentForm.setParentFirstName(parent.getFirstName());
		csrStudentParentForm.setParentLastName(parent.getLastName());

		csrStudentParentForm.setParentEmail(parent.getEmailAddress());
		csrStudentParentForm.setParentEmailId(String.valueOf(parent.getEmailId()));
		// Opt-out flag and email id become text with String.valueOf.
		csrStudentParentForm.setEmailOptOut(String.valueOf(parent.getEmailOptOut()));

		csrStudentParentForm.setParentPhoneNumber(parent.getPhoneNumber());

		// Guests fill the form's four fixed slots by list position: index 0 goes to guest1, 1 to
		// guest2, and so on. A fifth or later guest matches no case and is not copied, and slots
		// past the list's size are left as the new form has them.
		for (int i = 0; i < student.getAllGuests().size(); i++) {

			Guest guest = (Guest) student.getAllGuests().get(i);

			switch (i) {
			case 0:
				csrStudentParentForm.setGuest1Id(String.valueOf(guest.getStudentGuestId()));
				csrStudentParentForm.setGuest1FirstName(guest.getFirstName());
				csrStudentParentForm.setGuest1LastName(guest.getLastName());
				// The relationship is kept as the guest type's id, as text.
				csrStudentParentForm.setGuest1Relationship(String.valueOf(guest.getGuestType().getGuestTypeId()));

				break;
			case 1:
				csrStudentParentForm.setGuest2Id(String.valueOf(guest.getStudentGuestId()));
				csrStudentParentForm.setGuest2FirstName(guest.getFirstName());
				csrStudentParentForm.setGuest2LastName(guest.getLastName());
				csrStudentParentForm.setGuest2Relationship(String.valueOf(guest.getGuestType().getGuestTypeId()));

				break;
			case 2:
				csrStudentParentForm.setGuest3Id(String.valueOf(guest.getStudentGuestId()));
				csrStudentParentForm.setGuest3FirstName(guest.getFirstName());
				csrStudentParentForm.setGuest3LastName(guest.getLastName());
				csrStudentParentForm.setGuest3Relationship(String.valueOf(guest.getGuestType().getGuestTypeId()));

				break;
			case 3:
				csrStudentParentForm.setGuest4Id(String.valueOf(guest.getStudentGuestId()));
				csrStudentParentForm.setGuest4FirstName(guest.getFirstName());
				csrStudentParentForm.setGuest4LastName(guest.getLastName());
				csrStudentParentForm.setGuest4Relationship(String.valueOf(guest.getGuestType().getGuestTypeId()));

				break;
			}
		}
	}

}
