package com.zalvedex.hiu.action;

import org.apache.struts.validator.ValidatorForm;

/**
 * Carries the story the visitor voted for; validation rules come from the Struts Validator
 * configuration.
 */
public class HiuVoteForm extends ValidatorForm {
	
	private String votedForWichStory;

	/**
	 * @return Returns the votedForWichStory.
	 */
	public String getVotedForWichStory() {
		return votedForWichStory;
	}

	/**
	 * @param votedForWichStory The votedForWichStory to set.
	 */
	public void setVotedForWichStory(String votedForWichStory) {
		this.votedForWichStory = votedForWichStory;
	}
	
	

}
