package com.zalvedex.reiman.action;

import com.zalvedex.reiman.ReimanSurveyConstants;
import com.zalvedex.reiman.manager.EmailAddressManager;
import com.zalvedex.reiman.manager.SurveyManager;
import com.zalvedex.survey.SurveyQuestion;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class for the opening of the survey from the second email.
 * This class will first check if the user has already answered the survey.
 * If so the user will be redirected to the thank you page.
 * If not, the user will be presented with the survey.
 *
 */
public class OpenSurveyAction extends Action {

    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response
    ) throws Exception {
        try {
            String guid = request.getParameter(ReimanSurveyConstants.PARAMETER_GUID);
            EmailAddressManager emailAddressManager = new EmailAddressManager();
            
            // A qualified guid counts as already answered. Its opt status is set to "N" before the
            // redirect.
            if (emailAddressManager.getQualifiedStatus(guid)) {
                emailAddressManager.updateOptStatus(guid, "N");
                ActionForward forward = mapping.findForward(ReimanSurveyConstants.ACTION_THANK_YOU);
                ActionForward newForward = new ActionForward();
                // Same copy-and-append as AcceptSurveyAction: the thank-you path gets "?guid="
                // plus the guid, and the redirect flag is kept.
                newForward.setPath(forward.getPath() + "?" + ReimanSurveyConstants.ATTRIBUTE_GUID + "=" + guid);
                newForward.setRedirect(forward.getRedirect());

                return newForward;
            } else {
                // The guid and questions go in the session, not the request, because the survey is
                // submitted in a later request. SaveSurveyAction reads the questions from the
                // session.
                request.getSession().setAttribute(ReimanSurveyConstants.ATTRIBUTE_GUID, guid);

                SurveyManager survey = new SurveyManager(0);
                SurveyQuestion questions[] = survey.getSurveyQuestions(ReimanSurveyConstants.SURVEY_ID);
                request.getSession().setAttribute(ReimanSurveyConstants.SESSION_SURVEY_QUESTIONS, questions);

                return mapping.findForward(ReimanSurveyConstants.ACTION_SUCCESS);
            }

        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            return mapping.findForward(ReimanSurveyConstants.ACTION_FAILURE);
        }

    }

}
