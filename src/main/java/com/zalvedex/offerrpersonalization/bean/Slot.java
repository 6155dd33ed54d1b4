package com.zalvedex.offerrpersonalization.bean;

/**
 * A slot of a page that shows an offer or an ad (by its slot type), chosen by its targeter.
 */
public class Slot implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * Decides whether the slot shows an offer or an ad.
	 */
	private int slotTypeId;
	/**
	 * Null when the slot has no targeter, unlike the int ids above.
	 */
	private Integer targeterId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSlotTypeId() {
		return slotTypeId;
	}

	public void setSlotTypeId(int slotTypeId) {
		this.slotTypeId = slotTypeId;
	}

	public Integer getTargeterId() {
		return targeterId;
	}

	public void setTargeterId(Integer targeterId) {
		this.targeterId = targeterId;
	}

}
