package com.zalvedex.content.questionnaire.bean;

/**
 * 
 * Allows user to store necessary information in session for poll results
 * 
 */
public class PollResultStorage {
	
	/** Retrieved statistic*/
	private Statistic statistic;
	
	/** Stored poll result*/
	private String resultText;	
	
	/** Indicator whether the referred poll has expired or not*/
	private boolean expired = false;
	
	/** Clear user poll result storage properties*/
	public void clear() {
		// Resets to an empty string rather than null so a view can print the text without a null
		// check.
		setResultText("");
		setExpired(false);
		setStatistic(null);
	}
	
	public Statistic getStatistic() {
		return statistic;
	}
	
	public void setStatistic(Statistic statistic) {
		this.statistic = statistic;
	}
	
	public String getResultText() {
		return resultText;
	}
	
	public void setResultText(String resultText) {
		this.resultText = resultText;
	}

	public boolean isExpired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	
}
