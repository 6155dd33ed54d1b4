/*
 * Prepares the summer sweeps form page. It reads a source id from the action mapping's parameter
 * and puts it on the form. It stores the US subdivisions and the preference groups for that source
 * id in the session, then forwards to "success". The preference groups are loaded from the form,
 * so the source id must be set before they are loaded.
 */
package com.zalvedex.rd.action.sweeps.summersweeps;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.rd.form.sweeps.summersweeps.SummerSweepForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SummerSweepsLandingAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionForward forward = null;
		
		SummerSweepForm summerSweepForm = (SummerSweepForm) form;
		// Starts from 0, so that with no mapping parameter the form's id is 0 rather than any
		// value it held earlier.
		summerSweepForm.setSourceId(0);
		String mappingSourceId = mapping.getParameter();
		int sourceId=0;
		if (mappingSourceId != null && mappingSourceId.trim().length() > 0) {
			// The untrimmed parameter is parsed, and a non-numeric value throws
			// NumberFormatException out of execute.
			sourceId = Integer.parseInt(mappingSourceId);
			summerSweepForm.setSourceId(sourceId);
		}
		
		Locale locale = Locale.US;
        List subdivisions = AddressManager.getAllSubdivisionsByCountry(locale.getCountry());
        // With an empty list, any "subdivisions" attribute already in the session is left as it
        // was.
        if (subdivisions.size() > 0) {
        	request.getSession().setAttribute("subdivisions", subdivisions);
        }
		
		// Gets and Sets the list of user preference groups that belong to the form's source id.
		UserPreferenceFormTool formTool = new UserPreferenceFormTool();
		List prefGroupList = new ArrayList();
		// The groups depend on the source id set on the form above.
		prefGroupList = formTool.loadFormForSource(null, summerSweepForm);
		request.getSession().setAttribute("userPreferenceGroupList", prefGroupList);
		
		forward = mapping.findForward("success");
		return forward;
	}

}
