/*
 * Holds one gift's details: recipient names, the expiring issue, an order number and a balance.
 * Most properties are stored as given, but the expiry date and the balance arrive as text and are
 * parsed on the way in, so bad input stores a fallback value instead of throwing.
 */
package com.zalvedex.customerservice.bean;

import com.zalvedex.bean.BaseBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GiftBean extends BaseBean {

	private String recipientFullName;
	private String recipientFirstName;
	private String recipientLastName;
	private String expiringIssueDescription;
	private Date expiringIssueDate;
	private String orderNumber;
	private double balance;

    public GiftBean() {

    }

    public String getRecipientFullName() {

	    return recipientFullName;
    }

    public void setRecipientFullName(String inRecipientFullName) {

	    recipientFullName = inRecipientFullName;
    }

    public String getRecipientFirstName() {

	    return recipientFirstName;
    }

    public void setRecipientFirstName(String inRecipientFirstName) {

	    recipientFirstName = inRecipientFirstName;
    }

    public String getRecipientLastName() {

	    return recipientLastName;
    }

    public void setRecipientLastName(String inRecipientLastName) {

	    recipientLastName = inRecipientLastName;
    }

    public String getExpiringIssueDescription() {

	    return expiringIssueDescription;
    }

    public void setExpiringIssueDescription(String inExpiringIssueDescription) {

	    expiringIssueDescription = inExpiringIssueDescription;
    }

    public Date getExpiringIssueDate() {

	    return expiringIssueDate;
    }

    /**
     * Expects two day digits, a month abbreviation in the default locale and two year digits. A
     * new formatter is built on each call. Null or unparseable text is caught and leaves the date
     * null.
     */
    public void setExpiringIssueDate(String inExpiringIssueDate) {

		DateFormat df = new SimpleDateFormat("ddMMMyy");

		try {
			expiringIssueDate = df.parse(inExpiringIssueDate);
		} catch ( Exception e ) {
			expiringIssueDate = null;
		}
    }

    public String getOrderNumber() {

	    return orderNumber;
    }

    public void setOrderNumber(String inOrderNumber) {

	    orderNumber = inOrderNumber;
    }

    public double getBalance() {

	    return balance;
    }

    /**
     * Text such as "12.50" is stored as 12.5. Null, empty or non-numeric text is caught and stores
     * 0, which then cannot be told apart from a real zero balance.
     */
    public void setBalance(String inBalance) {

		try {
			balance = Double.parseDouble(inBalance);
		} catch ( Exception e ) {
			balance = 0;
		}
    }
}
