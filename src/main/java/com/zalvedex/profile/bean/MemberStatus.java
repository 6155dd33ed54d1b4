package com.zalvedex.profile.bean;

/**
 * The status of a member's subscription to a bundle (a value of member_bundle).
 */
public class MemberStatus implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The id is all this class holds. MemberContentOrderHandler sets it on a new instance to mark
	 * a subscription active.
	 */
	private int memberStatusId;

	public int getMemberStatusId() {
		return memberStatusId;
	}

	public void setMemberStatusId(int memberStatusId) {
		this.memberStatusId = memberStatusId;
	}
}
