package com.zalvedex.content.questionnaire.bean;

import com.zalvedex.content.bean.Content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Represent a questionnaire
 */
public class Questionnaire extends Content implements Serializable {

	/** Expiry date of the questionnaire*/
	private Date effectiveEndDate;

	private String dcrPath;

	/** Indicator whether the questionnaire may be answered only once */
	private boolean answerOnce;

	/** Indicator whether user responses should be saved or not */
	private boolean saveResponses;

	/** Indicator whether questionnaire should have score result */
	private boolean showQuizScore;

	private List<Page> pages;

	private List<Result> results;

	public Date getEffectiveEndDate() {
		return effectiveEndDate;
	}

	public void setEffectiveEndDate(Date effectiveEndDate) {
		this.effectiveEndDate = effectiveEndDate;
	}

	public boolean isAnswerOnce() {
		return answerOnce;
	}

	public void setAnswerOnce(boolean answerOnce) {
		this.answerOnce = answerOnce;
	}

	public List<Page> getPages() {
		return pages;
	}

	public void setPages(List<Page> pages) {
		this.pages = pages;
	}

	public List<Result> getResults() {
		return results;
	}

	public void setResults(List<Result> results) {
		this.results = results;
	}

	public String getDcrPath() {
		return dcrPath;
	}

	public void setDcrPath(String dcrPath) {
		this.dcrPath = dcrPath;
	}

	/**
	 * Check if the effective date has expired
	 * @return true or false
	 */
	public boolean isExpired() {
		return isExpired(new Date());
	}

	/**
	 * Check if the effective end date lies before the compare date
	 * @return true or false
	 */
	public boolean isExpired(Date compareDate) {
		// A null end date means the questionnaire never expires. The end instant itself is not yet
		// expired, because before is strict.
		if (effectiveEndDate != null && effectiveEndDate.before(compareDate)) {
			return true;
		}

		return false;
	}
	

	/**
	 * @return the saveResponses
	 */
	public boolean isSaveResponses() {
		return saveResponses;
	}

	/**
	 * @param saveResponses the saveResponses to set
	 */
	public void setSaveResponses(boolean saveResponses) {
		this.saveResponses = saveResponses;
	}

	/**
	 * @return the showQuizScore
	 */
	public boolean isShowQuizScore() {
		return showQuizScore;
	}

	/**
	 * @param showQuizScore the showQuizScore to set
	 */
	public void setShowQuizScore(boolean showQuizScore) {
		this.showQuizScore = showQuizScore;
	}

	/**
	 * 
	 * @return all referenced response ids
	 */
	public List<Integer> getResponseIds() {
		List<Integer> responseIds = new ArrayList<Integer>();
		// Assumes pages, questions and responses are all non-null; a null list at any level throws
		// NullPointerException. Duplicate ids are kept.
		for (Page page : getPages()) {
			for (Question question : page.getQuestions()) {
				for (Response response : question.getResponses()) {
					responseIds.add(new Integer(response.getResponseId()));
				}
			}
		}
		return responseIds;
	}

	/**
	 * 
	 * @param score
	 * @return the appropriate result
	 */
	public Result getScoreResult(double score) {
		Result result = null;
		Result currentResult = null;
		double max = 0;
		// Walks from the last result back to the first. Only thresholds above zero can be chosen,
		// since max starts at 0. On equal thresholds the later result in the list wins, because a
		// tie does not replace it. For example, with thresholds 0, 50 and 80, a score of 60 picks
		// 50 and a score of 10 falls back to the first result.
		for (int counter = results.size() - 1; counter >= 0; counter--) {
			currentResult = results.get(counter);
			// keep the result with the highest threshold the score reaches
			if (score >= currentResult.getScoreThreshold() && currentResult.getScoreThreshold() > max) {
				result = currentResult;
				max = currentResult.getScoreThreshold();
			}
		}
		if (result == null) {
			// Used when the score reaches no positive threshold. Throws if results is empty.
			result = results.get(0);
		}
		return result;		
	}

	/**
	 * 
	 * @return the first result with a negative score threshold, or null
	 */
	public Result getExpiredResult() {
		Result result = null;
		for (Result currentResult : getResults()) {
			// A negative threshold marks the message shown for an expired questionnaire; a score
			// can never reach it through getScoreResult.
			if (currentResult.getScoreThreshold() < 0 ) {
				result = currentResult;
				break;
			}
		}
		return result;
	}
}
