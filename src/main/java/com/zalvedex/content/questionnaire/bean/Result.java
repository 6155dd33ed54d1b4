/*
 * Holds one questionnaire outcome as plain bean properties: a score threshold plus a header and a
 * detailed message, with no validation of any value.
 */
package com.zalvedex.content.questionnaire.bean;

import java.io.Serializable;

/**
 * Represents a score result bean
 */
public class Result implements Serializable {

	/**
	 * Questionnaire.getScoreResult compares a computed score against this value, and
	 * Questionnaire.getExpiredResult picks the first result whose value is negative.
	 */
	private double scoreThreshold;

	private String messageHeader;

	private String messageDetailed;

	public double getScoreThreshold() {
		return scoreThreshold;
	}

	public void setScoreThreshold(double scoreThreshold) {
		this.scoreThreshold = scoreThreshold;
	}

	public String getMessageHeader() {
		return messageHeader;
	}

	public void setMessageHeader(String messageHeader) {
		this.messageHeader = messageHeader;
	}

	public String getMessageDetailed() {
		return messageDetailed;
	}

	public void setMessageDetailed(String messageDetailed) {
		this.messageDetailed = messageDetailed;
	}

}
