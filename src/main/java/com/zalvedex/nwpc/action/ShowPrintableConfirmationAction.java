/*
 * Serves a Struts request for the printable confirmation of one student, named by the studentId
 * parameter. It first resolves the contact behind the session's currentUser and rejects, with
 * "failure", any student whose school differs from the contact's. It then gathers the school, its
 * state name, the student's parent and that parent's password. It stores these together with the
 * student and the contact as request attributes for the "success" view. Any exception is logged
 * and also ends in "failure".
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.bean.Contact;
import com.zalvedex.nwpc.bean.Parent;
import com.zalvedex.nwpc.bean.School;
import com.zalvedex.nwpc.bean.Student;
import com.zalvedex.nwpc.bean.User;
import com.zalvedex.nwpc.manager.ContactManager;
import com.zalvedex.nwpc.manager.ParentManager;
import com.zalvedex.nwpc.manager.SchoolManager;
import com.zalvedex.nwpc.manager.StateManager;
import com.zalvedex.nwpc.manager.StudentManager;
import com.zalvedex.nwpc.manager.UserManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Reads the studentId parameter and the current user from the session, and
 * stores the school's, student's, parent's and contact's data in the request
 * object, so the printable confirmation can be presented.
 */
public class ShowPrintableConfirmationAction extends Action {
	private static final String REQUEST_SCHOOL = "school";
  private static final String REQUEST_STUDENT_ID = "studentId";
	
	private static final String REQUEST_STUDENT = "student";
	private static final String REQUEST_STATE_NAME = "stateName";
	private static final String REQUEST_PARENT = "parent";
	private static final String REQUEST_PASSWORD = "password";
	private static final String REQUEST_CONTACT = "contact";
	
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    try {
      ContactManager contactManager = new ContactManager();
      ParentManager parentManager = new ParentManager();
      SchoolManager schoolManager = new SchoolManager();
      StateManager stateManager = new StateManager();
      StudentManager studentManager = new StudentManager();
      UserManager userManager = new UserManager();
      
      // The contact is looked up once and used twice, for the school check and as the contact
      // attribute. If the session has no currentUser, getId throws here and the catch returns
      // failure.
      User user = (User)request.getSession().getAttribute("currentUser");
      Contact contact = contactManager.getContact(user.getId());
      String studentId = request.getParameter(REQUEST_STUDENT_ID);
      
      // A null or unknown studentId only surfaces once getSchoolId is called on the result, and
      // that exception is also caught.
      Student student = studentManager.getStudent(studentId);
      // only a student of the contact's own school is shown
      if (student.getSchoolId() != contact.getSchoolId()) {
        return mapping.findForward("failure");
      }
      // The order matters because the state name needs the school's state code and the password
      // needs the parent's id.
      School school = schoolManager.getSchool(student.getSchoolId());
      String stateName = stateManager.getStateName(school.getPostalAddress().getStateCode());
      Parent parent = parentManager.getParentForStudent(studentId);
      String password = userManager.getPassword(parent.getParentId());
      // Unlike the contact-student confirmation, this action also exposes the school and contact
      // objects, so the printable view can show their details. The keys are fixed by these
      // constants.
      request.setAttribute(REQUEST_SCHOOL, school);
      request.setAttribute(REQUEST_STUDENT, student);
      request.setAttribute(REQUEST_STATE_NAME, stateName);
      request.setAttribute(REQUEST_PARENT, parent);
      request.setAttribute(REQUEST_PASSWORD, password);
      request.setAttribute(REQUEST_CONTACT, contact);
           
      return mapping.findForward("success");
      
    }
    catch (Exception exception) {
      // Errors are logged as severe under the class name before failing. A rejected school
      // mismatch returns failure without any log entry.
      LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", exception);
      return mapping.findForward("failure");
    }
  }
  
}
