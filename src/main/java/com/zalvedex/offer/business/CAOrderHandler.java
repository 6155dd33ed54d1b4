package com.zalvedex.offer.business;

import com.zalvedex.commerce.order.AddressDetails;
import com.zalvedex.commerce.order.E20OrderHandler;
import com.zalvedex.commerce.order.MarketingKeyData;
import com.zalvedex.commerce.order.Order;
import com.zalvedex.commerce.order.OrderItem;
import com.zalvedex.commerce.order.OrderItemGroup;
import com.zalvedex.commerce.order.OrderMarketingData;

import java.util.Date;

/**
 * CAOrderHandler class inserts an order into the database for ROC order
 *
 */

public class CAOrderHandler {

	/**
	 * Payment type ids compared against PaymentInfo.getPaymentTypeId(); only BILL_PAYMENT_TYPE is
	 * tested, so any other value, including CC_PAYMENT_TYPE, is treated as a paid order.
	 */
	public static final int BILL_PAYMENT_TYPE = 1;
	public static final int CC_PAYMENT_TYPE = 2;
	public static final int PAID_CATALOGUE_ORDER = 7010;
	public static final int UNPAID_CATALOGUE_ORDER = 7020;
	public static final int PAID_NON_GIFT_ORDER = 7030;
	public static final int UNPAID_NON_GIFT_ORDER = 7040;

	/**
	 * <p>
	 * Writes the catalog order details through the E20OrderHandler
	 * </p>
	 *
	 * @param order
	 *            is the instance of Order Object to be inserted
	 * @return true or false
	 */

	public boolean insertCAOrder(Order order) {
		// Builds one shared marketing data and address record for the whole order, stamps every
		// item of the first item group, then hands the order to E20OrderHandler; the return value
		// is whatever insertOrder reports.
		int orderId = 0;

		OrderMarketingData orderMarketingData = new OrderMarketingData();

		AddressDetails addressDetails = new AddressDetails();

		System.out.println("Inside CAOrderHandler order.getOrderItemGroups()[0].getOrderItems().length "
				+ order.getOrderItemGroups()[0].getOrderItems().length);

		// Only the first item group is processed; an order with no groups fails here with an index
		// exception.
		OrderItemGroup orderItemGroup = order.getOrderItemGroups()[0];

		int numOrderItems = orderItemGroup.getOrderItems().length;

		OrderItem orderItem = null;

		String promoKey = null;

		int paymentType = 0;

		int topsTransactionCode = 0;

		for (int i = 0; i < numOrderItems; i++) {
			orderItem = orderItemGroup.getOrderItems()[i];

			promoKey = orderItem.getPromoKey();

			System.out.println("Inside CAOrderHandler orderItem.getPromoKey() " + orderItem.getPromoKey());

			// Marketing data is shared by the order, so each pass overwrites the transaction code
			// and date; the last item's promo key decides the code stored.
			paymentType = order.getPaymentInfo().getPaymentTypeId();

			topsTransactionCode = deriveTopsTransactionCode(promoKey, paymentType);

			orderMarketingData.setOrderDate(new Date());
			orderMarketingData.setTopsTransactCode(topsTransactionCode);

			orderMarketingData.setSource("NA_INT");

			addressDetails.setLanguage("EN");

			// Every item gets the same fixed product id before insert.
			orderItem.setProductId("0000000");

			MarketingKeyData marketingKeyData = new MarketingKeyData();

			// Each item gets its own MarketingKeyData copied from its order, group and item list
			// number.
			marketingKeyData.setOrderId(orderItem.getOrderId());

			marketingKeyData.setGroupId(orderItem.getGroupId());

			marketingKeyData.setItemListNumber(orderItem.getItemListNumber());

			orderItem.setMarketingKeyData(marketingKeyData);

		}

		// Set after the loop so the order carries the values from the final iteration; with zero
		// items the marketing data has no date or transaction code set.
		order.setAddressDetails(addressDetails);

		order.setOrderMarketingData(orderMarketingData);

		E20OrderHandler e20OrderHandler = new E20OrderHandler();

		return e20OrderHandler.insertOrder(order);
	}

	/**
	 * Retrieves the Tops transaction code
	 *
	 * @param promoKey
	 *            key to index the promo
	 * @param paymentType
	 *            Mode of Payment indicated by the customer
	 * @return Tops transaction Code
	 */
	public int deriveTopsTransactionCode(String promoKey, int paymentType) {

		int topsTransactionCode = 0;

		// Promotion type codes that mark a catalogue order; anything else counts as a non-gift
		// order.
		String promotionType[] = { "06", "12", "16", "30", "36", "49", "50", "59", "72", "74", "75", "76", "77", "78",
				"85", "86", "87" };

		// The promotion type is characters 5 and 6 of the promo key, so keys shorter than 7
		// characters throw and a null key throws. Example: "ABCDE12XYZ" gives "12", a catalogue
		// type.
		String orderPromoType = promoKey.substring(5, 7);

		boolean promotionTypeFound = false;

		for (int i = 0; i < promotionType.length; i++) {
			if (orderPromoType.equals(promotionType[i])) {
				promotionTypeFound = true;
				break;
			}

		}

		// Four outcomes: catalogue or non-gift, each split into unpaid (bill) or paid (any other
		// payment type).
		if (promotionTypeFound) {
			// If the promotion type is found for above list, then bill me later
			// order
			if (paymentType == BILL_PAYMENT_TYPE) {
				topsTransactionCode = UNPAID_CATALOGUE_ORDER;
			} else {
				// If the promotion type is found for above list, then credit
				// card order
				topsTransactionCode = PAID_CATALOGUE_ORDER;
			}

		} else {
			// If the promotion type is not found for above list, then bill me
			// later order
			if (paymentType == BILL_PAYMENT_TYPE) {
				topsTransactionCode = UNPAID_NON_GIFT_ORDER;
			} else {
				// If the promotion type is not found for above list, then
				// credit card order
				topsTransactionCode = PAID_NON_GIFT_ORDER;
			}
		}

		return topsTransactionCode;
	}
}
