/*
 * Copies the stateSelection value of the submitted form into the session attribute
 * surveyStateCodeCheck and forwards to "success", logging and rethrowing any failure.
 */
package com.zalvedex.rd.action.ailmentsurvey;

import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Keep the state chosen in the ailment survey state check in the session
 * 
 */
public class SubmitAilmentSurveyStateCheckAction extends Action {

	/**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) 
	throws Exception {
		try {
			// The cast needs the mapping to supply a DynaValidatorForm; any other form type throws
			// ClassCastException, which the catch below logs.
			DynaValidatorForm stateCheckForm = (DynaValidatorForm) form;

			// get returns the property as an Object, so it is cast to String; a property name the
			// form does not declare makes get throw.
			String stateCode = (String) stateCheckForm.get("stateSelection");
		    request.getSession().setAttribute("surveyStateCodeCheck", stateCode);

			return mapping.findForward("success");			
		}
		catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

}
