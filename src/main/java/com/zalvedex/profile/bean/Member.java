/*
 * Hibernate-mapped bean for a registered member, holding login data, hint, password expiry and
 * personal info. It also owns three sets: emails, bundle subscriptions and marketing attribute
 * values. ProfileManager reads the primary email and the expiry date from it.
 */
package com.zalvedex.profile.bean;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A registered member: login, hint, emails, bundles, marketing attributes and info (member).
 */
public class Member implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int memberId;
	private String memberName;
	private String password;
	private String question;
	private String answer;
	/**
	 * Null means the password never counts as expired.
	 */
	private Date passwordExpirationDate;
	private String guid;
	private String ipAddress;
	private Date createDate;
	private Integer optStatusTransactionId;
	private MemberInfo memberInfo;
	/**
	 * All three sets start empty so the add methods can be used at once.
	 */
	private Set emails = new HashSet();
	private Set memberBundles = new HashSet();
	private Set memberMarketingAttributes = new HashSet();

	/**
	 * Adds an email to the member, so that the email row belongs to the member.
	 */
	public void addEmail(Email email) {
		// The id is copied at call time, so add emails after the member id is set; a later
		// setMemberId does not change emails already added.
		email.setMemberProfileId(new Integer(memberId));
		emails.add(email);
	}

	/**
	 * The bundle's member is not set here; the caller must set it.
	 */
	public void addMemberBundle(MemberBundle memberBundle) {
		memberBundles.add(memberBundle);
	}

	public void addMemberMarketingAttribute(MemberMarketingAttribute memberMarketingAttribute) {
		memberMarketingAttributes.add(memberMarketingAttribute);
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public Date getPasswordExpirationDate() {
		return passwordExpirationDate;
	}

	public void setPasswordExpirationDate(Date passwordExpirationDate) {
		this.passwordExpirationDate = passwordExpirationDate;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Integer getOptStatusTransactionId() {
		return optStatusTransactionId;
	}

	public void setOptStatusTransactionId(Integer optStatusTransactionId) {
		this.optStatusTransactionId = optStatusTransactionId;
	}

	public MemberInfo getMemberInfo() {
		return memberInfo;
	}

	public void setMemberInfo(MemberInfo memberInfo) {
		this.memberInfo = memberInfo;
	}

	public Set getEmails() {
		return emails;
	}

	public void setEmails(Set emails) {
		// Replaces the whole set, so emails added before are dropped.
		this.emails = emails;
	}

	public Set getMemberBundles() {
		return memberBundles;
	}

	public void setMemberBundles(Set memberBundles) {
		this.memberBundles = memberBundles;
	}

	public Set getMemberMarketingAttributes() {
		return memberMarketingAttributes;
	}

	public void setMemberMarketingAttributes(Set memberMarketingAttributes) {
		this.memberMarketingAttributes = memberMarketingAttributes;
	}
}
