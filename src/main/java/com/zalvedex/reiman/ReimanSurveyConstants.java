/*
 * Shared forward names, request and session keys, and the survey id used by the Reiman survey
 * actions.
 */
package com.zalvedex.reiman;

public class ReimanSurveyConstants {
    public static final String ACTION_FAILURE = "failure";
    public static final String ACTION_SUCCESS = "success";
    public static final String ACTION_THANK_YOU = "thankYou";
    public static final String ATTRIBUTE_GUID = "guid";
    public static final String PARAMETER_GUID = "guid";
    public static final String SESSION_SURVEY_QUESTIONS = "surveyQuestions";
    public static final String REQUEST_USER_FIRST_NAME = "userFirstName";
    /**
     * Survey id that the actions pass to SurveyManager to load questions and the user's last
     * response.
     */
    public static final int SURVEY_ID = 5;
    public static final String RESPONSE_ID = "responseId";
    public static final String SESSION_SURVEY_FORM = "surveyForm";
}
