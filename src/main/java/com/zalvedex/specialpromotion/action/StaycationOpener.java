package com.zalvedex.specialpromotion.action;

import java.util.ArrayList;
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
 * This action is called to load the specified special promotion landing page.
 * 
 */
public class StaycationOpener extends Action {
    /**
     * The bundle is loaded once when the class loads; a missing bundle fails class initialisation.
     */
    private static final ResourceBundle StaycationUPCCodes = ResourceBundle.getBundle("com.zalvedex.rd.StaycationUPCCodes");

    /**
     * This action populates the list of allowed UPC codes that permits
     * testing for code dependant promotional content.
     * 
     * @param mapping The ActionMapping used to select this instance
     * @param form The optional ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     * 
     * @exception Exception if a business error occurs
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        // Populate the allowed UPC codes list
        List<String> allowedUPCCodesList = loadUPCCodes();

        // Stored in request scope, so the list is rebuilt on every request.
        request.setAttribute("allowedUPCCodesList", allowedUPCCodesList);

        return mapping.findForward("success");
    }
    
    /**
     * This method loads the UPC codes from resource bundle (file)
     * into a list.
     */
    protected List<String> loadUPCCodes() {
        // Only the keys are used as UPC codes, and their values are ignored. The keys come back in
        // no set order, and the list includes keys inherited from parent bundles.
        Enumeration<String> upcCodesBundle = StaycationUPCCodes.getKeys();
        List<String> allowedUPCCodesList = new ArrayList<String>();
        
        while(upcCodesBundle.hasMoreElements()) {
            String upcCode = upcCodesBundle.nextElement();
            allowedUPCCodesList.add(upcCode);
        }
        
        return allowedUPCCodesList;
    }
}
