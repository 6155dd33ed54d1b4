/*
 * Loads a parent by the parentId request parameter, then loads the student linked to that parent.
 * Both, plus up to four of the student's guests, are copied into a new CsrStudentParentForm, which
 * is stored under csrStudentParentForm in the request for the success view. The form argument
 * passed in is not used. A null parent or student, or any other exception, is logged and gives the
 * failure forward.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.bean.Guest;
import com.zalvedex.nwpc.bean.Parent;
import com.zalvedex.nwpc.bean.Student;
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

/**
 * Reads the parentId parameter and stores the parent's and student's data
 * in a form in the request object, so the screen can be presented.
 */
public class ShowCsrStudentParentAction extends Action {
  private static final String PARAMETER_PARENT_ID = "parentId";
  
	private static final String REQUEST_STUDENT_PARENT_FORM = "csrStudentParentForm";
  
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    try {
      ParentManager parentManager = new ParentManager();
      StudentManager studentManager = new StudentManager();
      CsrStudentParentForm csrStudentParentForm = new CsrStudentParentForm();
      
      String parentId = request.getParameter(PARAMETER_PARENT_ID);
      
      Parent parent = parentManager.getParent(parentId);
      // The student id comes from the parent record, so the parent lookup must succeed first; a
      // null parent throws a NullPointerException here.
      Student student = studentManager.getStudent(parent.getStudentId());

      populateForm(csrStudentParentForm, student, parent);
      
      request.setAttribute(REQUEST_STUDENT_PARENT_FORM, csrStudentParentForm);
      
      return mapping.findForward("success");
      
    }
    catch (Exception exception) {
      LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", exception);
      return mapping.findForward("failure");
    }
  }

  /**
   * Fills the form field by field. The student and the parent each need a non-null PostalAddress,
   * the student needs a non-null birth date, and each guest needs a non-null guest type.
   */
  private void populateForm(CsrStudentParentForm csrStudentParentForm, Student student, Parent parent) {
    csrStudentParentForm.setParentId(parent.getParentId());
    csrStudentParentForm.setStudentId(student.getStudentId());
    csrStudentParentForm.setStudentPostalAddressId(String.valueOf(student.getPostalAddress().getPostalAddressId()));
    csrStudentParentForm.setParentPostalAddressId(String.valueOf(parent.getPostalAddress().getPostalAddressId()));
    csrStudentParentForm.setStudentFirstName(student.getFirstName());
    csrStudentParentForm.setStudentLastName(student.getLastName());
    csrStudentParentForm.setAddress1(student.getPostalAddress().getAddress1());
    csrStudentParentForm.setAddress2(student.getPostalAddress().getAddress2());
    csrStudentParentForm.setCity(student.getPostalAddress().getCity());
    csrStudentParentForm.setState(student.getPostalAddress().getStateCode());
    csrStudentParentForm.setPostalCode(student.getPostalAddress().getPostalCode());
    // Calendar.getInstance uses the default time zone, so the day, month and year are those of the
    // birth date in that zone.
    Calendar birthDate = Calendar.getInstance();
    birthDate.setTime(student.getBirthDate());
    csrStudentParentForm.setDayOfBirth(String.valueOf(birthDate.get(Calendar.DAY_OF_MONTH)));
    // Calendar.MONTH is zero-based, so a birth in March is stored as "2", while the day of month
    // and the year keep their calendar numbers.
    csrStudentParentForm.setMonthOfBirth(String.valueOf(birthDate.get(Calendar.MONTH)));
    csrStudentParentForm.setYearOfBirth(String.valueOf(birthDate.get(Calendar.YEAR)));
    csrStudentParentForm.setGender(student.getGender());
    csrStudentParentForm.setGrade(String.valueOf(student.getGrade()));
    // hasConsiderations is "true" only for non-empty text; otherwise the considerations field is
    // left unset rather than cleared.
    if (student.getConsiderations() != null && student.getConsiderations().length() > 0) {
      csrStudentParentForm.setHasConsiderations("true");
      csrStudentParentForm.setConsiderations(student.getConsiderations());
    } else {
      csrStudentParentForm.setHasConsiderations("false");
    }
    csrStudentParentForm.setParentFirstName(parent.getFirstName());
    csrStudentParentForm.setParentLastName(parent.getLastName());
    csrStudentParentForm.setParentEmail(parent.getEmailAddress());
    csrStudentParentForm.setParentEmailId(String.valueOf(parent.getEmailId()));
    csrStudentParentForm.setEmailOptOut(String.valueOf(parent.getEmailOptOut()));
    csrStudentParentForm.setParentPhoneNumber(parent.getPhoneNumber());
    // Guests are copied by position into fixed slots 1 to 4: the first guest fills slot 1, and any
    // guest after the fourth is ignored. Slots beyond the guest count stay unset. Each
    // relationship is stored as the guest type's id.
    for (int index = 0; index < student.getAllGuests().size(); index++) {
      Guest guest = (Guest)student.getAllGuests().get(index);
      
      switch (index) {
        case 0:
          csrStudentParentForm.setGuest1Id(String.valueOf(guest.getStudentGuestId()));
          csrStudentParentForm.setGuest1FirstName(guest.getFirstName());
          csrStudentParentForm.setGuest1LastName(guest.getLastName());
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
