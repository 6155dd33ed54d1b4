/*
 * Reloads a user's earlier survey answers into a new SurveyForm so they can be edited. The
 * responseId parameter must equal the latest response recorded for the guid; otherwise the user is
 * sent to failure. Stored answers are read by position into form fields. Multi-choice answers are
 * split on ", " and each part is marked "Y". Questions and the filled form go into the session for
 * the survey page. A missing or non-numeric responseId makes new Integer throw, and that exception
 * also ends in failure.
 */
package com.zalvedex.reiman.action;

import com.zalvedex.reiman.ReimanSurveyConstants;
import com.zalvedex.reiman.manager.SurveyManager;
import com.zalvedex.survey.SurveyQuestion;
import com.zalvedex.survey.SurveyQuestionResponse;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class for the opening of the survey from the second email if user has already responded.
 * The user will be presented with the survey filled with their previous values.
 *
 */
public class OpenSurveyUpdateAction extends Action {

	private static final int FIRST_NAME_QUESTION_ID = 0;

    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response
    ) throws Exception {
        try {
                SurveyForm surveyForm = new SurveyForm();
                String guid = request.getParameter(ReimanSurveyConstants.PARAMETER_GUID);
                Integer responseId = new Integer(request.getParameter(ReimanSurveyConstants.RESPONSE_ID));
                
                // The guid is stored before the response check, so it stays in the session even
                // when the check fails.
                request.getSession().setAttribute(ReimanSurveyConstants.ATTRIBUTE_GUID, guid);

                SurveyManager survey = new SurveyManager(0);
                int lastResponseId = survey.getLastSurveyResponse(ReimanSurveyConstants.SURVEY_ID, guid);
                // This blocks editing any response but the newest one. For example, a link
                // carrying 12 when the latest is 15 goes to failure.
                if (responseId.intValue() != lastResponseId) {
                    return mapping.findForward(ReimanSurveyConstants.ACTION_FAILURE);
                }
                SurveyQuestion questions[] = survey.getSurveyQuestions(ReimanSurveyConstants.SURVEY_ID);
                
                SurveyQuestionResponse responses[] = survey.getUserSurveyQuestionResponses(responseId);
                // Positions 0 to 6 must match the order in which SaveSurveyAction adds responses.
                // Fewer than seven stored answers throws ArrayIndexOutOfBoundsException, which is
                // caught and ends in failure.
                surveyForm.setFirstName(responses[0].getResponse());
                surveyForm.setLastName(responses[1].getResponse());
                surveyForm.setGender(responses[2].getResponse());
                surveyForm.setAgeRange(responses[3].getResponse());
                // This undoes extractTypes in SaveSurveyAction: "A, C" splits into A and C, each
                // set to "Y". An empty stored answer splits into one empty string, which is set as
                // a key too.
                String childArr[] = responses[4].getResponse().split(", ");
                HashMap childMap = new HashMap();
                for (int i=0; i<childArr.length; i++)
                {
                	childMap.put(childArr[i], "Y");
                	surveyForm.setChildrenTypes(childArr[i], "Y");

                }
                surveyForm.setCountry(responses[5].getResponse());
                String magArr[] = responses[6].getResponse().split(", ");
                HashMap magMap = new HashMap();
                for (int i=0; i<magArr.length; i++)
                {
                	surveyForm.setMagazines(magArr[i], "Y");
                }
                // Both attributes must be in the session for the page that follows.
                // SaveSurveyAction later reads the questions array from the session to size its
                // SurveyManager.
                request.getSession().setAttribute(ReimanSurveyConstants.SESSION_SURVEY_QUESTIONS, questions);
                request.getSession().setAttribute(ReimanSurveyConstants.SESSION_SURVEY_FORM, surveyForm);
                return mapping.findForward(ReimanSurveyConstants.ACTION_SUCCESS);

        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            return mapping.findForward(ReimanSurveyConstants.ACTION_FAILURE);
        }

    }

}
