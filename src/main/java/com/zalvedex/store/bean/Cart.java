/*
 * Serializable cart bean holding the cart, customer and session ids, plus a set of CartItem lines
 * that can be added, removed or cleared.
 */
package com.zalvedex.store.bean;

import java.util.HashSet;
import java.util.Set;

/**
 * A shopping cart of a customer's session and its items.
 */
public class Cart extends BaseBean {
	private int cartId;
	private int customerId;
	private String sessionId;

	public int getCartId() {
		return cartId;
	}

	public void setCartId(int cartId) {
		this.cartId = cartId;
	}

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * A HashSet, so adding and removing go by CartItem's equals and hashCode. CartItem does not
	 * override them, so each object is its own entry and a clone counts as a separate line.
	 */
	private Set cartItems = new HashSet();

	public void addCartItem(CartItem cartItem) {
		cartItems.add(cartItem);
	}

	public void removeCartItem(CartItem cartItem) {
		cartItems.remove(cartItem);
	}

	public void removeAllCartItems() {
		cartItems.clear();
	}

	/**
	 * Returns the live set itself, so a caller's changes alter the cart.
	 */
	public Set getAllCartItem() {
		return cartItems;
	}
}
