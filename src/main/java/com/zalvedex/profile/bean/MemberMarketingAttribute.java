/*
 * Hibernate-mapped bean for the value one member has for one marketing attribute.
 */
package com.zalvedex.profile.bean;

/**
 * The value of a marketing attribute for a member (member_marketing_attribute); a new one has no composite id until it is saved.
 */
public class MemberMarketingAttribute implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until the value is saved.
	 */
	private MemberMarketingAttributeCompositeId memberMarketingAttributeCompositeId;
	/**
	 * The member and the attribute are held directly as well as through the composite id.
	 */
	private Member member;
	private MarketingAttribute marketingAttribute;
	/**
	 * Always stored as a string; the attribute's ValueType tells how it is to be read.
	 */
	private String attributeValue;

	public MemberMarketingAttributeCompositeId getMemberMarketingAttributeCompositeId() {
		return memberMarketingAttributeCompositeId;
	}

	public void setMemberMarketingAttributeCompositeId(MemberMarketingAttributeCompositeId memberMarketingAttributeCompositeId) {
		this.memberMarketingAttributeCompositeId = memberMarketingAttributeCompositeId;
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

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}
}
