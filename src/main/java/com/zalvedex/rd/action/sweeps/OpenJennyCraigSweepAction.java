/*
 * Prepares the Jenny Craig sweeps entry page. It fills in a default country, puts that country's
 * subdivision list in the session and sets the form's source id from the action mapping's
 * parameter, then forwards to success.
 */
package com.zalvedex.rd.action.sweeps;

import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.sweeps.bean.JennyCraigSweepsEntryForm;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class to open the Jenny Craig Sweeps page
 *
 */
public class OpenJennyCraigSweepAction extends Action {

    public OpenJennyCraigSweepAction() {
		super();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
                                 throws Exception{
        JennyCraigSweepsEntryForm sweepsForm = (JennyCraigSweepsEntryForm) form;

        //prepare request attributes
        if(sweepsForm.getCountry() == null || sweepsForm.getCountry().length() == 0) {
	         // With no country on the form, the country code of the locale Struts keeps in the
	         // session is used.
	         Locale locale = (Locale) request.getSession().getAttribute(Globals.LOCALE_KEY);
	         sweepsForm.setCountry(locale.getCountry());
	       }
	       List subdivisions = AddressManager.getAllSubdivisionsByCountry(sweepsForm.getCountry());
	       if (subdivisions.size() > 0) {
	         request.getSession().setAttribute("subdivisions", subdivisions);
       } else {
	         // Removed so that a list from an earlier country does not stay in the session.
	         request.getSession().removeAttribute("subdivisions");
       }

       // A non-blank mapping parameter has to be an integer, or parseInt throws.
       String sourceId = mapping.getParameter();
       if (sourceId!=null && sourceId.trim().length()>0)
        sweepsForm.setSourceId(Integer.parseInt(sourceId));

       return mapping.findForward("success");

    }

}
