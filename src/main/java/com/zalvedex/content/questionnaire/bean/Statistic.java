package com.zalvedex.content.questionnaire.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a statistic on a poll result
 */
public class Statistic implements Serializable {

	/** Statistic on the poll question*/
	private Question question;

	/** Total number of user responses to the question*/
	private int totalQuestionUserResponses;
	
	/** Statistic on a possible question response including the total number of user who selected that answer*/
	private List<ResponseStatistic> responseStatistics = new ArrayList<ResponseStatistic>();

	public Question getQuestion() {
		return question;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	public int getTotalQuestionUserResponses() {
		return totalQuestionUserResponses;
	}

	/**
	 * 
	 * @param userResponsesCount number of user responses to add to the total
	 */
	public void addToTotalQuestionUserResponses(int userResponsesCount) {
		// Accumulates, so calling it once per response gives the total for the question; there is
		// no reset.
		this.totalQuestionUserResponses +=  userResponsesCount;
	}

	/**
	 * 
	 * @return responseStatistics
	 */
	public List<ResponseStatistic> getResponseStatistics() {
		return responseStatistics;
	}

	/**
	 * Create a response statistic bean
	 * @return ResponseStatistic
	 */
	public ResponseStatistic newResponseStatistic() {
		// Each new statistic is added to the parent's list automatically, so callers must not add
		// it again.
		ResponseStatistic responseStatistic = new ResponseStatistic(this);
		responseStatistics.add(responseStatistic);
		return responseStatistic;
	}

	/**
	 * Represents a poll possible question response including the total number
	 * of user who selected that answer
	 */
	public class ResponseStatistic {

		private Statistic parent;

		private Response response;

		private int userResponseCount;

		ResponseStatistic(Statistic parent) {
			this.parent = parent;
		}

		/**
		 * 
		 * @return ratio
		 */
		public float getRatio() {
			// Divides by the parent's running total at call time, so read ratios only after every
			// count is added. With a zero total the result is NaN, not an exception; for example,
			// 3 of 12 responses gives 0.25.
			return (float) userResponseCount / (float) parent.getTotalQuestionUserResponses();
		}

		/**
		 * 
		 * @return the response attribute
		 */
		public Response getResponse() {
			return response;
		}

		public void setResponse(Response response) {
			this.response = response;
		}

		/**
		 * 
		 * @return userResponseCount
		 */
		public int getUserResponseCount() {
			return userResponseCount;
		}

		public void setUserResponseCount(int userResponseCount) {
			this.userResponseCount = userResponseCount;
		}
	}
}
