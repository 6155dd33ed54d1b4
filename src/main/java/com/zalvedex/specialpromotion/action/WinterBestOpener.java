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
public class WinterBestOpener extends Action {
    /**
     * The bundle is loaded once when the class loads; a missing bundle fails class initialisation.
     */
    private static final ResourceBundle WinterBestUPCCodes = ResourceBundle.getBundle("com.zalvedex.rd.WinterBestUPCCodes");

    /**
     * This action populates the list of allowed UPC codes that permits
     * testing for code dependant promotional content.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        // Populate the allowed UPC codes list
        List<String> allowedUPCCodesList = loadUPCCodes();

        // Request scope, so the list is rebuilt from the bundle keys on each request.
        request.setAttribute("allowedUPCCodesList", allowedUPCCodesList);

        return mapping.findForward("success");
    }
    
    /**
     * This method loads the UPC codes from resource bundle (file)
     * into a list.
     */
    protected List<String> loadUPCCodes() {
        // Only the keys are used as codes; their values are ignored and their order is not fixed.
        Enumeration<String> upcCodesBundle = WinterBestUPCCodes.getKeys();
        List<String> allowedUPCCodesList = new ArrayList<String>();
        
        while(upcCodesBundle.hasMoreElements()) {
            String upcCode = upcCodesBundle.nextElement();
            allowedUPCCodesList.add(upcCode);
        }
        
        return allowedUPCCodesList;
    }
}
