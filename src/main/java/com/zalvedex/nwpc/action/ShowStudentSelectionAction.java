/*
 * Struts action that loads the logged-in user's contact, that contact's school and the school's
 * students, then either sends the contact to the survey or prepares the student selection page.
 * The session attribute "currentUser" must be set before this runs, because its id keys the
 * contact lookup. When every student has a registration step of 1 or more and the contact is not
 * yet marked as having filled the survey, the contact is flagged, saved and forwarded to "survey".
 * Otherwise the school, the student list and a preselected student id go into request attributes
 * for the "success" view, and any exception is logged and mapped to "failure".
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.bean.Contact;
import com.zalvedex.nwpc.bean.School;
import com.zalvedex.nwpc.bean.Student;
import com.zalvedex.nwpc.bean.User;
import com.zalvedex.nwpc.manager.ContactManager;
import com.zalvedex.nwpc.manager.SchoolManager;
import com.zalvedex.nwpc.manager.StudentManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowStudentSelectionAction extends Action {

	/**
	 * Forward name and request attribute keys; the view reads the three request attributes under
	 * these keys.
	 */
	private static final String MAPPING_SURVEY = "survey";
	private static final String REQUEST_SCHOOL = "school";
	private static final String REQUEST_STUDENT_LIST = "studentList";
	private static final String REQUEST_SELECTED_STUDENT = "selectedStudent";

	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		try {
			User user = (User) request.getSession().getAttribute("currentUser");
			ContactManager contactManager = new ContactManager();
			SchoolManager schoolManager = new SchoolManager();
			StudentManager studentManager = new StudentManager();
			Contact contact = contactManager.getContact(user.getId());
			School school = schoolManager.getSchool(contact.getSchoolId());
			List studentList = studentManager.getStudentsForSchool(school.getSchoolId());
			
			// The flag is saved before forwarding, so this redirect happens at most once per
			// contact; later visits with all students registered fall through to the selection
			// page.
			if (areAllStudentsRegistered(studentList) && !contact.getHasFilledSurvey()) {
				contact.setHasFilledSurvey(true);
				contactManager.updateContactSurveyStatus(contact);
				return mapping.findForward(MAPPING_SURVEY);
			}
			String selectedStudent = findSelectedStudent(studentList, request);

			request.setAttribute(REQUEST_SCHOOL, school);
			request.setAttribute(REQUEST_STUDENT_LIST, studentList);
			request.setAttribute(REQUEST_SELECTED_STUDENT, selectedStudent);

			return mapping.findForward("success");
			
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			return mapping.findForward("failure");
		}
	}

	/**
	 * Returns the id of the first student in list order whose step is below 1; with steps [2, 0,
	 * 0] it picks the second student. If none qualifies it falls back to index 0, so the list must
	 * be non-empty or get(0) throws.
	 */
	private String findSelectedStudent(List studentList, HttpServletRequest request) {
		String selectedStudent = null;
		// select the first student who has not started registration yet.
		for (int i=0; i<studentList.size(); i++) {
			Student student = (Student) studentList.get(i);
			if (student.getRegistrationStepId() < 1) {
				selectedStudent = student.getStudentId();
				break;
			}
		}
		// if every student is registered, just show the first student.
		if (selectedStudent == null) {
			Student student = (Student) studentList.get(0);
			selectedStudent = student.getStudentId();
		}
		return selectedStudent;
	}

	/**
	 * True when every step is 1 or more; an empty list also yields true.
	 */
	private boolean areAllStudentsRegistered(List studentList) {
		for (int i=0; i<studentList.size(); i++) {
			Student student = (Student) studentList.get(i);
			if (student.getRegistrationStepId() < 1) {
				return false;
			}
		}
		return true;
	}
}
