/*
 * Serializable holder for the settings of one submittable form: file name, email list, page labels
 * and texts, an expiry date, an email subject, and validator, type and label values for an
 * attachment and for typed content. Every accessor reads or writes one field without checks, so
 * whatever sets these values owns their validity. formID and countryProfileID are primitive ints
 * that read 0 when unset, while the Integer, Character and Date fields read null.
 */
package com.zalvedex.rdi.submission.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * The <code>com.zalvedex.rdi.submission.bean.SubmittableForm.SubmittableForm<code>
 * 
 * 
 */
public class SubmittableForm implements Serializable{

	private String fileName;
	private int countryProfileID;
	private String emailList;
	private String description;
	private String pageTitle;
	/**
	 * Nullable Character; this class enforces no range of header type codes.
	 */
	private Character headerType;
	private String browseFileLabel;
	/**
	 * Integer so a missing limit is null; the limit is only stored here, and nothing in this class
	 * measures submitted text against it.
	 */
	private Integer contentSubmissionCharLimit;
	private String altMethodsText;
	private String rulesText;
	private String resetLabel;
	private String altPhoneMethodText;
	private String submitLabel;
	private String altFaxMethodText;
	private String returnTopText;
	private String altMailMethodText;
	private String introText;
	private String closingCopyText;
	/**
	 * The setter stores the given Date reference and the getter returns it, so changing that Date
	 * object later also changes this form's expiry.
	 */
	private Date expireDate;
	private String emailSubject;
	/**
	 * Reached through getAttachmentValidatorID and setAttachmentValidatorID; JavaBeans
	 * introspection names properties from accessors, so the property is attachmentValidatorID and
	 * callers using the field's spelling will not find it.
	 */
	private Integer attachementValidatorID;
	private Integer attachmentType;
	/**
	 * Likewise exposed as the attachmentLabel property through getAttachmentLabel and
	 * setAttachmentLabel.
	 */
	private String attachementLabel;
	private Integer contentValidatorID;
	private Integer contentType;
	private String contentLabel;
	/**
	 * The other beans of this package carry an int formID too; nothing here checks that the values
	 * match.
	 */
	private int formID;
	
	public String getFileName() {
		return fileName;
	}

	public String getEmailList() {
		return emailList;
	}

	public String getDescription() {
		return description;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public Character getHeaderType() {
		return headerType;
	}

	public String getBrowseFileLabel() {
		return browseFileLabel;
	}

	public Integer getContentSubmissionCharLimit() {
		return contentSubmissionCharLimit;
	}

	public String getAltMethodsText() {
		return altMethodsText;
	}

	public String getRulesText() {
		return rulesText;
	}

	public String getResetLabel() {
		return resetLabel;
	}

	public String getAltPhoneMethodText() {
		return altPhoneMethodText;
	}

	public String getSubmitLabel() {
		return submitLabel;
	}

	public String getAltFaxMethodText() {
		return altFaxMethodText;
	}

	public String getReturnTopText() {
		return returnTopText;
	}

	public String getAltMailMethodText() {
		return altMailMethodText;
	}

	public String getIntroText() {
		return introText;
	}

	public String getClosingCopyText() {
		return closingCopyText;
	}

	public Date getExpireDate() {
		return expireDate;
	}

	public String getEmailSubject() {
		return emailSubject;
	}

	public Integer getAttachmentValidatorID() {
		return attachementValidatorID;
	}

	public Integer getAttachmentType() {
		return attachmentType;
	}

	public String getAttachmentLabel() {
		return attachementLabel;
	}

	public Integer getContentValidatorID() {
		return contentValidatorID;
	}

	public Integer getContentType() {
		return contentType;
	}

	public String getContentLabel() {
		return contentLabel;
	}

	public void setFileName(String formIdentifier) {
		this.fileName = formIdentifier;
	}

	public void setEmailList(String emailList) {
		this.emailList = emailList;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public void setHeaderType(Character headerType) {
		this.headerType = headerType;
	}

	public void setBrowseFileLabel(String badappleLabel) {
		this.browseFileLabel = badappleLabel;
	}

	/**
	 * Accepts null to clear the limit, since the field is an Integer.
	 */
	public void setContentSubmissionCharLimit(
			Integer contentSubmissionLimit) {
		this.contentSubmissionCharLimit = contentSubmissionLimit;
	}

	public void setAltMethodsText(String altMethodsInstructText) {
		this.altMethodsText = altMethodsInstructText;
	}

	public void setRulesText(String rulesText) {
		this.rulesText = rulesText;
	}

	public void setResetLabel(String resetButtonLabel) {
		this.resetLabel = resetButtonLabel;
	}

	public void setAltPhoneMethodText(String altPhoneMethodText) {
		this.altPhoneMethodText = altPhoneMethodText;
	}

	public void setSubmitLabel(String submitButtonLabel) {
		this.submitLabel = submitButtonLabel;
	}

	public void setAltFaxMethodText(String altFaxMethodText) {
		this.altFaxMethodText = altFaxMethodText;
	}

	public void setReturnTopText(String returnToTopTextLabel) {
		this.returnTopText = returnToTopTextLabel;
	}

	public void setAltMailMethodText(String altMailMethodText) {
		this.altMailMethodText = altMailMethodText;
	}

	public void setIntroText(String introText) {
		this.introText = introText;
	}

	public void setClosingCopyText(
			String closingCopyText) {
		this.closingCopyText = closingCopyText;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}

	public void setEmailSubject(
			String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public void setAttachmentValidatorID(
			Integer attachmentValidatorID) {
		this.attachementValidatorID = attachmentValidatorID;
	}

	public void setAttachmentType(Integer attachmentType) {
		this.attachmentType = attachmentType;
	}

	public void setAttachmentLabel(
			String attachmentLabel) {
		this.attachementLabel = attachmentLabel;
	}

	public void setContentValidatorID(Integer contentValidatorID) {
		this.contentValidatorID = contentValidatorID;
	}

	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}

	public void setContentLabel(String contentLabel) {
		this.contentLabel = contentLabel;
	}

	/**
	 * A stored 0 and a never-set countryProfileID look the same to callers, because the field is a
	 * primitive int.
	 */
	public int getCountryProfileID() {
		return countryProfileID;
	}

	public void setCountryProfileID(int countryProfileID) {
		this.countryProfileID = countryProfileID;
	}

	public int getFormID() {
		return formID;
	}

	public void setFormID(int formID) {
		this.formID = formID;
	}
}
