/*
 * A Struts action that copies the mapping parameter into the form as its source id. It then
 * accepts the form's UPC code only when it matches a key of the
 * "com.zalvedex.rd.FamilyTimeUPCCodes" resource bundle, forwarding to "failure" otherwise. For an
 * accepted code it stores the subdivisions of the form's country in the session as "subdivisions",
 * or removes that attribute when the list is empty, and forwards to "success".
 */
package com.zalvedex.specialpromotion.action;

import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.specialpromotion.form.FamilyTimeSubmissionForm;

import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** 
 * Special promo entry action for FamilyTime
 */
public class FamilyTimeEnterAction extends Action {
	
	/**
	 * Read once when the class initializes, and only its keys matter. If the bundle is missing,
	 * the class cannot initialize.
	 */
	private static final ResourceBundle FamilyTimeUPCCodes = ResourceBundle.getBundle("com.zalvedex.rd.FamilyTimeUPCCodes");

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        FamilyTimeSubmissionForm specialPromoForm = (FamilyTimeSubmissionForm) form;
        
        // Reset source id to 0 before reading it from the mapping
        specialPromoForm.setSourceId(0);
        
        // Because the form was just reset, an absent or blank parameter leaves source id 0 instead
        // of an earlier value.
        String mappingSourceId = mapping.getParameter();
        int sourceId = 0;
        if(mappingSourceId != null && mappingSourceId.trim().length()>0){
            // The parameter is parsed without trimming, so a value such as " 7" or "abc" throws
            // NumberFormatException.
            sourceId = Integer.parseInt(mappingSourceId);
            specialPromoForm.setSourceId(sourceId);
        }
        
        // Validation comes after the source id is set, so the form keeps it on the "failure" path
        // too.
        boolean validUPC = isUPCValid(specialPromoForm.getUpcCode());
		if (!validUPC) {
			return mapping.findForward("failure");
		}
		
        //get the subdivision list from a database
		List subdivisions = AddressManager.getAllSubdivisionsByCountry(specialPromoForm.getCountry());
		if (subdivisions.size() > 0) {
			request.getSession().setAttribute("subdivisions", subdivisions);
		} else {
			// Removing the attribute keeps a subdivision list from an earlier country out of the
			// session.
			request.getSession().removeAttribute("subdivisions");
		}
        return mapping.findForward("success");     
    }
		
		
	/**
	 * Removes spaces from the code, then compares it, ignoring case, with each bundle key; any
	 * match makes the result true, e.g. "ft 99" matches "FT99". A null code gives false, and
	 * characters other than spaces are kept.
	 */
	public boolean isUPCValid(String upcCode){

		boolean status = false;
		if (upcCode != null) {
			upcCode = removeChar(upcCode, ' ');
		}
		Enumeration<String> upcCodesBundle = FamilyTimeUPCCodes.getKeys();
		while(upcCodesBundle.hasMoreElements()){
			String allowedUPCCode = upcCodesBundle.nextElement();
			if(null!= upcCode && upcCode.equalsIgnoreCase(allowedUPCCode)){
				status = true;
			}
		}
		return status;
	}
	/**
	 * Returns s with every occurrence of c dropped, e.g. removeChar("1 2 3", ' ') gives "123";
	 * passing a null s throws NullPointerException.
	 */
	public static String removeChar(String s, char c) {

		   StringBuffer r = new StringBuffer();
		   for (int i = 0; i < s.length(); i++) {

		      if (s.charAt(i)!=c) 
			      r.append(s.charAt(i));
		   }
		   return r.toString();
	}	
}
