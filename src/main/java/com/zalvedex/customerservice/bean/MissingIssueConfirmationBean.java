/*
 * Extends the confirmation bean with the publication, issue, year and issue type of a
 * missing-issue report. The two int fields read 0 until they are set.
 */
package com.zalvedex.customerservice.bean;

public class MissingIssueConfirmationBean extends ConfirmationBean {

	private String publication = null;
	private String issue = null;
	/**
	 * Stored exactly as given, with no range check.
	 */
	private int year;
	private int issueType;

	public MissingIssueConfirmationBean() {
		super();
	}

	public void setPublication(String inPublication) {
		publication = inPublication;
	}

	public String getPublication() {
		return publication;
	}

	public void setIssue(String inIssue) {
		issue = inIssue;
	}

	public String getIssue() {
		return issue;
	}

	public void setYear(int inYear) {
		year = inYear;
	}

	public int getYear() {
		return year;
	}

    public void setIssueType(int inIssueType) {
	    issueType = inIssueType;
    }

    public int getIssueType() {
	    return issueType;
    }
}
