package com.zalvedex.rdyfstore.bean;

import com.zalvedex.store.bean.CartItem;

/**
 * A line of an RDYF store cart, with the RDYF SKU it was added from.
 */
public class RDYFCartItem extends CartItem {
	/**
	 * Held apart from the inherited sku. Setting one does not set the other.
	 */
	private RDYFCategorySku rdyfSku;

	public RDYFCategorySku getRDYFSku() {
		return rdyfSku;
	}

	public void setRDYFSku(RDYFCategorySku rdyfSku) {
		this.rdyfSku = rdyfSku;
	}

}
