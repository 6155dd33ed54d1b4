/*
 * Serializable holder describing one attachment entry of a form: its ID, validator and type IDs,
 * label, browse-file label, instruction text, owning formID and a sequence number; accessors read
 * or write fields with no checks.
 */
package com.zalvedex.rdi.submission.bean;

import java.io.Serializable;

/**
 * The <code>com.zalvedex.rdi.submission.bean.SubmittalFormAttachment<code>
 * 
 */
public class SubmittalFormAttachment implements Serializable {
   private int attachmentID;
   /**
    * Nullable Integers, unlike the int ID fields, so absent validator or type values read null.
    */
   private Integer attachmentValidatorID;
   private Integer attachmentType;
   private String attachmentLabel;
   private String browseFileLabel;
   private String imageInstructText;
   private int formID;
   /**
    * Primitive int here while SubmittableFormField uses Integer for sequenceNo, so an unset value
    * reads 0 in this bean and null there.
    */
   private int sequenceNo;
   
public Integer getAttachmentValidatorID() {
	return attachmentValidatorID;
}
public void setAttachmentValidatorID(Integer attachmentValidatorIID) {
	this.attachmentValidatorID = attachmentValidatorIID;
}
public Integer getAttachmentType() {
	return attachmentType;
}
public void setAttachmentType(Integer imageType) {
	this.attachmentType = imageType;
}
public String getAttachmentLabel() {
	return attachmentLabel;
}
public void setAttachmentLabel(String attachmentLable) {
	this.attachmentLabel = attachmentLable;
}
public String getBrowseFileLabel() {
	return browseFileLabel;
}
public void setBrowseFileLabel(String browseFileLabel) {
	this.browseFileLabel = browseFileLabel;
}
public String getImageInstructText() {
	return imageInstructText;
}
public void setImageInstructText(String imageInstructText) {
	this.imageInstructText = imageInstructText;
}
public int getFormID() {
	return formID;
}
public void setFormID(int formID) {
	this.formID = formID;
}
public int getSequenceNo() {
	return sequenceNo;
}
public void setSequenceNo(int sequenceNo) {
	this.sequenceNo = sequenceNo;
}
public int getAttachmentID() {
	return attachmentID;
}
public void setAttachmentID(int attachmentID) {
	this.attachmentID = attachmentID;
}
}
