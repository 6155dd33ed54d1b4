/*
 * Turns a store cart item into an order line and appends it to the inherited cart item list.
 * Installment items are priced at their first payment amount and tagged with their installment
 * plan code; other items are priced at their unit price.
 */
package com.zalvedex.rdyfstore;

import com.zalvedex.commerce.order.OrderItem;
import com.zalvedex.rdyfstore.bean.RDYFCartItem;
import com.zalvedex.rdyfstore.bean.RDYFCategorySku;
import com.zalvedex.store.PaymentMethodManager;
import com.zalvedex.wordpowerstore.WPCartInfo;

/**
 * Contains cart information required for the RDYF store.
 *
 */
public class RDYFCartInfo extends WPCartInfo {

    public void addCartItem(RDYFCartItem cartItem) {

        PaymentMethodManager paymentMethodManager = new PaymentMethodManager();
        OrderItem orderItem = new OrderItem();

        RDYFCategorySku sku = cartItem.getRDYFSku();
        // Concatenating with an empty string gives the sku id in decimal, so 1234 becomes "1234".
        String productId = "" + sku.getSkuId();
        double unitPrice = cartItem.getPriceUnit();
        int quantity = cartItem.getQuantity();

        orderItem.setProductId(productId);

        // Installment items submit only the first payment as the price, not the full unit price.
        if (cartItem.getInstallment()) {
            double amount = paymentMethodManager.getFirstPaymentAmount(cartItem);
            orderItem.setSubmittedPrice(amount);
        } else {
        	orderItem.setSubmittedPrice(unitPrice);
        }

        orderItem.setSubmittedShippingPrice(cartItem.getPriceExtended());
        orderItem.setQuantity(quantity);
        orderItem.setSubmittedInstallmentPlanId(installmentId);

        orderItem.setOracleId(sku.getProductId());
        orderItem.setPromoKey(getPromoKey());

	    if (cartItem.getInstallment()) {
            String code = paymentMethodManager.getInstalmentPlan(cartItem);
            orderItem.setSpecialInstructionCode(code);
	    }

        orderItem.setSubmittedProductTypeId(RDYFStoreConstants.RDYF_PRODUCT_TYPE);

        cartItems.add(orderItem);
    }



}
