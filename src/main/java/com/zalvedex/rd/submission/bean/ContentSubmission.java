/*
 * A serializable bean for one content submission: who sent it (name parts, up to four address
 * lines, city, subdivision, region, country, postal code, phone, mobile, fax, email, account
 * number, date of birth), when it was created, the ids tying it to a type, a form, a content item
 * and an opt-status transaction, and a list of attachment URLs. Each getter returns its field as
 * stored and each setter stores its argument, with no checks.
 * ContentSubmissionManager.saveOrUpdateContentSubmission persists it through Hibernate.
 * SubmissionBodyManager.main reads getSubmissionId after that save to key a SubmissionBody.
 */
package com.zalvedex.rd.submission.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * ContentSubmission - Bean class
 *
 */
public class ContentSubmission implements Serializable{
	/**
	 * Primitive, so it reads 0 until set. A SubmissionBody copies this value as its own
	 * submissionId.
	 */
	private int submissionId;
	/**
	 * Boxed, unlike the int ids, so it can be null when unset, where the int ids read 0.
	 */
	private Integer submittableFormId;
    /**
     * Kept alongside submissionType, and neither setter updates the other, so callers must keep
     * the id and the object in agreement.
     */
    private int submissionTypeId;
    private SubmissionType submissionType;
    private String prefix;
    private String firstName;
    private String lastName;
    private String middleName;
    private String suffix;
    private String address1;
    private String address2;
    private String address3;
    private String address4;
    private String city;
    private String country;
    private String subdivision;
    private String postalCode;
    private String region;
    private String mobilePhone;
    private String accountNo;
    private String fax;
    private String phoneNumber;
    private String email;
    /**
     * The getters and setters for both dates hand over the Date object itself, so changing it
     * afterwards changes this bean too.
     */
    private Date dateOfBirth;
    private Date createdDate;
    /**
     * Primitive, so it reads 0 until a transaction id is set.
     */
    private int optStatusTransactionId;
    /**
     * Boxed like submittableFormId, so it may be null.
     */
    private Integer contentId;
    
    /**
     * Raw List, so nothing here fixes the element type. The getter and setter share the caller's
     * list instance rather than a copy.
     */
    private List attachmentURLs;
    
    public String getPrefix(){
        return prefix;
    }
    public String getAddress1(){
        return address1;
    }
    public String getAddress2(){
        return address2;
    }
    public String getAddress3(){
        return address3;
    }
    public String getCity(){
        return city;
    }
    public Date getCreatedDate(){
        return createdDate;
    }
    public Date getDateOfBirth(){
        return dateOfBirth;
    }
    public String getEmail(){
        return email;
    }
    public String getFax(){
        return fax;
    }
    public String getFirstName(){
        return firstName;
    }
    public String getLastName(){
        return lastName;
    }
    public String getMiddleName(){
        return middleName;
    }
    public String getPhoneNumber(){
        return phoneNumber;
    }
    public String getPostalCode(){
        return postalCode;
    }
    public int getSubmissionId(){
        return submissionId;
    }
    public SubmissionType getSubmissionType(){
        return submissionType;
    }
    public String getSuffix(){
        return suffix;
    }
    public String getRegion(){
        return region;
    }
    public String getMobilePhone(){
        return mobilePhone;
    }
    public String getAccountNo(){
        return accountNo;
    }
    
    public void setPrefix(final String prefix){
        this.prefix = prefix;
    }
    public void setAddress1(final String address1){
        this.address1 = address1;
    }
    public void setAddress2(final String address2){
        this.address2 = address2;
    }
    public void setAddress3(final String address3){
        this.address3 = address3;
    }
    public void setCity(final String city){
        this.city = city;
    }
    public void setCreatedDate(final Date createdDate){
        this.createdDate = createdDate;
    }
    public void setDateOfBirth(final Date dateOfBirth){
        this.dateOfBirth = dateOfBirth;
    }
    public void setEmail(final String email){
        this.email = email;
    }
    public void setFax(final String fax){ 
        this.fax = fax;
    }
    public void setFirstName(final String firstName){
        this.firstName = firstName;
    }
    public void setLastName(final String lastName){
        this.lastName = lastName;
    }
    public void setMiddleName(final String middleName){
        this.middleName = middleName;
    }
    public void setPhoneNumber(final String phoneNumber){
        this.phoneNumber = phoneNumber;
    }
    public void setPostalCode(final String postalCode){
        this.postalCode = postalCode;
    }
    public void setSubmissionId(final int submissionId){
        this.submissionId = submissionId;
    }
    public void setSubmissionType(final SubmissionType submissionType){
        this.submissionType = submissionType;
    }
    public void setSuffix(final String suffix){
        this.suffix = suffix;
    }   
    public String getCountry() {
        return country;
    }
    public String getSubdivision() {
        return subdivision;
    }
    public void setCountry(final String country) {
        this.country = country;
    }
    public void setSubdivision(final String subdivision) {
        this.subdivision = subdivision;
    }
    /**
     * Returns the stored id, not getSubmissionType().getSubmissionTypeId(), so the two can differ
     * if only one was set.
     */
    public int getSubmissionTypeId() {
        return submissionTypeId;
    }
    public void setSubmissionTypeId(final int submissionTypeId) {
        this.submissionTypeId = submissionTypeId;
    }
    public int getOptStatusTransactionId() {
        return optStatusTransactionId;
    }
    public void setOptStatusTransactionId(final int optStatusTransactionId) {
        this.optStatusTransactionId = optStatusTransactionId;
    }
    public String getAddress4() {
        return address4;
    }
    public void setAddress4(final String address4) {
        this.address4 = address4;
    }
    public void setRegion(final String region) {
        this.region = region;
    }
    public void setMobilePhone(final String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
    public void setAccountNo(final String accountNo) {
        this.accountNo = accountNo;
    }
    public Integer getContentId() {
        return contentId;
    }
    public void setContentId(final Integer contentId) {
        this.contentId = contentId;
    }
	public Integer getSubmittableFormId() {
		return submittableFormId;
	}
	public void setSubmittableFormId(final Integer submittableFormId) {
		this.submittableFormId = submittableFormId;
	}
	
	public List getAttachmentURLs() {
		return attachmentURLs;
	}
	public void setAttachmentURLs(final List attachmentURLs) {
		this.attachmentURLs = attachmentURLs;
	}
}
