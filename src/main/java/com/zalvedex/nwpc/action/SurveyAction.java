/*
 * Struts action that copies the twelve answers of a submitted survey form into a SurveyManager and
 * stores them. It relies on SurveyLandingAction having put the "surveyQuestions" array in the
 * session first, because the array's length sizes the manager. The boolean from
 * insertSurveyResponses picks the "success" or "failure" forward.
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

public class SurveyAction extends Action {

	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {

		SurveyForm surveyForm = (SurveyForm)form;
		// Array placed in the session by the landing action; if the session lacks it, questions is
		// null and questions.length throws.
		SurveyQuestion[] questions = (SurveyQuestion[]) request.getSession().getAttribute("surveyQuestions");
		SurveyManager surveyManager = new SurveyManager(questions.length);
		// Each form field is passed with a fixed index from 0 to 11, so reordering these calls
		// changes which index an answer is stored under.
		surveyManager.addSurveyResponses(0,surveyForm.getOverallExperience());
		surveyManager.addSurveyResponses(1,surveyForm.getReceivedContestMaterial());
		surveyManager.addSurveyResponses(2,surveyForm.getClearInstructions());
		surveyManager.addSurveyResponses(3,surveyForm.getEnjoyParticipating());
		surveyManager.addSurveyResponses(4,surveyForm.getAmountOfTime());
		surveyManager.addSurveyResponses(5,surveyForm.getAmountofTimeWhyNot());
		surveyManager.addSurveyResponses(6,surveyForm.getQuestionsChallenging());
		surveyManager.addSurveyResponses(7,surveyForm.getQuestionsChallengingWhyNot());
		surveyManager.addSurveyResponses(8,surveyForm.getComments());
		surveyManager.addSurveyResponses(9,surveyForm.getWhatMonthCompetitionConducted());
		surveyManager.addSurveyResponses(10,surveyForm.getGoodTimeToConductChallenge());
		surveyManager.addSurveyResponses(11,surveyForm.getWhatMonthIsBest());
		
		// Anything other than true, so any failed insert, leads to the failure forward.
		if (surveyManager.insertSurveyResponses() == true) {
			return mapping.findForward("success");
		} else {
			return mapping.findForward("failure");
		}
	}
}
