/*
 * Records an email capture. It takes the email from the submitted form and the billing name,
 * address, city and state from the billingFormFields list in the session, then passes them to
 * EumdManager.addEumdCapture. That list must be in the session, as buyNow in CartDispatchAction
 * sets it. Fields not found stay as empty strings, and a repeated name keeps its last value.
 */
package com.zalvedex.store.action;

import com.zalvedex.store.EumdManager;
import com.zalvedex.store.bean.FormField;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EumdAction
	extends Action {

	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	throws Exception {

		EumdForm eumdForm = (EumdForm)form;

		String email = eumdForm.getEmail();
		
		String billingFirstName = "";
		String billingLastName = "";
		String address1 = "";
		String address2 = "";
		String city = "";
		String state = "";
		
		ArrayList formFields = (ArrayList) request.getSession().getAttribute("billingFormFields");
		
		Iterator iterator = formFields.iterator();
		while (iterator.hasNext()) {
			FormField formField = (FormField) iterator.next();	

			// Names are matched exactly and case-sensitively, and each field is compared against
			// all six names.
			if (formField.getName().equals("FirstName")) {
				billingFirstName = formField.getValue();
			}
			if (formField.getName().equals("LastName")) {
				billingLastName = formField.getValue();
			}
			if (formField.getName().equals("Address1")) {
				address1 = formField.getValue();
			}
			if (formField.getName().equals("Address2")) {
				address2 = formField.getValue();
			}
			if (formField.getName().equals("City")) {
				city = formField.getValue();
			}
			if (formField.getName().equals("StateProvince")) {
				state = formField.getValue();
			}

		}
		
		EumdManager eumdManager = new EumdManager();
		
		eumdManager.addEumdCapture(billingFirstName, billingLastName, address1, address2, city, state, email);
		
		return mapping.findForward("success");
	}
}
