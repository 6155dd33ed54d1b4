/*
 * Loads the subdivisions of country code "US" into the session attribute subdivisions and forwards
 * to "success"; any failure is logged at SEVERE level and rethrown.
 */
package com.zalvedex.rd.action.ailmentsurvey;

import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Put the US states into the session for the ailment survey state check
 * 
 */
public class OpenAilmentSurveyStateCheckAction extends Action {

	/**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) 
	throws Exception {
		try {
			List subdivisions = AddressManager.getAllSubdivisionsByCountry("US");
		    // An empty result leaves the session untouched, so a list stored by an earlier request
		    // stays in place.
		    if( subdivisions.size() > 0 ) {
		    	request.getSession().setAttribute("subdivisions", subdivisions);
		    }

			return mapping.findForward("success");			
		}
		catch (Exception e) {
			// Rethrowing after logging hands the error on to Struts' own exception handling
			// instead of swallowing it.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

}
