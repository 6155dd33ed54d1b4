package com.zalvedex.personalization.bean;

/**
 * What a targeter chose: an offer to show (outcome).
 */
public class OutcomeBean {
	private Integer outcomeId;
	/**
	 * Null when the outcome row has no offer, as OutcomeManager reads it.
	 */
	private Integer offerId;

	public Integer getOutcomeId() {
		return outcomeId;
	}

	public void setOutcomeId(Integer outcomeId) {
		this.outcomeId = outcomeId;
	}

	public Integer getOfferId() {
		return offerId;
	}

	public void setOfferId(Integer offerId) {
		this.offerId = offerId;
	}
}
