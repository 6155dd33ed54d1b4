package com.zalvedex.admintools.rdstorecs.view;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This OrderView Class implements the Serializable interface.
 * 
 *
 */
public class OrderView implements Serializable {

	private int orderId;
	private ArrayList orderValues;

	/**
	 * Returns the orderId.
	 * @return int
	 */
	public int getOrderId() {
		return orderId;
	}

	/**
	 * Returns the orderValues.
	 * @return ArrayList
	 */
	public ArrayList getOrderValues() {
		// Returns the stored list itself, so changes made by the caller affect this view.
		return orderValues;
	}

	/**
	 * Sets the orderId.
	 * @param orderId The orderId to set
	 */
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	/**
	 * Sets the orderValues.
	 * @param orderValues The orderValues to set
	 */
	public void setOrderValues(ArrayList orderValues) {
		this.orderValues = orderValues;
	}

	/**
	 * Returns the selected order values.
	 * 
	 * @param index
	 * @return Object
	 */
	public Object getOrderValues(int index) {
		// Throws NullPointerException if no values were set, and IndexOutOfBoundsException for an
		// index outside the row.
		return orderValues.get(index);
	}

}
