/*
 * Saves a signed-in contact's edits to one student from a Struts form, then redirects with the
 * student id appended. execute builds a Student from the form, loads the stored student and the
 * contact for the session user, refuses students of another school, carries over the stored
 * registration step and updates the record. A student marked not attending goes to its own
 * forward. Otherwise a confirmation email built from the re-read record is sent if the contact has
 * an address. Any exception is logged and returns the failure forward, even after the update has
 * been written.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.dao.QueryException;
import com.zalvedex.emailutil.EmailSender;
import com.zalvedex.nwpc.bean.Contact;
import com.zalvedex.nwpc.bean.School;
import com.zalvedex.nwpc.bean.Student;
import com.zalvedex.nwpc.bean.User;
import com.zalvedex.nwpc.manager.ContactManager;
import com.zalvedex.nwpc.manager.SchoolManager;
import com.zalvedex.nwpc.manager.StateManager;
import com.zalvedex.nwpc.manager.StudentManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;

public class SaveContactStudentAction extends Action {
	private static final String EMAIL_TEMPLATE_CONTACT_STUDENT_CONFIRM = "emailtemplate.contact.student.confirm";
	private static final String EMAIL_TAMPLATE_URL = "emailtemplate.url";
	private static final String STUDENT_NOT_ATTENDING = "studentNotAttending";

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			StudentManager studentManager = new StudentManager();
			ContactStudentForm contactStudentForm = (ContactStudentForm) form;

			Student student = extractStudent(contactStudentForm);

			Student storedStudent = studentManager.getStudent(student
					.getStudentId());
			// If no currentUser is in the session, the call on user throws and the catch returns
			// failure.
			User user = (User) request.getSession()
					.getAttribute("currentUser");

			ContactManager contactManager = new ContactManager();
			Contact contact = contactManager.getContact(user.getId());
			// only a student of the signed-in contact's own school is saved
			if (storedStudent.getSchoolId() != contact.getSchoolId()) {
				return mapping.findForward("failure");
			}
			// The form's step is never used: a stored step of 0 becomes 1, a stored 3 stays 3.
			if (storedStudent.getRegistrationStepId() < 1) {
				student.setRegistrationStepId(1);
			} else {
				student.setRegistrationStepId(storedStudent
						.getRegistrationStepId());
			}
			// The update runs before the attendance check, so a not-attending student is saved
			// too.
			studentManager.updateStudentForContact(student);

			if (!student.getWillAttend()) {
				ActionForward forward = mapping
						.findForward(STUDENT_NOT_ATTENDING);
				// The configured forward is left as is; a new one takes its path plus the id, e.g.
				// /page.do becomes /page.do?studentId=42, and keeps its redirect flag.
				ActionForward newForward = new ActionForward();
				newForward.setPath(forward.getPath() + "?studentId="
						+ student.getStudentId());
				newForward.setRedirect(forward.getRedirect());
				return newForward;
			}

			if (contact.getEmailAddress() != null
					&& contact.getEmailAddress().length() > 0) {
				// extractStudent sets no school id, so the record is re-read to give createTokes a
				// school to look up.
				Student refreshStudent = studentManager.getStudent(student
						.getStudentId());
				sendConfirmationEmail(createTokes(refreshStudent), contact);
			}

			ActionForward forward = mapping.findForward("success");
			ActionForward newForward = new ActionForward();
			newForward.setPath(forward.getPath() + "?studentId="
					+ student.getStudentId());
			newForward.setRedirect(forward.getRedirect());
			return newForward;
		} catch (Exception e) {
			// Log Error
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()",
					e);

			return mapping.findForward("failure");
		}
	}

	/**
	 * Builds "##"-separated fields, each followed by "##", e.g. "Ann Lee##Ann##<state name>##Ann
	 * Lee##<url>##".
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

		SchoolManager schoolManager = new SchoolManager();
		School school = schoolManager.getSchool(student.getSchoolId());
		tokes.append(stateManager.getStateName(school.getPostalAddress()
				.getStateCode()));
		tokes.append("##");

		tokes.append(student.getFirstName());
		tokes.append(" ");
		tokes.append(student.getLastName());
		tokes.append("##");

		tokes.append(getResources().getMessage(EMAIL_TAMPLATE_URL));
		tokes.append("##");

		return tokes.toString();
	}

	private void sendConfirmationEmail(String tokes, Contact contact)
			throws Exception {
		// The message value must parse as an int; a NumberFormatException reaches execute's catch
		// and returns failure.
		String emailTemplateKey = getResources().getMessage(
				EMAIL_TEMPLATE_CONTACT_STUDENT_CONFIRM);
		int emailTemplate = Integer.parseInt(emailTemplateKey);
		EmailSender emailSender = new EmailSender();
		int returnCode = emailSender.sendEmail(contact.getEmailAddress(),
				emailTemplate, tokes);
		// Only a positive code counts as failure; zero or negative passes.
		if (returnCode > 0) { // error occurred
			throw new Exception("sendConfirmationEmail() failed in "
					+ this.getClass().getName());
		}
	}

	private Student extractStudent(ContactStudentForm contactStudentForm) {
		Student student = new Student();
		student.setStudentId(contactStudentForm.getStudentId());
		student.setFirstName(contactStudentForm.getFirstName());
		student.setLastName(contactStudentForm.getLastName());
		student.setGender(contactStudentForm.getGender());
		// An empty or non-numeric grade throws NumberFormatException, which execute turns into
		// failure.
		student.setGrade(Integer.parseInt(contactStudentForm.getGrade()));
		// new Boolean(String) is true only for "true" in any case; null or other text gives false.
		Boolean willAttend = new Boolean(contactStudentForm.getWillAttend());
		student.setWillAttend(willAttend);

		// The calendar starts at the current time, so the birth date keeps today's time of day.
		Calendar dateOfBirth = Calendar.getInstance();
		dateOfBirth.set(Calendar.YEAR, Integer.parseInt(contactStudentForm
				.getDateOfBirthYear()));
		// Calendar months are zero-based, so a form month of "3" sets MARCH (2); out-of-range days
		// such as 31 in April roll into the next month on a lenient calendar.
		dateOfBirth.set(Calendar.MONTH,
				Integer.parseInt(contactStudentForm.getDateOfBirthMonth()) - 1);
		dateOfBirth.set(Calendar.DAY_OF_MONTH, Integer
				.parseInt(contactStudentForm.getDateOfBirthDay()));
		student.setBirthDate(dateOfBirth.getTime());

		return student;
	}

	/** The application's message resources (the no-argument getResources of Struts 1.0). */
	private MessageResources getResources() {
		return (MessageResources) servlet.getServletContext().getAttribute(Globals.MESSAGES_KEY);
	}
}
