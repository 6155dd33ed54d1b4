/*
 * Holds one survey question as getSurveyQuestions fills it: the question id, the id of its survey
 * and the text. It is Serializable, and every field is a primitive or a String.
 */
package com.zalvedex.survey;

public class SurveyQuestion implements java.io.Serializable {

    private int questionId;
    private int surveyId;
    private String text;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
