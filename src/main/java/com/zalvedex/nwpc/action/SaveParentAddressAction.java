/*
 * Saves the address typed by the logged-in parent. execute loads the Parent for the session's
 * currentUser, builds a PostalAddress from the form and loads the parent's Student. When parent
 * and student share one address record, a new record is inserted and the parent is pointed at it,
 * which leaves the student's address unchanged. Otherwise the parent's own record is overwritten
 * in place. Any exception is logged and yields "failure".
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.bean.Parent;
import com.zalvedex.nwpc.bean.PostalAddress;
import com.zalvedex.nwpc.bean.Student;
import com.zalvedex.nwpc.bean.User;
import com.zalvedex.nwpc.manager.ParentManager;
import com.zalvedex.nwpc.manager.PostalAddressManager;
import com.zalvedex.nwpc.manager.StudentManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveParentAddressAction extends Action {
	public SaveParentAddressAction() {
		super();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
		try {
			ParentManager parentManager = new ParentManager();
			Parent parent = new Parent();

			// If the session has no currentUser, user is null, and the NullPointerException that
			// follows ends in the failure forward.
			User user = (User) request.getSession().getAttribute("currentUser");
			parent = parentManager.getParent(user.getId());

			ParentAddressForm parentAddressForm = (ParentAddressForm) form;
			PostalAddress postalAddress = new PostalAddress();
			PostalAddressManager postalAddressManager = new PostalAddressManager();
			
			Student student = new Student();
			StudentManager studentManager = new StudentManager();

			// The address id copied from the form is replaced in both branches below, so it never
			// decides which record is written.
			postalAddress = extractAddress(parentAddressForm);
			
			student = studentManager.getStudent(parent.getStudentId());
			if (student.getPostalAddress().getPostalAddressId() == parent.getPostalAddress().getPostalAddressId()) {
				// The id returned by the insert is set on the address before updateParentAddress,
				// so the parent row references the new record.
				int postalId = postalAddressManager.insertPostalAddress(postalAddress);
				postalAddress.setPostalAddressId(postalId);
				parent.setPostalAddress(postalAddress);
				parentManager.updateParentAddress(parent);
			} else {
				// Uses the parent's stored address id, not the form's, so only the record already
				// linked to this parent changes.
				postalAddress.setPostalAddressId(parent.getPostalAddress().getPostalAddressId());
				postalAddressManager.updatePostalAddress(postalAddress);
			}

			return mapping.findForward("success");
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			return mapping.findForward("failure");
		}
  	}
  	
  	private PostalAddress extractAddress(ParentAddressForm parentAddressForm) {
  		PostalAddress postalAddress = new PostalAddress();
  		
  		postalAddress.setAddress1(parentAddressForm.getAddress1());
  		postalAddress.setAddress2(parentAddressForm.getAddress2());
  		postalAddress.setCity(parentAddressForm.getCity());
  		postalAddress.setPostalCode(parentAddressForm.getPostalCode());
  		postalAddress.setStateCode(parentAddressForm.getStateCode());
  		postalAddress.setPostalAddressId(parentAddressForm.getPostalAddressId());
  		
  		return postalAddress;
  	}
}
