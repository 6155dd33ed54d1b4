package com.zalvedex.profile.action;

import com.zalvedex.profile.action.form.ProfileAddressChoiceForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Stores the user's purchase choice and then saves the address the customary
 * way.
 * 
 */
public class SavePurchaseAddressAction extends SaveAddressAction {

	/**
	 * Execute the action to return to the struts framework.
	 * 
	 * @param mapping The struts mapping object
	 * @param form The struts optional formbean
	 * @param request The servlet request object
	 * @param response The servlet response object
	 * @return The ActionForward to return to struts
	 * @see org.apache.struts.action.Action#execute(ActionMapping, ActionForm,
	 * HttpServletRequest, HttpServletResponse)
	 * @throws Exception A general exception
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// If timeout
		if (request.getSession().isNew()) {
			// These checks repeat the parent's and run first, so purchaseChoice is never stored
			// for an expired session or an invalid token.
			return mapping.findForward("timeout");
		}

		// If the transaction token isn't valid
		if (!isTokenValid(request)) {
			return mapping.findForward("failure");
		}

		// The parent casts the same form to ProfileAddressForm, so the form must be both types.
		// The choice is stored as-is, and ProcessGatedContentOrderAction handles only "content" or
		// "bundle".
		ProfileAddressChoiceForm choiceForm = (ProfileAddressChoiceForm) form;
		// Save choice to user session to be accessed in ProcessGatedContentOrderAction
		// action
		request.getSession().setAttribute("purchaseChoice", choiceForm.getChoice());

		// Handle customary way
		return super.execute(mapping, form, request, response);
	}
}
