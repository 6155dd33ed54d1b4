/*
 * Builds the practice answer view. Each right-answer question from QuestionManager gets the answer
 * the user submitted, read from the request parameter named after the question's id. The list is
 * then stored under rightAnswerQuestions for the success view. Any exception is logged and gives
 * the failure forward.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.bean.Question;
import com.zalvedex.nwpc.manager.QuestionManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowPracticeAnswersAction extends Action {
  private static final String REQUEST_RIGHT_ANSWER_QUESTIONS = "rightAnswerQuestions";
  
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    try {
      QuestionManager questionManager = new QuestionManager();
      
      List questionList = questionManager.getAllRightAnswerQuestions();
      
      for (int index = 0; index < questionList.size(); index++) {
      	Question question = (Question)questionList.get(index);
      	
        // A question with id 12 reads parameter "12". An absent parameter sets -1 as the user
        // answer, while a non-numeric value throws NumberFormatException and ends in the failure
        // forward.
        Object questionAnswer = request.getParameter(String.valueOf(question.getQuestionId()));
        
        if (questionAnswer != null) {
          int answerId = Integer.parseInt((String)questionAnswer);
          question.setUserAnswerId(answerId);
        } else {
          question.setUserAnswerId(-1);
        }
      }
      
      request.setAttribute(REQUEST_RIGHT_ANSWER_QUESTIONS, questionList);
      
      return mapping.findForward("success");
    } 
    
    catch (Exception exception) {
      LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", exception);
      return mapping.findForward("failure");
    }
  }
}
