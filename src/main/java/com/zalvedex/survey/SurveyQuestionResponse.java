/*
 * Holds one answer: the id of the question it answers and the answer as text.
 * getUserSurveyQuestionResponses fills both fields, and submitSurveyResponse writes both for each
 * row.
 */
package com.zalvedex.survey;

public class SurveyQuestionResponse implements java.io.Serializable {

    private int questionId;
    private String response;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
