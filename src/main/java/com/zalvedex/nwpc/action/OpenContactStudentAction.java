/*
 * Prepares the page where a contact edits a student. execute reads the studentId request parameter
 * and loads that student. It checks the student's school against the school of the contact found
 * from the session's currentUser, then loads the student's parent. populateForm copies both into a
 * new ContactStudentForm, which goes into the request before the success forward. A school
 * mismatch or any exception leads to the failure forward.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.NwpcConstants;
import com.zalvedex.nwpc.bean.Parent;
import com.zalvedex.nwpc.bean.Student;
import com.zalvedex.nwpc.bean.User;
import com.zalvedex.nwpc.manager.ContactManager;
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

public class OpenContactStudentAction extends Action {

	private final static String FIELD_STUDENT_ID = "studentId";

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {		
		
		// Any exception in this block, including one caused by a missing session user, is logged
		// in the catch below and ends in the failure forward.
		try {
			ContactStudentForm contactStudentForm = new ContactStudentForm();
			
			String studentId = request.getParameter(FIELD_STUDENT_ID);
		
			ParentManager parentManager = new ParentManager();
			StudentManager studentManager = new StudentManager();
			
			Student student = studentManager.getStudent(studentId);
			// only a student of the signed-in contact's own school is shown
			User user = (User) request.getSession().getAttribute("currentUser");
			if (student.getSchoolId() != new ContactManager().getContact(user.getId()).getSchoolId()) {
				return mapping.findForward(NwpcConstants.ACTION_FAILURE);
			}
			Parent parent = parentManager.getParentForStudent(studentId);
			
			// populate form with current student and current parent
			populateForm(contactStudentForm, student, parent);
						
			// The form is stored under the mapping's attribute name, so the forwarded view looks
			// it up by that name.
			request.setAttribute(mapping.getAttribute(), contactStudentForm);
			
			return mapping.findForward(NwpcConstants.ACTION_SUCCESS);
		
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
		}
		
		return mapping.findForward(NwpcConstants.ACTION_FAILURE);
	}
	
	private void populateForm(ContactStudentForm contactStudentForm, Student student, Parent parent){			
		
		// If parent is null, this line throws; execute then logs the exception and returns the
		// failure forward.
		contactStudentForm.setParentId(parent.getParentId());
		contactStudentForm.setStudentId(student.getStudentId());
		
		contactStudentForm.setFirstName(student.getFirstName());
		contactStudentForm.setLastName(student.getLastName());
		
		if(student.getBirthDate() != null){
			Calendar birthDate = Calendar.getInstance();
			birthDate.setTime(student.getBirthDate());
			
			// Calendar months count from zero, so one is added: a March birth date gives MONTH 2
			// and the string "3".
			contactStudentForm.setDateOfBirthMonth(String.valueOf(birthDate.get(Calendar.MONTH)+1));
			contactStudentForm.setDateOfBirthDay(String.valueOf(birthDate.get(Calendar.DAY_OF_MONTH)));
			contactStudentForm.setDateOfBirthYear(String.valueOf(birthDate.get(Calendar.YEAR)));
		}
		else
		{
			// With no stored birth date, all three date parts are null rather than empty strings.
			contactStudentForm.setDateOfBirthMonth(null);
			contactStudentForm.setDateOfBirthDay(null);
			contactStudentForm.setDateOfBirthYear(null);
		}
		
		
		
		contactStudentForm.setGender(student.getGender());
		contactStudentForm.setGrade(String.valueOf(student.getGrade()));
		
		contactStudentForm.setWillAttend(String.valueOf(student.getWillAttend()));
	}
}
