/*
 * Records a finalist vote: getUserSurveyResponses copies the request's "nominate" value into the
 * form as the answer to the first question on the questionnaire's first page and collects the
 * user's responses. executeQuiz then passes them to the inherited submission with saving forced
 * on. The session attribute "currentResponseGuid" links every submission made in one session.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.questionnaire.QuestionnaireException;
import com.zalvedex.content.questionnaire.bean.Page;
import com.zalvedex.content.questionnaire.bean.Question;
import com.zalvedex.content.questionnaire.bean.Questionnaire;
import com.zalvedex.content.questionnaire.business.QuestionnaireHandler;
import com.zalvedex.content.questionnaire.dao.QuestionnaireManager;
import com.zalvedex.content.questionnaire.dao.QuestionnaireManagerFactory;
import com.zalvedex.rd.form.QuestionnaireForm;

import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Stores a finalist vote as the answer to the questionnaire's first question.
 */
public class SaveGoodFoodGardenFinalistFinalistVoteAction extends QuestionnaireSubmitAction {
	
	/**
	 * Question types
	 */
	private final static int QUESTION_TYPE_GENERAL 	= 1;
	private final static int QUESTION_TYPE_TEXT 	= 2;
	private final static int QUESTIOM_TYPE_CHECKBOX = 3;
	
		
	public ActionForward executeQuiz(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response,boolean saveAnswers) 
	throws Exception {
		ActionForward forward = null;
		QuestionnaireForm finalistVoteForm = (QuestionnaireForm)form;
		// Replaces the caller's flag, so the superclass always saves the answers.
		saveAnswers = true;
		List responses = getUserSurveyResponses(request, finalistVoteForm);
		// An empty response list skips the superclass, and the "success" forward is returned with
		// nothing saved.
		if (responses.size() > 0) {
            forward = super.executeQuiz(mapping, form, request, response, saveAnswers);
        }
		else {
			forward = mapping.findForward("success");
		}
		return forward;
	}
	
	
	/**
	* Puts the value of the "nominate" parameter into the form as the answer to the
	* first question of the questionnaire and collects the user's responses.
	*
	* @param request 
	* @param form
	*/
	private List getUserSurveyResponses(HttpServletRequest request, QuestionnaireForm form)
	throws QuestionnaireException {
		QuestionnaireManager manager = QuestionnaireManagerFactory.getManager();       
		QuestionnaireHandler handler = QuestionnaireHandler.getInstance(); 
		// The shared handler instance is given a factory manager before the questionnaire is
		// looked up by the form's numeric content id.
		handler.setManager(manager);
	
		// get a questionnaire so that we can save answers to the right questions.
		int contentId = Integer.parseInt(form.getContentId());
		Questionnaire questionnaire = handler.getQuestionnaire(contentId);
		
		String respId = request.getParameter("nominate");
		// get(0) throws IndexOutOfBoundsException when the questionnaire has no pages or its first
		// page has no questions.
		Page page = questionnaire.getPages().get(0);
		Question question = page.getQuestions().get(0);
		int questionId = question.getQuestionId();
		// The answer key is content id, "-0-", question id, so content 42 and question 7 give
		// "42-0-7".
		form.setQuestion(contentId + "-0-" + questionId, respId);
		
		HttpSession session = request.getSession(); 
		// parseInt throws NumberFormatException if the "siteId" context parameter is missing or
		// not numeric.
		int siteId = Integer.parseInt(session.getServletContext().getInitParameter("siteId"));
		
		UUID userId = (UUID)request.getSession().getAttribute("currentUserId");
		UUID responseGuid = (UUID)request.getSession().getAttribute("currentResponseGuid");
		// Only the first submission in a session makes a random GUID and stores it, and later
		// submissions reuse it.
		if (responseGuid == null)
		{
			responseGuid = UUID.randomUUID(); 
			request.getSession().setAttribute("currentResponseGuid", responseGuid);
		}
		return getAllUserResponses(form, questionnaire, siteId, responseGuid, userId);
	}
}
