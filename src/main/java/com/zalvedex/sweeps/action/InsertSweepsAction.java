/*
 * Struts action that reads the SweepsBean stored in the session under "sweep". It builds a sweeps
 * profile from the submitted BaseOfferForm together with that bean's getSepId and getSlpId values,
 * using the inherited populateSweepsProfile. It inserts the profile through a new SweepsManager
 * and forwards to "success", or to "failure" when the session holds no sweep.
 */
package com.zalvedex.sweeps.action;

import com.zalvedex.offer.action.BaseOfferAction;
import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.offer.bean.OfferTemplate;
import com.zalvedex.sweeps.SweepsManager;
import com.zalvedex.sweeps.bean.SweepsBean;
import com.zalvedex.sweeps.bean.SweepsProfileBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 
 * This class is the struts action to insert sweeps enteries.  The struts form used to collect the sweeps entery data 
 * is {@link BaseOfferForm}
 * */
 
public class InsertSweepsAction extends BaseOfferAction {
	
	/**
	 * Reassigned to a fresh manager on every execute call before it is used, so no manager carries
	 * over from an earlier call.
	 */
	private SweepsManager sweepsManager = null;
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
								 HttpServletRequest request, HttpServletResponse response)
													throws Exception {

        BaseOfferForm sweepForm = (BaseOfferForm)form;
		
        SweepsBean sweep = (SweepsBean) request.getSession().getAttribute("sweep");
        // Without a sweep in the session there are no ids to pair with the form data, so the
        // action stops here before reading the form.
        if (sweep == null)
        	return mapping.findForward("failure");
		
        SweepsProfileBean profile = populateSweepsProfile(sweepForm,sweep.getSepId(),sweep.getSlpId());

        sweepsManager = new SweepsManager();
		sweepsManager.insertSweeps(profile);
		
		return mapping.findForward("success");
	}
	
	public ActionForward offerExecute(ActionMapping mapping, 
									  ActionForm form,
									  HttpServletRequest request, HttpServletResponse response, 
									  OfferTemplate offerTemplate)
													throws Exception {
		// Satisfies BaseOfferAction by returning null; execute above does not call it.
		return null;
	}

}
