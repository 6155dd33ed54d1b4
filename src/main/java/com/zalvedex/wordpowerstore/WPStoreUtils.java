package com.zalvedex.wordpowerstore;

import com.zalvedex.store.bean.Cart;
import com.zalvedex.store.bean.CartItem;
import com.zalvedex.wordpowerstore.bean.WPShippingRate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class WPStoreUtils{
	public WPStoreUtils(){}
	
	/**
	 * calculateCartQty
     * 
	 * Counts the total quantity of all items in the cart.
	 */
	public static int calculateCartQty(Cart oCart){
		int	nQty = 0;
		double nPrice = 0;
		Set itemSet = oCart.getAllCartItem();
		Iterator items = itemSet.iterator();
		while (items.hasNext()){
			CartItem item = (CartItem)items.next();
			nQty += item.getQuantity();			
		}
		return nQty;
	}
	/**
	 * calculateCartQtyForShipping
     * 
	 * Counts only the items with a non-zero price, to determine whether the order qualifies for shipping. A fully gifted order has its shipping waived.
	 */
	public static int calculateCartQtyForShipping(Cart oCart){
		int	nQty = 0;
		double nPrice = 0;
		Set itemSet = oCart.getAllCartItem();
		Iterator items = itemSet.iterator();
		while (items.hasNext()){
			CartItem item = (CartItem)items.next();
			// Zero-priced items are excluded, so a cart of only free items counts 0 for shipping.
			if (item.getPriceUnit() != 0.0){
				nQty += item.getQuantity();
			}			
		}
		return nQty;
	}
	/**
	 * calculateCartTotal
	 */
	public static double calculateCartTotal(Cart oCart){
		double nPrice = 0;
		Set itemSet = oCart.getAllCartItem();
		Iterator items = itemSet.iterator();
		while (items.hasNext()){
			CartItem item = (CartItem)items.next();
			// Uses unit price times quantity, so installment items count at full price here.
			nPrice += item.getPriceUnit() * item.getQuantity();			
		}
		return nPrice;
	}
	
	/**
	* calculates shipping based on order subtotal
	*/
	public static double calculateShipping(double pOrderTotal, ArrayList pShippingRates){
		double nShipping = 0;
		// A total of zero or less never incurs shipping.
		if (pOrderTotal>0){
			Iterator iterator = pShippingRates.iterator();
			while (iterator.hasNext()){
				WPShippingRate sr = (WPShippingRate)iterator.next();
				// Rates are scanned in list order and the first whose maximum covers the total
				// wins, so the list must be sorted by ascending maximum; a total above every
				// maximum gets 0.
				if (pOrderTotal <= sr.getOrderTotalMax()){
					nShipping = sr.getPrice();	
					break;
				}
			}
		}
		return nShipping;
	}	
}
