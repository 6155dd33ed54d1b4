/*
 * Hibernate-mapped bean for a member's subscription to a bundle. It holds its status, whether it
 * renews automatically, its expiration date, and create and update dates.
 */
package com.zalvedex.profile.bean;

import java.util.Date;

/**
 * A member's subscription to a bundle (member_bundle); a new one has no composite id until it is saved.
 */
public class MemberBundle implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until the subscription is saved.
	 */
	private MemberBundleCompositeId memberBundleCompositeId;
	/**
	 * The member and bundle are held here as well as inside the composite id, and this class does
	 * not keep the two in step.
	 */
	private Member member;
	private Bundle bundle;
	private MemberStatus memberStatus;
	/**
	 * False by default.
	 */
	private boolean autoRenew;
	/**
	 * Kept alongside autoRenew; this class itself does not compare it with any date.
	 */
	private Date expirationDate;
	private Date createDate;
	private Date updateDate;

	public MemberBundleCompositeId getMemberBundleCompositeId() {
		return memberBundleCompositeId;
	}

	public void setMemberBundleCompositeId(MemberBundleCompositeId memberBundleCompositeId) {
		this.memberBundleCompositeId = memberBundleCompositeId;
	}

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public MemberStatus getMemberStatus() {
		return memberStatus;
	}

	public void setMemberStatus(MemberStatus memberStatus) {
		this.memberStatus = memberStatus;
	}

	public boolean isAutoRenew() {
		return autoRenew;
	}

	public void setAutoRenew(boolean autoRenew) {
		this.autoRenew = autoRenew;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
