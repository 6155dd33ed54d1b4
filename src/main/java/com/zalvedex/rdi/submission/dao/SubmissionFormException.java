/*
 * Checked exception the submission DAO managers throw when a Hibernate lookup fails, with the four
 * usual Exception constructors.
 */
package com.zalvedex.rdi.submission.dao;

public class SubmissionFormException extends Exception {

	public SubmissionFormException() {
		super();
	}
	
	public SubmissionFormException(String message) {
		super(message);
	}
	
	public SubmissionFormException(String message, Throwable cause) {
		super(message,cause);
	}
	
	public SubmissionFormException(Throwable cause) {
		super(cause);
		
	}

}
