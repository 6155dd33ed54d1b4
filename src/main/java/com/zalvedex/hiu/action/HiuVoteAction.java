/*
 * Records one vote as a two-answer survey response: the story chosen on the vote form and the
 * client's remote address, stored under a new random GUID with the vote survey id. If anything
 * fails, including a form that is not a HiuVoteForm, the user is sent to the failure forward with
 * a global "hiu.failed" error on the request, and the exception is logged.
 */
package com.zalvedex.hiu.action;

import com.javaexchange.utils.RandomGUID;
import com.zalvedex.hiu.manager.SurveyManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class HiuVoteAction extends Action{

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws Exception
	{
		try {
			
			HiuVoteForm voteForm = (HiuVoteForm) form;
			
			// The manager is sized for two answers, which fills exactly slots 0 and 1 below.
			SurveyManager surveyManager = new SurveyManager(2);
			
			surveyManager.addSurveyResponse(0, voteForm.getVotedForWichStory());
			surveyManager.addSurveyResponse(1, request.getRemoteAddr());
			
			// A fresh GUID per request keeps each vote a separate submission, even from the same
			// address.
			String  guid = new RandomGUID(true).toString();
			
			surveyManager.insertSurveyResponses(guid, HiuConstant.SURVEY_VOTE_ID);
			
			return mapping.findForward(HiuConstant.ACTION_SUCCESS);
			
		} catch (Exception e) {
			ActionErrors errors = new ActionErrors();

			ActionError newError = new ActionError("hiu.failed");
			errors.add("org.apache.struts.action.GLOBAL_ERROR", newError);
			saveErrors(request, errors);
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
			return mapping.findForward(HiuConstant.ACTION_FAILURE);

		}
	}
}
