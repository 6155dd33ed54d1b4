/*
 * Composite key pairing a member with a marketing attribute. Equality and hashing use only the two
 * numeric ids, so keys that hold different object instances with the same ids match. Both fields
 * must be set on both keys before equals or hashCode is called.
 */
package com.zalvedex.profile.bean;

/**
 * The key of a member's marketing attribute: the member and the attribute.
 */
public class MemberMarketingAttributeCompositeId implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private Member member;
	private MarketingAttribute marketingAttribute;

	public boolean equals(Object o) {
		if (!(o instanceof MemberMarketingAttributeCompositeId)) {
			return false;
		}
		MemberMarketingAttributeCompositeId other = (MemberMarketingAttributeCompositeId) o;
		return member.getMemberId() == other.member.getMemberId()
			&& marketingAttribute.getMarketingAttributeId() == other.marketingAttribute.getMarketingAttributeId();
	}

	public int hashCode() {
		// For example, member id 7 with attribute id 3 hashes to 7 * 31 + 3 = 220.
		return member.getMemberId() * 31 + marketingAttribute.getMarketingAttributeId();
	}

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public MarketingAttribute getMarketingAttribute() {
		return marketingAttribute;
	}

	public void setMarketingAttribute(MarketingAttribute marketingAttribute) {
		this.marketingAttribute = marketingAttribute;
	}
}
