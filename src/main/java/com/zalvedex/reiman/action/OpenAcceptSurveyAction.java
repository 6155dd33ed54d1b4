/*
 * Prepares the survey offer page. It copies the guid parameter into a request attribute, looks up
 * the user's last response id for SURVEY_ID, and exposes that id as a String attribute. It then
 * forwards to success. Any exception is logged and sends the user to failure.
 */
package com.zalvedex.reiman.action;

import com.zalvedex.reiman.ReimanSurveyConstants;
import com.zalvedex.reiman.manager.SurveyManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenAcceptSurveyAction extends Action {

    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response
    ) throws Exception {
        try {
            String guid = request.getParameter(ReimanSurveyConstants.PARAMETER_GUID);

            request.setAttribute(ReimanSurveyConstants.ATTRIBUTE_GUID, guid);

            // SaveSurveyAction passes the question count to this constructor before it adds
            // responses; no responses are added here.
            SurveyManager survey = new SurveyManager(0);
            int responseId = survey.getLastSurveyResponse(ReimanSurveyConstants.SURVEY_ID, guid);
            request.setAttribute(ReimanSurveyConstants.RESPONSE_ID, String.valueOf(responseId));

            return mapping.findForward(ReimanSurveyConstants.ACTION_SUCCESS);

        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            return mapping.findForward(ReimanSurveyConstants.ACTION_FAILURE);
        }

    }

}
