package com.zalvedex.sweeps.bean;

import com.zalvedex.bean.ProfileBean;

/**
 * This class extends ProfileBean class and implements few more methods
 * related to sweeps module
 */

public class SweepsProfileBean extends ProfileBean {

	/**
	 * Both ids default to 0 until set.
	 */
	private int sepId;
	private int slpId;
	
	/**
	 * @return the sepId
	 */
	public int getSepId() {
		return sepId;
	}

	/**
	 * @param sepId the sepId to set
	 */
	public void setSepId(int sepId) {
		this.sepId = sepId;
	}

	/**
	 * @return the slpId
	 */
	public int getSlpId() {
		return slpId;
	}

	/**
	 * @param slpId the slpId to set
	 */
	public void setSlpId(int slpId) {
		this.slpId = slpId;
	}

}
