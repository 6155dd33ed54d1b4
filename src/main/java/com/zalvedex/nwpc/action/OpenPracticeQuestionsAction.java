/*
 * Puts the full question list from QuestionManager into request attribute "questions" and forwards
 * to "success". If loading throws, the exception is logged at SEVERE and "failure" is returned, so
 * the success view is only reached when the list was fetched.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.manager.QuestionManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenPracticeQuestionsAction extends Action {
	
	private static final String REQUEST_QUESTIONS = "questions";
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {		
		try {
			QuestionManager questionManager = new QuestionManager();
			request.setAttribute(REQUEST_QUESTIONS, questionManager.getAllQuestions());
			return mapping.findForward("success");
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"execute()", e);
			return mapping.findForward("failure");
		}
	}

}
