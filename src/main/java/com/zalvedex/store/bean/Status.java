package com.zalvedex.store.bean;

/**
 * A SKU status of a store (available, sold out, ...), with its text in the store's language.
 */
public class Status extends BaseBean {
	private Integer statusId;
	private Integer storeId;
	/**
	 * This field shares the class's name. descriptionLocal is its text in the store's language.
	 */
	private String status;
	private String descriptionLocal;

	public Integer getStatusId() {
		return statusId;
	}

	public void setStatusId(Integer statusId) {
		this.statusId = statusId;
	}

	public Integer getStoreId() {
		return storeId;
	}

	public void setStoreId(Integer storeId) {
		this.storeId = storeId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDescriptionLocal() {
		return descriptionLocal;
	}

	public void setDescriptionLocal(String descriptionLocal) {
		this.descriptionLocal = descriptionLocal;
	}

}
