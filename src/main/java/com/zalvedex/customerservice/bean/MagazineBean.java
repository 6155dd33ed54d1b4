/*
 * Holds the status of one magazine subscription: an abbreviation, service and credit statuses, and
 * the expiring issue's description and date. Every field starts null, and only the date is parsed
 * from text rather than stored as given.
 */
package com.zalvedex.customerservice.bean;

import com.zalvedex.bean.BaseBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MagazineBean extends BaseBean {

	private String magazineAbbreviation = null;
	private String serviceStatus = null;
	private String creditStatus = null;
	private String expiringIssueDescription = null;
	private Date expiringIssueDate = null;

	public MagazineBean() {
		super();
	}

	public void setMagazineAbbreviation(String inMagazineAbbreviation) {
		magazineAbbreviation = inMagazineAbbreviation;
	}

	public String getMagazineAbbreviation() {
		return magazineAbbreviation;
	}

	public void setServiceStatus(String inServiceStatus) {
		serviceStatus = inServiceStatus;
	}

	public String getServiceStatus() {
		return serviceStatus;
	}

	public void setCreditStatus(String inCreditStatus) {
		creditStatus = inCreditStatus;
	}

	public String getCreditStatus() {
		return creditStatus;
	}


	public void setExpiringIssueDescription(String inExpiringIssueDescription) {
		expiringIssueDescription = inExpiringIssueDescription;
	}

	public String getExpiringIssueDescription() {
		return expiringIssueDescription;
	}

    /**
     * Uses the same day, month-abbreviation and two-digit-year pattern as the gift bean. Null or
     * unparseable text is caught and sets the date back to null, replacing any earlier valid
     * value.
     */
    public void setExpiringIssueDate(String inExpiringIssueDate) {

		DateFormat df = new SimpleDateFormat("ddMMMyy");

		try {
			expiringIssueDate = df.parse(inExpiringIssueDate);
		} catch ( Exception e ) {
			expiringIssueDate = null;
		}
    }


	public Date getExpiringIssueDate() {
		return expiringIssueDate;
	}
}
