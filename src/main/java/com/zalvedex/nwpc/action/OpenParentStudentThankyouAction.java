/*
 * Handles the request for the page a parent sees after registering a student, and it only renders
 * for the signed-in parent's own student. It checks the session user against the requested student
 * id, loads that student and the student's school, and builds a form holding the student's names.
 * It also resolves the name of the school's state. Both the form and the state name go on the
 * request before forwarding to "success", and any exception is logged and forwarded to "failure".
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.bean.School;
import com.zalvedex.nwpc.bean.Student;
import com.zalvedex.nwpc.bean.User;
import com.zalvedex.nwpc.manager.ParentManager;
import com.zalvedex.nwpc.manager.SchoolManager;
import com.zalvedex.nwpc.manager.StateManager;
import com.zalvedex.nwpc.manager.StudentManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Opens the thank-you page shown after a student is registered by a parent.
 */
public class OpenParentStudentThankyouAction extends Action {
    
	/**
	 * Request attribute key the page reads the school's state name from.
	 */
	private static final String REQUEST_STATE_NAME = "stateName";
	
	private String studentId = new String();
    
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception
            
    {
        try {
        	String studentId = request.getParameter("studentId");
        	// only the signed-in parent's own student is shown
        	User user = (User) request.getSession().getAttribute("currentUser");
        	// A missing session user makes user.getId() throw, which the catch turns into
        	// "failure". A missing or mismatched studentId parameter fails equals and forwards
        	// "failure" before anything is loaded.
        	if (!new ParentManager().getParent(user.getId()).getStudentId().equals(studentId)) {
        		return mapping.findForward("failure");
        	}
        	StudentManager studentManager = new StudentManager();
        	Student student = studentManager.getStudent(studentId);
        	ParentStudentThankyouForm parentStudentThankyouForm = new ParentStudentThankyouForm();
        	populateForm(parentStudentThankyouForm, student);
        	StateManager stateManager = new StateManager();        	        	
        	SchoolManager schoolManager = new SchoolManager();        	
        	School school = schoolManager.getSchool(student.getSchoolId());
        	// The state name comes from the school's postal address state code. A null school or
        	// address throws here and ends in the catch.
        	request.setAttribute(REQUEST_STATE_NAME, stateManager.getStateName(school.getPostalAddress().getStateCode()));        	
            // The form is stored under whatever attribute name the action mapping configures.
            request.setAttribute(mapping.getAttribute(), parentStudentThankyouForm);
            
            return mapping.findForward("success");
        	
        } catch (Exception e) {
            // Every exception, including null dereferences, is logged as severe with the class and
            // method name and ends in the same "failure" forward.
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            return mapping.findForward("failure");
                       
        }
    }
    
	/**
	 * Only the first and last name are copied onto the form.
	 */
	private void populateForm(ParentStudentThankyouForm parentStudentThankyouForm,
			Student student) {
		parentStudentThankyouForm.setFirstName(student.getFirstName());
		parentStudentThankyouForm.setLastName(student.getLastName());
	} 
}
