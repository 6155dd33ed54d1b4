/*
 * Prefills the address form for the logged-in parent. The User in session attribute "currentUser"
 * supplies the id, ParentManager loads that Parent, and populateForm copies the parent's postal
 * address fields and ids into a ParentAddressForm stored under the mapping's attribute name. A
 * missing session user or a parent without an address raises an exception, which is logged and
 * sent to the "failure" forward.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.bean.Parent;
import com.zalvedex.nwpc.bean.PostalAddress;
import com.zalvedex.nwpc.bean.User;
import com.zalvedex.nwpc.manager.ParentManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenParentAddressAction extends Action {

	private static final String REQUEST_STATE_CODES = "stateCodes";

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		try {
			User user = (User) request.getSession()
					.getAttribute("currentUser");
			ParentManager parentManager = new ParentManager();
			Parent parent = parentManager.getParent(user.getId());
			PostalAddress postalAddress = parent.getPostalAddress();
			ParentAddressForm parentAddressForm = new ParentAddressForm();
			populateForm(parentAddressForm, parent, postalAddress);
			request.setAttribute(mapping.getAttribute(), parentAddressForm);
			return mapping.findForward("success");
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"execute()", e);
			return mapping.findForward("failure");

		}
	}

	/**
	 * @param parentAddressForm
	 * @param postalAddress
	 */
	private void populateForm(ParentAddressForm parentAddressForm,
			Parent parent, PostalAddress postalAddress) {
		parentAddressForm.setAddress1(postalAddress.getAddress1());
		parentAddressForm.setAddress2(postalAddress.getAddress2());
		parentAddressForm.setCity(postalAddress.getCity());
		parentAddressForm.setPostalCode(postalAddress.getPostalCode());
		parentAddressForm.setStateCode(postalAddress.getStateCode());		
		// Besides the visible address fields, the form carries the parent id and the postal
		// address id it was loaded from.
		parentAddressForm.setParentId(parent.getParentId());
		parentAddressForm.setPostalAddressId(postalAddress.getPostalAddressId());
	}
}
