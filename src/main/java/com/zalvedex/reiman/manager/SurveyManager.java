package com.zalvedex.reiman.manager;

import com.zalvedex.dao.QueryException;
import com.zalvedex.survey.SurveyHandler;
import com.zalvedex.survey.SurveyQuestion;
import com.zalvedex.survey.SurveyQuestionResponse;
import com.zalvedex.survey.SurveyResponse;
import com.zalvedex.util.sql.ConnectionFactory;
import com.zalvedex.util.sql.ConnectionFactoryException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import com.zalvedex.reiman.ReimanSurveyConstants;

/**
 *
 * Manager for survey questions, survey responses and the user's first name.
 *
 */
public class SurveyManager extends BaseManager {

    protected static String BUNDLE_NAME = "com.zalvedex.reiman.manager.SurveyManager";
    private static final String GET_USER_FIRST_NAME = "selectUserFirstName";
    private static final String FIRST_NAME_ATTRIBUTES = "firstNameAttributes";

    private SurveyQuestionResponse[] responses;
    private SurveyResponse surveyResponse = null;
    private SurveyHandler surveyHandler = null;

    /**
     * questionCount fixes the size of responses; addSurveyResponse indexes into it directly.
     */
    public SurveyManager(int questionCount){
        super();

        responses = new SurveyQuestionResponse[questionCount];
        surveyResponse = new SurveyResponse();
        surveyHandler = new SurveyHandler();

    }

    /**
	 * This method insert all the survey responses.
     *
     * @param profileId profile ID of the user
     *
     * @return status define if the operation was a success
	 */
	public boolean insertSurveyResponses(String profileId) throws ConnectionFactoryException, SQLException {

        ConnectionFactory connFactory = ConnectionFactory.getInstance();
        surveyResponse.setProfileId(profileId);

        Connection conn = connFactory.getConnection();
			
		try {
			if (surveyHandler.submitSurveyResponse(conn, ReimanSurveyConstants.SURVEY_ID, surveyResponse)) {
				return true;
			}
		}
		finally {
			conn.close();
		}	

		return false;
	}

    /**
     * questionIdx must lie in 0..questionCount-1, otherwise an ArrayIndexOutOfBoundsException is
     * thrown. Example: index 0 is stored as question id 19. Always returns true.
     */
    public boolean addSurveyResponse(int questionIdx, String response) {

        SurveyQuestionResponse res = new SurveyQuestionResponse();

        // Question ids are offset by 19 from the response index
        res.setQuestionId(questionIdx + 19);
        res.setResponse(response);

        responses[questionIdx] = res;
        surveyResponse.addSurveyQuestionResponse(res);

        return true;
    }

    /**
	 * This method get all the survey questions and their possible responses from the database.
     *
     * @param surveyId survey ID
     *
     * @return SurveyQuestion[] array of survey questions (and any possible responses for each question)
	 */
    public SurveyQuestion[] getSurveyQuestions(int surveyId) throws ConnectionFactoryException{

        // The connection obtained here is passed to the handler and is not closed in this method.
        SurveyHandler surveyHandler = new SurveyHandler();
        ConnectionFactory connFactory = ConnectionFactory.getInstance();
        return surveyHandler.getSurveyQuestions(connFactory.getConnection(), surveyId);
    }

	/**
	 * Gets the user's first name
	 * @param guid user guid
	 * @return first name
	 */
	public String getUserFirstName(String guid) throws QueryException {

		Object[] params = {guid};

		Collection objectList = executeQuery(GET_USER_FIRST_NAME, FIRST_NAME_ATTRIBUTES, 0, params);
		Iterator objectIterator = objectList.iterator();
		String firstName = "";

		if (objectIterator.hasNext()) {
			ArrayList aValueList = (ArrayList) objectIterator.next();
			firstName = (String) aValueList.get(0);
		}

		return firstName;
	}

    /**
	 * This method gets the id of the user's last response to the survey.
     *
     * @param surveyId survey ID
     * @param guid GUID of the user
	 * @return the response id
	 */
    public int getLastSurveyResponse(int surveyId, String guid) throws ConnectionFactoryException{

		SurveyHandler surveyHandler = new SurveyHandler();
        ConnectionFactory connFactory = ConnectionFactory.getInstance();
        return surveyHandler.getLastSurveyResponse(connFactory.getConnection(), surveyId, guid);
    }

	/**
	 * This method get all the survey question responses of a survey response.
     *
     * @param responseId survey response ID
	 * @return SurveyQuestionResponse[] array of survey question responses
	 */
    public SurveyQuestionResponse[] getUserSurveyQuestionResponses(int responseId) throws ConnectionFactoryException{

        SurveyHandler surveyHandler = new SurveyHandler();
        ConnectionFactory connFactory = ConnectionFactory.getInstance();
        return surveyHandler.getUserSurveyQuestionResponses(connFactory.getConnection(), responseId);
    }

	/**
	 * Provides a type-safe  way to describe the name of the base class's resource bundle.
	 *
	 * @return BUNDLE_NAME contains the name of the base class's resource bundle
	 */
	protected String getConfig() {
		return BUNDLE_NAME;
	}

	public static void main(String[] args)
	{
		SurveyManager mgr = new SurveyManager(1);

		try
		{
			String guid = "{1B140045-CB2A-4A9C-84F1-757FB7C8F5F0}";
			
			int response_id = mgr.getLastSurveyResponse(ReimanSurveyConstants.SURVEY_ID,guid);
			System.out.println("response_id " + response_id);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
