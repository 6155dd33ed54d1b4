package com.zalvedex.rd.tableofcontents.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Issue entry that is ordered by issue date only.
 */
public class TableOfContent implements Comparable, Serializable{
	private Date issueDate;
	private int issueContentId;
	
	/**
	 * @return Returns the issueContentId.
	 */
	public int getIssueContentId() {
		return issueContentId;
	}
	/**
	 * @param issueContentId The issueContentId to set.
	 */
	public void setIssueContentId(int issueContentId) {
		this.issueContentId = issueContentId;
	}
	
	/**
	 * @return Returns the issueDate.
	 */
	public Date getIssueDate() {
		return issueDate;
	}
	/**
	 * @param issueDate The issueDate to set.
	 */
	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}
	
	private String issueTitle;
	/**
	 * @return Returns the issueTitle.
	 */
	public String getIssueTitle() {
		return issueTitle;
	}
	/**
	 * @param issueTitle The issueTitle to set.
	 */
	public void setIssueTitle(String issueTitle) {
		this.issueTitle = issueTitle;
	}
	/**
	 * @param issueDate
	 * @param issueContentId
	 * @param issueTitle
	 */
	public TableOfContent(Date issueDate, int issueContentId, String issueTitle) {
		this.issueDate = issueDate;
		this.issueContentId = issueContentId;
		this.issueTitle = issueTitle;
	}
	
	public TableOfContent() {
	}
	
/**
 * Equal dates compare as 0 whatever the content id or title. A null issueDate on this side throws
 * NullPointerException, and a non-TableOfContent argument throws ClassCastException.
 */
public int compareTo(Object o) {
		
		TableOfContent t2 = (TableOfContent)o;
		
		if(this.issueDate.equals(t2.getIssueDate()))
			return 0;
		else if (this.issueDate.after(t2.getIssueDate()))
			return 1;
		else
			return -1;
		
	}
}
