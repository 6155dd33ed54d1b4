/*
 * Prepares the sweepstakes landing page. It puts one fixed content item in the request, fills in
 * the form's country and subdivision defaults and publishes the country's subdivision list in the
 * session. Unless the page is a reload, it also loads the preference groups for the source id
 * configured on the mapping.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.rd.form.CaringConnectorSweepsForm;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * An Action to handle the displaying of the Sweeps landing page.
 */
public class OpenCaringConnectorSweepsAction extends Action {	
	
	private static int CONTENT_ID = 44;		

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {			
		
		Content content = pullContent(request);
		request.setAttribute("content", content);
		
		CaringConnectorSweepsForm ccSweepsForm = (CaringConnectorSweepsForm)form;
		
		if(ccSweepsForm.getCountry() == null || ccSweepsForm.getCountry().length()==0) {
			// The locale comes from the session key Struts uses for the user's locale; if none is
			// stored this line throws NullPointerException.
			Locale locale = (Locale)request.getSession().getAttribute("org.apache.struts.action.LOCALE");
			ccSweepsForm.setCountry(locale.getCountry());      
		}
		
		//subdivision stored in the session by the survey state code check, if any
		if (request.getSession().getAttribute("surveyStateCodeCheck") != null) {
			ccSweepsForm.setSubdivision((String)request.getSession().getAttribute("surveyStateCodeCheck"));
		}
		
		List subdivisions = AddressManager.getAllSubdivisionsByCountry(ccSweepsForm.getCountry());
		// An empty list removes the attribute so that a list for a previously chosen country does
		// not linger in the session.
		if (subdivisions.size() > 0) {
			request.getSession().setAttribute("subdivisions", subdivisions);
		} else {
			request.getSession().removeAttribute("subdivisions");
		}
		
		// Load the preference form unless the page is being reloaded
		if (request.getParameter("reload") == null) {
			
			String sourceId = mapping.getParameter();
			if(sourceId != null && sourceId.trim().length() > 0) {				
				// A non-numeric mapping parameter throws NumberFormatException out of execute, as
				// nothing here catches it.
				ccSweepsForm.setSourceId(Integer.parseInt(sourceId));		
			
				UserPreferenceFormTool formTool = new UserPreferenceFormTool(); 
				request.getSession().setAttribute("userPreferenceGroupList", formTool.loadFormForSource(null, ccSweepsForm));
			}
			
		}
		
		return mapping.findForward("success");
	}
	
	/**
	 * Ignores the request and always loads the content with CONTENT_ID.
	 */
	protected Content pullContent(HttpServletRequest request) throws ContentManagerException, NumberFormatException {
		ContentHandler contentHandler = ContentHandler.getInstance();

		return contentHandler.getContent(CONTENT_ID);
	}
	
}
