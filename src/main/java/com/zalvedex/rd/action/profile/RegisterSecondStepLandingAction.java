package com.zalvedex.rd.action.profile;

import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.form.profile.RegisterInfoForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/**
 * Action class to populate registration address form
 */
public class RegisterSecondStepLandingAction extends Action {

    /**
     * This holds a message resource key, not a country code. Its value is read from the resources.
     */
    private static final String defaultCountryCode = "country.code";
       
    /**
     * This method populates the sub divisions for the given country
     */
    public ActionForward execute(
	    ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
            
		// Check session
		if (request.getSession().isNew()){
			// A new session means the first step's data is gone.
			return mapping.findForward("timeout");
		}
		RegisterInfoForm registerInfoForm = (RegisterInfoForm)form;
		String countryCode = null;
		// A country already on the form wins. Otherwise the default is used and written back to
		// the form, so the page and its dropdown agree.
		if(registerInfoForm != null && registerInfoForm.getCountry() != null ) {
		    countryCode = registerInfoForm.getCountry();
		}
		else {
		    MessageResources mResources = getResources(request);
		    countryCode = mResources.getMessage(defaultCountryCode);    
		    if(registerInfoForm != null) {
		        // Populate the form with the default country code
		        registerInfoForm.setCountry(countryCode);
		    }
		}	
		// Populate the sub divisions dropdown for the current country
		createSubdivisionDropDown(countryCode, request);
        return mapping.findForward("success");            
	}

	/**
	 * This method populates the sub divisions list for current country
	 */
	protected void createSubdivisionDropDown(String countryCode, HttpServletRequest request)
			throws ProfileManagerException {
		List subdivisions = AddressManager.getAllSubdivisionsByCountry(countryCode);
		// An empty list removes the attribute, so a list left over from an earlier country is not
		// shown. The returned list must not be null.
		if (subdivisions.size() > 0) {
			request.getSession().setAttribute("subdivisions", subdivisions);	
		} else {
			request.getSession().removeAttribute("subdivisions");
		}
	}	
    
}
