/*
 * Prepares session data for a submission form: the list of US subdivisions from AddressManager,
 * and a submission type id picked from the text of the first answer in the session's
 * currentResponses list. The id comes from a fixed label-to-id map. It is stored as an empty
 * string when no answer exists or when the answer's text matches no label.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.questionnaire.bean.Response;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;

import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetStatesAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		List subdivisions = null;

		try {
			// A ProfileManagerException is swallowed, so the subdivision list in the session keeps
			// whatever it held before and the action still reaches the success forward.
			subdivisions = AddressManager.getAllSubdivisionsByCountry("US");

			request.getSession().setAttribute("makeItMatterSubdivisions",
					subdivisions);
		} catch (ProfileManagerException pe) {

		}

		String responseText = "";

		String submissionTypeId = "";

		HashMap<String, String> submissionTypes = new HashMap<String, String>();

		submissionTypes.put("Literacy & education", "152");
		submissionTypes.put("The environment", "153");
		submissionTypes.put("Hunger", "154");
		submissionTypes.put("Global poverty", "155");
		submissionTypes.put("Health & wellness", "156");
		submissionTypes.put("Supporting military families", "157");
		submissionTypes.put("Human rights", "158");
		submissionTypes.put("Violence prevention", "159");
		submissionTypes.put("Children & youth", "160");
		submissionTypes.put("Rebuilding New Orleans", "161");

		List currentResponses = (List) request.getSession().getAttribute(
				"currentResponses");

		if (currentResponses != null)
		{
			if (currentResponses.size() > 0) {

				Response pollResponse = (Response) currentResponses.get(0);

				responseText = pollResponse.getText();
			}
		}

		// Matching ignores case and the answer's surrounding whitespace, so " hunger " gives 154.
		// No two labels are equal even ignoring case, so at most one entry matches.
		for (String submission : submissionTypes.keySet()) {

			if (submission.equalsIgnoreCase(responseText.trim())) {

				submissionTypeId = submissionTypes.get(submission);
			}
		}

		request.getSession().setAttribute("makeItMatterSubmissionTypeId",
				submissionTypeId);

		return mapping.findForward("success");
	}

}
