/*
 * Holds one survey response as a plain bean. It has long ids for the response, the responder, the
 * survey and the question-answer, string response value and source, and a modification date. Every
 * setter stores its argument as given and every getter returns the stored field, so no check or
 * conversion happens here.
 */
package com.zalvedex.survey.ailment;

import java.util.Date;

public class SurveyResponse {
	private long responseId;
	private long responderId;
	private long surveyId;
	private long questionAnswerId;
	private String responseValue;
	private String source;
	private Date dateModified;
	
	public long getResponseId() {
		return responseId;
	}
	public void setResponseId(long responseId) {
		this.responseId = responseId;
	}
	public long getResponderId() {
		return responderId;
	}
	public void setResponderId(long responderId) {
		this.responderId = responderId;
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
	public String getResponseValue() {
		return responseValue;
	}
	public void setResponseValue(String responseValue) {
		this.responseValue = responseValue;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	/**
	 * Returns the stored Date object itself, so a caller that changes it also changes this bean's
	 * value.
	 */
	public Date getDateModified() {
		return dateModified;
	}
	public void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}
	
	
}
