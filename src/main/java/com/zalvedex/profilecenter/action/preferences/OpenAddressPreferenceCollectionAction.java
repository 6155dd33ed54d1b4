/*
 * Prepares the address-collection page for a preference. It rejects requests that carry neither a
 * preferenceId nor a sourceId, fills in a default country, and puts that country's subdivision
 * list in the session under "subdivisions". The form must be a FullAddressUserPreferenceForm.
 * Control then passes to OpenPreferencePageAction.execute, which loads the preference data and
 * picks the page, so the subdivision list is in place before that page renders.
 */
package com.zalvedex.profilecenter.action.preferences;

import com.zalvedex.preferences.business.FullAddressUserPreferenceForm;
import com.zalvedex.profile.bean.Subdivision;
import com.zalvedex.profile.dao.AddressManager;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Open the Profile Center Preference collection form.  Add request for address param.  
 */

public class OpenAddressPreferenceCollectionAction extends OpenPreferencePageAction {
    public ActionForward execute(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception{
        
        String preferenceId = request.getParameter("preferenceId");
        String sourceId = request.getParameter("sourceId");
        // A parameter counts as missing when absent or only whitespace, so "  " fails like null,
        // and one non-blank parameter is enough to go on. Only request parameters are checked
        // here, not the mapping parameter.
        if ( (preferenceId == null || preferenceId.trim().length() == 0) &&
             (sourceId == null || sourceId.trim().length() == 0 ) ) {        	
            return mapping.findForward("failure");
        }

        FullAddressUserPreferenceForm addressForm = (FullAddressUserPreferenceForm)form;

        if (addressForm.getCountry() == null || addressForm.getCountry().length() == 0) {
            // With no country submitted, the country code of the session's Struts locale is used,
            // so a session locale of en_CA yields "CA".
            Locale locale = (Locale) request.getSession().getAttribute("org.apache.struts.action.LOCALE");
            
            addressForm.setCountry(locale.getCountry());        	
        }
        List subdivisions = null;
        
        subdivisions = AddressManager.getAllSubdivisionsByCountry(addressForm.getCountry());
        
        if( subdivisions.size() > 0){
        	Iterator it = subdivisions.iterator();
        	while(it.hasNext()) {
        		Subdivision sbd = (Subdivision) it.next();
        		System.out.println(sbd.getName1());
        	}
        	request.getSession().setAttribute("subdivisions", subdivisions);
        }
        else {
        	// When the country has no subdivisions a single placeholder entry with code "NAC" is
        	// added, so the page always gets a non-empty list.
        	Subdivision sbd = new Subdivision();
        	sbd.setSubdivisionCode("NAC");
        	sbd.setName1("Not A City");
        	subdivisions.add(sbd);        
        	request.getSession().setAttribute("subdivisions", subdivisions);
        }
        return super.execute(mapping, form, request, response);
    }

}
