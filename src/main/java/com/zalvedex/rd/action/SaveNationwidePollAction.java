/*
 * Saves a poll submission: the form's content id selects the questionnaire and the user's
 * responses are gathered from the form. Only when there is at least one response does executeQuiz
 * run the inherited submission, with saving forced on. A response GUID kept in the session under
 * "currentResponseGuid" groups the submissions from one session.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.questionnaire.QuestionnaireException;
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
 * Stores the answers of a poll.
 */
public class SaveNationwidePollAction extends QuestionnaireSubmitAction {
	
		
	public ActionForward executeQuiz(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response,boolean saveAnswers) 
	throws Exception {
		ActionForward forward = null;
		QuestionnaireForm pollForm = (QuestionnaireForm)form;
		// Replaces the caller's flag, so the superclass always saves the answers.
		saveAnswers = true;
		List responses = getUserSurveyResponses(request, pollForm);
		// An empty response list skips the superclass and returns the "success" forward with
		// nothing saved.
		if (responses.size() > 0) {
            forward = super.executeQuiz(mapping, form, request, response, saveAnswers);
        }
		else {
			forward = mapping.findForward("success");
		}
		return forward;
	}
	
	
	private List getUserSurveyResponses(HttpServletRequest request, QuestionnaireForm form)
	throws QuestionnaireException {
		QuestionnaireManager manager = QuestionnaireManagerFactory.getManager();       
		QuestionnaireHandler handler = QuestionnaireHandler.getInstance(); 
		// The shared handler instance is given a factory manager before the questionnaire lookup.
		handler.setManager(manager);
	
		// get a questionnaire so that we can save answers to the right questions.
		int contentId = Integer.parseInt(form.getContentId());
		Questionnaire questionnaire = handler.getQuestionnaire(contentId);
		
		HttpSession session = request.getSession(); 
		// A missing or non-numeric "siteId" context parameter makes parseInt throw
		// NumberFormatException.
		int siteId = Integer.parseInt(session.getServletContext().getInitParameter("siteId"));
		
		UUID userId = (UUID)request.getSession().getAttribute("currentUserId");
		UUID responseGuid = (UUID)request.getSession().getAttribute("currentResponseGuid");
		// The GUID is created on the first submission in a session and reused after that.
		if (responseGuid == null)
		{
			responseGuid = UUID.randomUUID(); 
			request.getSession().setAttribute("currentResponseGuid", responseGuid);
		}
		return getAllUserResponses(form, questionnaire, siteId, responseGuid, userId);
	}
}
