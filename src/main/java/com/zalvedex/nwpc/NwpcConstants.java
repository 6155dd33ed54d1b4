/*
 * Shared names and numbers for the nwpc actions: forward names passed to mapping.findForward,
 * session attribute keys, a source id and two address type codes.
 */
package com.zalvedex.nwpc;

public class NwpcConstants {
	
	/**
	 * These must match forward names in the Struts config.
	 */
	public final static String ACTION_SUCCESS = "success";
	public final static String ACTION_FAILURE = "failure";

	// session constants
	public final static String SESSION_CURRENT_USER = "currentUser";
	public final static String SESSION_SURVEY_QUESTIONS = "surveyQuestions";
	public final static String SESSION_STATE_CODES = "stateCodes";
	public final static String SESSION_DAYS = "days";
	public final static String SESSION_MONTHS = "months";
	public final static String SESSION_YEARS = "years";
	public final static String SESSION_RELATIONSHIPS = "relationships";
	public final static String SESSION_FUTURE_YEARS = "futureyears";
	/**
	 * The open-CSR actions also use this as a form-bean name when they look up its config.
	 */
	public final static String SESSION_CSR_PASSWORD_FORM = "csrPasswordForm";
	public final static String SESSION_NEW_REGISTRATION = "newRegistration";
	
	public final static int NWPC_SOURCE_ID = 109;

	public final static int NWPC_SCHOOL_ADDRESS_TYPE = 12;
	public final static int NWPC_STUDENT_ADDRESS_TYPE = 13;
}
