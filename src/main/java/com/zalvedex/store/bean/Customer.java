package com.zalvedex.store.bean;

/**
 * A customer of a store, known by the cart cookie.
 */
public class Customer extends BaseBean {
	/**
	 * Ids are primitive ints, so an unset id reads as 0, not null.
	 */
	private int customerId;
	private int storeId;

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

}
