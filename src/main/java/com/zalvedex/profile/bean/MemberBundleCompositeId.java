/*
 * Composite key of a member's bundle subscription, built from the member and the bundle. Its
 * equality and hash use only their ids.
 */
package com.zalvedex.profile.bean;

/**
 * The key of a member's bundle: the member and the bundle.
 */
public class MemberBundleCompositeId implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private Member member;
	private Bundle bundle;

	/**
	 * Two keys are equal when their member ids and bundle ids match, whatever the object identity.
	 * Both member and bundle must be set on both keys before this is called.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof MemberBundleCompositeId)) {
			return false;
		}
		MemberBundleCompositeId other = (MemberBundleCompositeId) o;
		return member.getMemberId() == other.member.getMemberId() && bundle.getBundleId() == other.bundle.getBundleId();
	}

	/**
	 * Consistent with equals, because it uses only the same two ids; for example, member 5 and
	 * bundle 2 give 5 * 31 + 2 = 157.
	 */
	public int hashCode() {
		return member.getMemberId() * 31 + bundle.getBundleId();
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
}
