/*
 * Turns a submitted DynaValidatorForm into a Registration bean, adds the session's tracking values
 * and a fixed sid of 109, and passes it to RegistrationManager.register. The boolean that register
 * returns picks the "success" or "failure" forward. Unlike the open actions, this method catches
 * nothing, so a conversion error, or an exception thrown by register, propagates out of execute.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.bean.Registration;
import com.zalvedex.nwpc.manager.RegistrationManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

/**
 *This class is used for getting data for a registration instance
 */

public class RegistrationAction extends Action
{

	public ActionForward execute(ActionMapping mapping,
         ActionForm form,
         HttpServletRequest request,
         HttpServletResponse response)
         throws Exception
    {
        boolean success = false;
        ActionForward forward = null;
        DynaValidatorForm registrationForm = (DynaValidatorForm) form;
        Registration registrationInfo = new Registration();
        registrationInfo.setSchoolContactFirstName((String) registrationForm.get("schoolContactFirstName"));
        registrationInfo.setSchoolContactLastName((String) registrationForm.get("schoolContactLastName"));
        registrationInfo.setSchoolContactEmail((String) registrationForm.get("schoolContactEmail"));

        registrationInfo.setPrincipalName((String) registrationForm.get("principalName"));
        registrationInfo.setSchoolName((String) registrationForm.get("schoolName"));
        // studentCount arrives as a String and is converted with new Integer, so "250" becomes
        // 250. An empty or non-numeric value throws NumberFormatException out of execute.
        registrationInfo.setStudentCount(new Integer((String)registrationForm.get("studentCount")));
        registrationInfo.setSchoolAddress((String) registrationForm.get("schoolAddress1"));
        registrationInfo.setSchoolPhone((String) registrationForm.get("schoolPhone"));
        registrationInfo.setSchoolCity((String) registrationForm.get("schoolCity"));
        registrationInfo.setSchoolState((String) registrationForm.get("schoolState"));
        registrationInfo.setSchoolZip((String) registrationForm.get("schoolZip"));
        registrationInfo.setSchoolPONumber((String) registrationForm.get("schoolPONumber"));

        // These casts require the form properties to hold Boolean values; a value of any other
        // type throws ClassCastException.
        registrationInfo.setOptOutRdOffers((Boolean) registrationForm.get("optOutRdOffers"));
        registrationInfo.setOptOutPartnerOffers((Boolean) registrationForm.get("optOutPartnerOffers"));

        // The shipping fields are copied whether or not useShipFields is set; the flag is passed
        // along with them in the bean.
        registrationInfo.setUseShipFields((Boolean)registrationForm.get("useShipFields"));
           registrationInfo.setShipFirstName((String) registrationForm.get("shipFirstName"));
           registrationInfo.setShipLastName((String) registrationForm.get("shipLastName"));
           registrationInfo.setShipAddress1((String) registrationForm.get("shipAddress1"));
           registrationInfo.setShipCity((String) registrationForm.get("shipCity"));
           registrationInfo.setShipState((String) registrationForm.get("shipState"));
           registrationInfo.setShipZip((String) registrationForm.get("shipZip"));  
        registrationInfo.setSid(109);
       
    	// lid is set only when OpenRegistrationAction stored it. The session holds it as a String
    	// that is parsed here, so "42" becomes 42 and a non-numeric value throws. trkid is copied
    	// as is and is null when absent.
    	if (request.getSession().getAttribute("lid")!=null){ 
    		registrationInfo.setLid(Integer.parseInt((String)request.getSession().getAttribute("lid")));
    	}   		
    	    
		registrationInfo.setTid((String)request.getSession().getAttribute("trkid"));
		
        RegistrationManager rm = new RegistrationManager();
        success = rm.register(registrationInfo);

        if (success)
        {
            forward = mapping.findForward("success");
        }
        else
        {
            forward = mapping.findForward("failure");
        }

        // Resets the form to its configured initial values after registering, whichever forward
        // was chosen.
        registrationForm.initialize(mapping);
        return forward;
    }

		
}
