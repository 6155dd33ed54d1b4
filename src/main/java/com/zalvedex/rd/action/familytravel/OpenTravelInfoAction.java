package com.zalvedex.rd.action.familytravel;

import com.zalvedex.rd.form.familytravel.TravelInfoForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenTravelInfoAction extends Action {

    /**
     * Copies the travel info form fields (name, address, city, country, state,
     * zipcode) into request attributes and forwards to success.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return ActionForward
     */
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {

	    // The cast requires the mapping to bind a TravelInfoForm; any other form type fails with
	    // ClassCastException.
	    TravelInfoForm travelinfo = (TravelInfoForm)form;
		request.setAttribute("name", travelinfo.getName());  
		request.setAttribute("address", travelinfo.getAddress()); 
		request.setAttribute("city", travelinfo.getCity());
		request.setAttribute("country", travelinfo.getCountry());
		request.setAttribute("state", travelinfo.getState()); 
		request.setAttribute("zipcode", travelinfo.getZipcode());
		return mapping.findForward("success");
	}
}
