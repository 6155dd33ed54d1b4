/*
 * Serializable session state shared by the two reset steps: EmailSubmitAction fills in the
 * address, question and member name, and ChallengeSubmitAction reads them and counts answer
 * attempts.
 */
package com.zalvedex.rd.action.forgotpassword;

import java.io.Serializable;

public class ForgotPasswordData implements Serializable {
	
	// session key name
	static final String FORGOT_PASSWORD_DATA = "forgotPasswordData";

	/**
	 * Used for the confirmation email and to find the member when the activity is logged.
	 */
	private String emailAddress;
	private String hintQuestion;
	private String memberName;
	/**
	 * Starts at 0 and is raised only by ChallengeSubmitAction, once per answer submission.
	 */
	private int attempts;	
	
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public String getHintQuestion() {
		return hintQuestion;
	}
	public void setHintQuestion(String hintQuestion) {
		this.hintQuestion = hintQuestion;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public int getAttempts() {
		return attempts;
	}
	public void setAttempts(int attempts) {
		this.attempts = attempts;
	}
}
