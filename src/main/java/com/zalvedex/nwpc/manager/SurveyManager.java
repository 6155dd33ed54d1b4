/*
 * Collects a respondent's answers one question at a time, submits them together, and fetches a
 * survey's questions. Built with a question count, it keeps each answer both in an array indexed
 * by question id and in a SurveyResponse, which insertSurveyResponses hands to a SurveyHandler on
 * a connection from ConnectionFactory. The no-argument constructor leaves these fields null, so on
 * such an instance only getSurveyQuestions and getConfig work.
 */
package com.zalvedex.nwpc.manager;

import com.zalvedex.survey.SurveyHandler;
import com.zalvedex.survey.SurveyQuestion;
import com.zalvedex.survey.SurveyQuestionResponse;
import com.zalvedex.survey.SurveyResponse;
import com.zalvedex.util.sql.ConnectionFactory;
import com.zalvedex.util.sql.ConnectionFactoryException;

import java.sql.SQLException;

public class SurveyManager {
	
	/** BUNDLE_NAME for our properties file name */
	protected static String BUNDLE_NAME = "com.zalvedex.nwpc.manager.SurveyManager";
	private SurveyResponse surveyResponse = null;
	private SurveyHandler surveyHandler = null;
	private SurveyQuestionResponse[] responses;
	
	public SurveyManager() {
	}
	
	/**
	 * length bounds the question ids addSurveyResponses accepts: ids 0 to length-1.
	 */
	public SurveyManager(int length) {
		this.responses = new SurveyQuestionResponse[length];
		this.surveyResponse = new SurveyResponse();
		this.surveyHandler = new SurveyHandler();
	}
	
	public boolean insertSurveyResponses()
	throws ConnectionFactoryException {
		ConnectionFactory connFactory = ConnectionFactory.getInstance();
		// Submits every answer added so far, with the constant 2 as the second argument.
		return this.surveyHandler.submitSurveyResponse(connFactory.getConnection(), 2, this.surveyResponse);
	}
	
	public boolean addSurveyResponses(int id, String response)
	throws ConnectionFactoryException, SQLException {
		SurveyQuestionResponse questionResponse = new SurveyQuestionResponse();
		questionResponse.setQuestionId(id);
		questionResponse.setResponse(response);
		// An id at or above the array length throws ArrayIndexOutOfBoundsException before the
		// answer reaches surveyResponse; otherwise the method returns true.
		this.responses[id] = questionResponse;
		this.surveyResponse.addSurveyQuestionResponse(questionResponse);
		return true;
	}
		
	public SurveyQuestion[] getSurveyQuestions(int surveyId) throws ConnectionFactoryException {
		// Uses its own SurveyHandler, so it works whichever constructor built this instance.
		SurveyHandler surveyHandler = new SurveyHandler();
		ConnectionFactory connFactory = ConnectionFactory.getInstance();
		return surveyHandler.getSurveyQuestions(connFactory.getConnection(), surveyId);
	}
		

	protected String getConfig() {
		return BUNDLE_NAME;
	}
}
