/*
 * Keeps every field, the id, volume number and start date included, as a string, so no parsing or
 * format check happens here; the format is up to whoever fills and reads the bean.
 */
package com.zalvedex.awwfhm.bean;

/**
 * An issue of the magazine: its id, name, volume, start date and description.
 */
public class IssueBean extends BaseBean {
	private String issueId;
	private String issueName;
	private String volumeNo;
	private String startDate;
	private String issueDescription;

	public String getIssueId() {
		return issueId;
	}

	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}

	public String getIssueName() {
		return issueName;
	}

	public void setIssueName(String issueName) {
		this.issueName = issueName;
	}

	public String getVolumeNo() {
		return volumeNo;
	}

	public void setVolumeNo(String volumeNo) {
		this.volumeNo = volumeNo;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getIssueDescription() {
		return issueDescription;
	}

	public void setIssueDescription(String issueDescription) {
		this.issueDescription = issueDescription;
	}

}
