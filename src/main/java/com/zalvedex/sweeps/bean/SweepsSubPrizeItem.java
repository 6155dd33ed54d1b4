/*
 * Carries the data for one sub-prize item of a sweep as a serializable bean: several int ids,
 * image and description strings, start and end dates, and three boolean flags. Every field has a
 * getter and setter that store or return the value exactly as given, with no validation, so unset
 * ints read 0, strings null and booleans false.
 */
package com.zalvedex.sweeps.bean;

import java.io.Serializable;
import java.util.Date;

public class SweepsSubPrizeItem implements Serializable {
	
	/**
	 * Fixed serialization version; changing it stops earlier serialized items from deserializing.
	 */
	private static final long serialVersionUID = 1L;
	private int seqId;
	private int sourceId;
	private int sweepPrizeId;
	private int sweepSubPrizeItemId;	
	private int sweepEntryPointId;
	private String imageUri;
	private String subPrizeThumbnailImageUrl;
	private String subPrizePreviewImageUrl;
	private String sweepSubPrizeDescription;
	/**
	 * The date getters and setters hand out and keep the same Date objects, so a caller that
	 * mutates a returned or passed-in date also changes this item.
	 */
	private Date sweepStartDate;
	private Date sweepEndDate;
	private int sweepsCollectionId;
	/**
	 * The active, optIn and alive flags are independent; no setter here updates one from another,
	 * so each must be set on its own.
	 */
	private boolean active;
	private boolean optIn;
	/**
	 * The explicit false matches Java's default, so a new item starts not alive, just as active
	 * and optIn start false.
	 */
	private boolean alive = false;
	/**
	 * Held as a String, not a boolean, so it stays null until set.
	 */
	private String checkBoxEntry;
	/**
	 * Kept separate from sweepSubPrizeDescription; neither value is derived from the other.
	 */
	private String todaysFeaturePrizeDesc;
	

	public int getSeqId() {
		return seqId;
	}
	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}
	public int getSourceId() {
		return sourceId;
	}
	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}
	public int getSweepPrizeId() {
		return sweepPrizeId;
	}
	public void setSweepPrizeId(int sweepPrizeId) {
		this.sweepPrizeId = sweepPrizeId;
	}
	public int getSweepSubPrizeItemId() {
		return sweepSubPrizeItemId;
	}
	public void setSweepSubPrizeItemId(int sweepSubPrizeItemId) {
		this.sweepSubPrizeItemId = sweepSubPrizeItemId;
	}
	public int getSweepEntryPointId() {
		return sweepEntryPointId;
	}
	public void setSweepEntryPointId(int sweepEntryPointId) {
		this.sweepEntryPointId = sweepEntryPointId;
	}
	public String getImageUri() {
		return imageUri;
	}
	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}
	public String getSubPrizeThumbnailImageUrl() {
		return subPrizeThumbnailImageUrl;
	}
	public void setSubPrizeThumbnailImageUrl(String subPrizeThumbnailImageUrl) {
		this.subPrizeThumbnailImageUrl = subPrizeThumbnailImageUrl;
	}
	public String getSubPrizePreviewImageUrl() {
		return subPrizePreviewImageUrl;
	}
	public void setSubPrizePreviewImageUrl(String subPrizePreviewImageUrl) {
		this.subPrizePreviewImageUrl = subPrizePreviewImageUrl;
	}
	public String getSweepSubPrizeDescription() {
		return sweepSubPrizeDescription;
	}
	public void setSweepSubPrizeDescription(String sweepSubPrizeDescription) {
		this.sweepSubPrizeDescription = sweepSubPrizeDescription;
	}
	public Date getSweepStartDate() {
		return sweepStartDate;
	}
	public void setSweepStartDate(Date sweepStartDate) {
		this.sweepStartDate = sweepStartDate;
	}
	public Date getSweepEndDate() {
		return sweepEndDate;
	}
	public void setSweepEndDate(Date sweepEndDate) {
		this.sweepEndDate = sweepEndDate;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public boolean isOptIn() {
		return optIn;
	}
	public void setOptIn(boolean optIn) {
		this.optIn = optIn;
	}
	
	public boolean isAlive() {
		return alive;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}	
	
	public String getCheckBoxEntry() {
		return checkBoxEntry;
	}
	
	public void setCheckBoxEntry(String checkBoxEntry) {
		this.checkBoxEntry = checkBoxEntry;
	}
	
	public String getTodaysFeaturePrizeDesc() {
		return todaysFeaturePrizeDesc;
	}
	public void setTodaysFeaturePrizeDesc(String todaysFeaturePrizeDesc) {
		this.todaysFeaturePrizeDesc = todaysFeaturePrizeDesc;
	}
	public int getSweepsCollectionId() {
		return sweepsCollectionId;
	}
	public void setSweepsCollectionId(int sweepsCollectionId) {
		this.sweepsCollectionId = sweepsCollectionId;
	}
	

}
