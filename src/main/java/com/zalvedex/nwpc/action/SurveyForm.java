/*
 * Struts validator form bean holding the twelve survey answers as strings, one property per
 * question. Struts fills it from request parameters by property name, and SurveyAction reads it
 * through the getters. Because ValidatorForm is the base class, validation rules registered under
 * this form's name can check fields before the action runs. Every field starts null and stays null
 * for any parameter the request omits.
 */
package com.zalvedex.nwpc.action;

import org.apache.struts.validator.ValidatorForm;

public class SurveyForm extends ValidatorForm{
	
	/**
	 * Free-text comments, passed to the survey manager at index 8.
	 */
	private String comments;
	/**
	 * overallExperience through enjoyParticipating go to indices 0 to 3 in declaration order.
	 */
	private String overallExperience;
	private String receivedContestMaterial;
	private String clearInstructions;
	private String enjoyParticipating;
	/**
	 * Passed at index 4, with its why-not follow-up at index 5.
	 */
	private String amountOfTime;
	/**
	 * The property name has a lower-case "of", so the request parameter and any validation rule
	 * must use amountofTimeWhyNot for Struts to bind it.
	 */
	private String amountofTimeWhyNot;
	/**
	 * questionsChallenging and its why-not follow-up go to indices 6 and 7.
	 */
	private String questionsChallenging;
	private String questionsChallengingWhyNot;
	/**
	 * The last three fields go to indices 9, 10 and 11 in declaration order.
	 */
	private String whatMonthCompetitionConducted;
	private String goodTimeToConductChallenge;
	private String whatMonthIsBest;	

    /**
     * Getter and setter pairs follow JavaBean naming so Struts can bind and re-render each
     * property; a getter returns null until its setter runs.
     */
    public String getWhatMonthIsBest() {
		return whatMonthIsBest;
	}

	public void setWhatMonthIsBest(String whatMonthIsBest) {
		this.whatMonthIsBest = whatMonthIsBest;
	}
    
	public String getGoodTimeToConductChallenge() {
		return goodTimeToConductChallenge;
	}

	public void setGoodTimeToConductChallenge(String goodTimeToConductChallenge) {
		this.goodTimeToConductChallenge = goodTimeToConductChallenge;
	}
 
	public String getWhatMonthCompetitionConducted() {
		return whatMonthCompetitionConducted;
	}

	public void setWhatMonthCompetitionConducted(
			String whatMonthCompetitionConducted) {
		this.whatMonthCompetitionConducted = whatMonthCompetitionConducted;
	}

	public String getComments() {
        return comments;
    }
    
    public void setComments(String comments) {
        this.comments = comments;
    }
    
    public String getOverallExperience() {
        return overallExperience;
    }
    
    public void setOverallExperience(String overallExperience) {
        this.overallExperience = overallExperience;
    }
    
    public String getReceivedContestMaterial() {
        return receivedContestMaterial;
    }
    
    public void setReceivedContestMaterial(String receivedContestMaterial) {
        this.receivedContestMaterial = receivedContestMaterial;
    }
    
    public String getClearInstructions() {
        return clearInstructions;
    }
    
    public void setClearInstructions(String clearInstructions) {
        this.clearInstructions = clearInstructions;
    }
    
    public String getEnjoyParticipating() {
        return enjoyParticipating;
    }
    
    public void setEnjoyParticipating(String enjoyParticipating) {
        this.enjoyParticipating = enjoyParticipating;
    }
    
    public String getAmountOfTime() {
        return amountOfTime;
    }
    
    public void setAmountOfTime(String amountOfTime) {
        this.amountOfTime = amountOfTime;
    }
   
    public String getAmountofTimeWhyNot() {
        return amountofTimeWhyNot;
    }
    
    public void setAmountofTimeWhyNot(String amountofTimeWhyNot) {
        this.amountofTimeWhyNot = amountofTimeWhyNot;
    }
    
    public String getQuestionsChallenging() {
        return questionsChallenging;
    }
    
    public void setQuestionsChallenging(String questionsChallenging) {
        this.questionsChallenging =questionsChallenging;
    }
    
    public String getQuestionsChallengingWhyNot() {
        return questionsChallengingWhyNot;
    }
    
    public void setQuestionsChallengingWhyNot(String questionsChallengingWhyNot) {
        this.questionsChallengingWhyNot =questionsChallengingWhyNot;
    }
  
}
