/*
 * Cart subtype that adds or removes RDYFCartItem entries directly in the list the inherited
 * getAllCartItem returns.
 */
package com.zalvedex.rdyfstore.bean;

import com.zalvedex.store.bean.Cart;

public class RDYFCart extends Cart {

	public void addCartItem(RDYFCartItem cartItem){
		this.getAllCartItem().add(cartItem);
	}

	public void removeCartItem(RDYFCartItem cartItem){
		this.getAllCartItem().remove(cartItem);
	}
}
