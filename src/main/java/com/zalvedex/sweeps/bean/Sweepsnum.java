/*
 * Holds one record with an int id, a string value, a plan id, a status string, two further
 * identifiers, three dates and a session string, all exposed through plain getters and setters
 * that store values as given.
 */
package com.zalvedex.sweeps.bean;

import java.io.Serializable;
import java.util.Date;

public class Sweepsnum implements Serializable {
	private int sweepsnumId;
	/**
	 * Kept as a String separate from the int sweepsnumId, so its text, including any leading
	 * zeros, is stored exactly as set.
	 */
	private String sweepsnum;
	private int sweepsPlanId;
	/**
	 * Free text; nothing here limits it to a fixed set of values.
	 */
	private String status;
	private String epid;
	private int seId;
	/**
	 * The three dates are stored and returned as the same mutable Date objects, so changing one
	 * outside this object changes the record.
	 */
	private Date createDate;
	private Date modifyDate;
	private Date assignedDate;
	private String sessionId;
	
	public int getSweepsnumId() {
		return sweepsnumId;
	}
	public void setSweepsnumId(int sweepsnumId) {
		this.sweepsnumId = sweepsnumId;
	}
	public String getSweepsnum() {
		return sweepsnum;
	}
	public void setSweepsnum(String sweepsnum) {
		this.sweepsnum = sweepsnum;
	}
	public int getSweepsPlanId() {
		return sweepsPlanId;
	}
	public void setSweepsPlanId(int sweepsPlanId) {
		this.sweepsPlanId = sweepsPlanId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getEpid() {
		return epid;
	}
	public void setEpid(String epid) {
		this.epid = epid;
	}
	public int getSeId() {
		return seId;
	}
	public void setSeId(int seId) {
		this.seId = seId;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public Date getModifyDate() {
		return modifyDate;
	}
	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}
	public Date getAssignedDate() {
		return assignedDate;
	}
	public void setAssignedDate(Date assignedDate) {
		this.assignedDate = assignedDate;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
}
