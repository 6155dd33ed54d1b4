/*
 * Holds one survey mapping row as three long identifiers: a mapping id, a survey id and a
 * question-answer id. Each is read and written through a plain getter and setter, and no value is
 * checked or derived.
 */
package com.zalvedex.survey.ailment;

public class SurveyQuestionMapping {
	private long mappingId;
	private long surveyId;
	private long questionAnswerId;
	
	public long getMappingId() {
		return mappingId;
	}
	public void setMappingId(long mappingId) {
		this.mappingId = mappingId;
	}
	public long getSurveyId() {
		return surveyId;
	}
	public void setSurveyId(long surveyId) {
		this.surveyId = surveyId;
	}
	public long getQuestionAnswerId() {
		return questionAnswerId;
	}
	public void setQuestionAnswerId(long questionAnswerId) {
		this.questionAnswerId = questionAnswerId;
	}
	
}
