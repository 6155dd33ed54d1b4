package com.zalvedex.content.maptool.action;

import com.zalvedex.content.maptool.form.MapPointSubmissionForm;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.rd.submission.action.OpenSubmissionFormAction;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class for opening the map point submission form.
 *
 */
public class OpenMapPointSubmissionFormAction extends OpenSubmissionFormAction {

	/**
	 * Overridden method that defaults the form's location country to the
	 * session locale's country if none is set, adds the subdivisions for that
	 * country to the session if the country has subdivisions, and then calls
	 * super.execute(...).
	 * 
	 * @see com.zalvedex.rd.submission.action.OpenSubmissionFormAction#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
        try {
            MapPointSubmissionForm mapPointForm = (MapPointSubmissionForm)form;
            // A null or empty country is replaced with the session locale's country before
            // subdivisions are looked up.
            if (mapPointForm.getLocationCountry() == null || mapPointForm.getLocationCountry().length() == 0) {
                // Assumes a Locale is stored in the session under the Struts key; if none is,
                // getCountry throws NullPointerException.
                Locale locale = (Locale)request.getSession().getAttribute(Globals.LOCALE_KEY);
                mapPointForm.setLocationCountry(locale.getCountry());
            }
            List subdivisions = AddressManager.getAllSubdivisionsByCountry(mapPointForm.getLocationCountry());
            // The attribute is only set, never removed, so a list stored by an earlier request
            // stays in the session when this country has no subdivisions.
            if (subdivisions.size() > 0) {
                request.getSession().setAttribute("locationSubdivisions", subdivisions);
            }
			// Runs after the country default is applied, so the parent action sees the filled-in
			// country.
			return super.execute(mapping, form, request, response);
        } catch (Exception e) {
            // log exception
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
	}

}
