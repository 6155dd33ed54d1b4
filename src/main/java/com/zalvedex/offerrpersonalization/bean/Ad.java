package com.zalvedex.offerrpersonalization.bean;

import java.util.Date;

/**
 * An ad of the offer framework: shown in an ad slot between its start and end dates, leading to
 * its link.
 */
public class Ad implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int adId;
	/**
	 * An Integer, so an ad may have no link at all.
	 */
	private Integer linkId;
	/**
	 * The Date objects are stored as given, so changing one afterwards changes the ad.
	 */
	private Date startDate;
	private Date endDate;

	public int getAdId() {
		return adId;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public Integer getLinkId() {
		return linkId;
	}

	public void setLinkId(Integer linkId) {
		this.linkId = linkId;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

}
