/*
 * Loads the survey questions returned by getSurveyQuestions(2) and stores them in the session
 * under "surveyQuestions", where the survey page and SurveyAction find them. It forwards to
 * "failure" when no array comes back and to "success" otherwise.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.manager.SurveyManager;
import com.zalvedex.survey.SurveyQuestion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SurveyLandingAction extends Action {

    public ActionForward execute(
    ActionMapping mapping,
    ActionForm form, 
    HttpServletRequest request, 
    HttpServletResponse response) throws Exception 
    {
        SurveyManager survey = new SurveyManager(); 
        SurveyQuestion[] questions = survey.getSurveyQuestions(2);
        // Stored before the null check, so a null result also replaces any array an earlier
        // request left in the session.
        request.getSession().setAttribute("surveyQuestions", questions);
        
        if (questions == null) {
            return mapping.findForward("failure");
        } else {
            return mapping.findForward("success");
        }
        
    }
}
