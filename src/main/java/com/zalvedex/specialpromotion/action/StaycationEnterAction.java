package com.zalvedex.specialpromotion.action;

import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.specialpromotion.form.StaycationSubmissionForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action is called to load the specified special promotion enter page.
 * 
 */
public class StaycationEnterAction extends Action {
    /**
     * This action is used for loading a Special Promotion Enter page.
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

        // Loads the Staycation entry form and sets its source id from the action mapping
        // parameter.
        StaycationSubmissionForm specialPromoForm = (StaycationSubmissionForm) form;

        // Set default source Id to 0.
        specialPromoForm.setSourceId(0);
        String mappingSourceId = mapping.getParameter();
        // Zero stays the source id when the mapping has no parameter, and the submit actions treat
        // zero as invalid. A non-numeric parameter throws NumberFormatException.
        int sourceId = 0;
        if (mappingSourceId != null && mappingSourceId.trim().length() > 0) {
            sourceId = Integer.parseInt(mappingSourceId);
            specialPromoForm.setSourceId(sourceId);
        }

        // retrieve subdivisions data
        List subdivisions = AddressManager.getAllSubdivisionsByCountry(specialPromoForm.getCountry());
        if (subdivisions.size() > 0) {
            request.getSession().setAttribute("subdivisions", subdivisions);
        } else {
            request.getSession().removeAttribute("subdivisions");
        }

        return mapping.findForward("success");
    }
}
