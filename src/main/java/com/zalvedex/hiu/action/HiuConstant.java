package com.zalvedex.hiu.action;

public class HiuConstant {
	
	/**
	 * Survey id under which contest submissions are stored.
	 */
	public static final int SURVEY_ID = 8;
	/**
	 * Survey id under which story votes are stored.
	 */
	public static final int SURVEY_VOTE_ID = 9;
	/**
	 * Number of answer slots a submission fills, indexes 0 to 14.
	 */
	public static final int NUMBER_QUESTION = 15;
	
	/*
	 * Id of the e-mail template for contest submissions
	 * */
	public static final String TEMPLATE_ID = "1071";
	
	public static final String ACTION_SUCCESS = "success";
	
	public static final String ACTION_FAILURE = "failure";
}
