/*
 * Collects one user's survey answers in memory and submits them, with a profile id, to
 * SurveyHandler over a ConnectionFactory connection; it also inserts a form's contact details
 * through a query named in its properties bundle. Callers add answers with addSurveyResponse
 * before calling insertSurveyResponses, which stamps the profile id on the same SurveyResponse and
 * submits it.
 */
package com.zalvedex.hiu.manager;

import com.zalvedex.dao.QueryException;
import com.zalvedex.hiu.action.MakeHiuForm;
import com.zalvedex.survey.SurveyHandler;
import com.zalvedex.survey.SurveyQuestion;
import com.zalvedex.survey.SurveyQuestionResponse;
import com.zalvedex.survey.SurveyResponse;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.util.sql.ConnectionFactory;
import com.zalvedex.util.sql.ConnectionFactoryException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class SurveyManager extends BaseManager {
  /**
   * Static, so it already holds its value when the BaseManager constructor calls getConfig, before
   * any instance field of this class is set.
   */
  protected static String BUNDLE_NAME = "com.zalvedex.hiu.manager.SurveyManager";

  /**
   * A property key, not SQL: executeQuery looks it up in the bundle to get the statement text.
   */
  private final static String INSERT_EUMD_CAPTURE = "insertEUMDCapture";

  private SurveyQuestionResponse[] responses;
  private SurveyResponse surveyResponse = null;
  private SurveyHandler surveyHandler = null;

  /**
   * questions fixes the array size, so valid question ids run from 0 to questions - 1.
   */
  public SurveyManager(int questions) {
    responses = new SurveyQuestionResponse[questions];
    surveyResponse = new SurveyResponse();
    surveyHandler = new SurveyHandler();
  }

  /**
   * Submit the Survey Response to the database
   */
  public boolean insertSurveyResponses(String profileId, int surveyID) throws ConnectionFactoryException {
    Connection connection = null;
    try {
      ConnectionFactory connFactory;
      connFactory = ConnectionFactory.getInstance();
      connection = connFactory.getConnection();
      surveyResponse.setProfileId(profileId);
      return surveyHandler.submitSurveyResponse(connection, surveyID, surveyResponse);
    } finally {
      // A failure while closing is only logged, so the handler's result is still returned.
      try {
        if (connection != null) {
          connection.close();
          connection = null;
        }
      } catch (SQLException e) {
        LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "insertSurveyResponses()", e);
      }
    }
  }

  /**
   * Adds a survey response to the List of responses
   */
  public boolean addSurveyResponse(int id, String response) {
    SurveyQuestionResponse questionResponse = new SurveyQuestionResponse();
    questionResponse.setQuestionId(id);
    questionResponse.setResponse(response);
    // An id outside 0..questions-1 throws ArrayIndexOutOfBoundsException here, before the answer
    // reaches surveyResponse; a repeated id replaces the earlier array entry.
    responses[id] = questionResponse;
    surveyResponse.addSurveyQuestionResponse(questionResponse);

    return true;
  }

  public SurveyQuestion[] getSurveyQuestions(int surveyId) throws ConnectionFactoryException {
    SurveyHandler surveyHandler = new SurveyHandler();
    ConnectionFactory connFactory = ConnectionFactory.getInstance();
    return surveyHandler.getSurveyQuestions(connFactory.getConnection(),
        surveyId);
  }

  /**
   * Inserts the form's contact details through the insertEUMDCapture query
   * 
   * @param f
   *          The MakeHIUForm
   * @exception QueryException
   *              A general exception from a QueryProcessor
   */
  public void insertEUMDCapture(MakeHiuForm f) throws QueryException {
    Connection connection = null;
    Collection results = null;

    try {

      // Each getter result is passed to new String, so a null field throws NullPointerException
      // before any query runs; the opt-out flag becomes "true" or "false".
      Object[] params = { new String(f.getFirstName()), new String(f.getLastName()),
          new String(f.getStreetAddress1()), new String(f.getStreetAddress2()),
          new String(f.getCity()), new String(f.getState()), new String(f.getPhoneNumber()),
          new String(f.getEmailAddress()), new String(Boolean.toString(f.isRDOptOut())),
          new String(f.getZipCode()) };

      // A null attribute name skips result-attribute mapping in executeBuiltQuery.
      executeQuery(INSERT_EUMD_CAPTURE, null, 3, params);

    } catch (QueryException qex) {
      LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "insertEUMDCapture", qex);
      throw qex;
    } finally {
      try {
        if (connection != null) {
          connection.close();
          connection = null;
        }
      } catch (SQLException e) {
        LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "insertSurveyResponses()", e);
      }
    }
  }

  @Override
  protected String getConfig() {
    return BUNDLE_NAME;
  }

}
