/*
 * Turns each CartItem given to addCartItem into an OrderItem and appends it to the inherited
 * cartItems list. The OrderItem carries the sku, price, quantity, installment plan and the promo
 * key held here. setPromoKey must be called before items are added, because each item copies the
 * key current at that moment.
 */
package com.zalvedex.wordpowerstore;

import com.zalvedex.commerce.order.OrderItem;
import com.zalvedex.store.CartInfo;
import com.zalvedex.store.PaymentMethodManager;
import com.zalvedex.store.bean.CartItem;
import com.zalvedex.store.bean.Sku;

/**
 * <p>Title: WPCartInfo</p>
 */
public class WPCartInfo  
    extends CartInfo
{
    //promotion key which was used to purchase this OrderItem
    private String promoKey;
    
    @Override
    public void addCartItem(CartItem ci)
    {
        CartItem cItem=null;
        cItem=ci;
        PaymentMethodManager payManager = new PaymentMethodManager();

        OrderItem item = new OrderItem();
        Sku cSku = cItem.getSku();
        
        // String concatenation turns the numeric sku id into the text that setProductId takes.
        String sku = cSku.getSkuId() + "";
        double price = cItem.getPriceUnit();
        int quantity = cItem.getQuantity();
                
        item.setProductId(sku);
        // Installment items submit only the first payment amount computed by PaymentMethodManager;
        // all other items submit the full unit price.
        if (cItem.getInstallment()){
            double firstPaymentAmount = payManager.getFirstPaymentAmount(cItem);
            item.setSubmittedPrice(firstPaymentAmount);
             }
             else
             {
                item.setSubmittedPrice(price);
             }
        item.setSubmittedShippingPrice(ci.getPriceExtended());
        item.setQuantity(quantity);
        item.setSubmittedInstallmentPlanId(this.installmentId);
        item.setOracleId(cSku.getProductId());
        item.setPromoKey(promoKey);
        // The plan code is stored as a special instruction only for installment items; for other
        // items that field is left unset.
        if (cItem.getInstallment()){
            String sInstCode = payManager.getInstalmentPlan(cItem);
            item.setSpecialInstructionCode(sInstCode);
        }
        this.cartItems.add(item);

    }
    /**
     * @return java.lang.String
     */
    public String getPromoKey() {
        return promoKey;
    }

    /**
     * @param key
     */
    public void setPromoKey(String key) {
        promoKey = key;
    }

}
