package com.zalvedex.store;

import com.zalvedex.commerce.order.OrderItem;
import com.zalvedex.store.bean.CartItem;
import com.zalvedex.store.bean.Sku;

import java.text.DecimalFormat;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holding cart object productId, quantity, price, price extended,
 * installment and Ids, order items for later save into order tables
 * 
 */
public class CartInfo 
{

  private static final DecimalFormat FORMAT = new DecimalFormat("0.00");

  /**
   * A LinkedHashSet keeps the order items were added in; OrderItem equality decides which items
   * count as duplicates.
   */
  protected Set cartItems = null;
  
  protected String productId;
  
  protected String productName = null;
  
  protected double unitPrice;
  
  protected int quantity;
  
  protected int installmentId;
  
  protected OrderItem orderItem = null;

  /**
   * Default constructor
   */
  public CartInfo()
  {
    cartItems = new LinkedHashSet();
  }

  /**
   * Setters and getters for following core values:
   * product id, quantity, price, installment id
   * product name
   */
  public void setProductId(String p_productId)
  {
    this.productId = p_productId;
  }
  public String getProductId()
  {
    return productId;
  }

  public void setProductName(String p_productName)
  {
    this.productName = p_productName;
  }
  public String getProductName()
  {
    return productName;
  }


  public void setUnitPrice(double p_unitPrice)
  {
    this.unitPrice = p_unitPrice;
  }
  public double getUnitPrice()
  {
    return unitPrice;
  }

  public void setQuantity(int p_quantity)
  {
    this.quantity = p_quantity;
  }
  public int getQuantity()
  {
    return quantity;
  }

  public void setInstallmentId(int p_installmentId)
  {
    this.installmentId = p_installmentId;
  }
  public int getInstallmentId()
  {
    return installmentId;
  }
  
  
  /**
   * Builds an OrderItem from the values held in memory; the order id
   * is set unless p_orderId is -1
   *
   */
  public OrderItem getOrderItem(int p_orderId)
  {
    // A new item is built on each call and replaces the one held before.
    orderItem = new OrderItem();

    // -1 is the marker for "no order yet" and leaves the order id unset.
    if (p_orderId != -1) orderItem.setOrderId(p_orderId);

    orderItem.setProductId(productId);;

   orderItem.setSubmittedPrice(unitPrice);

    orderItem.setQuantity(quantity);

    orderItem.setSubmittedInstallmentPlanId(installmentId);

    return orderItem;
  }


  public OrderItem getOrderItem()
  {
    return getOrderItem(-1);
  }

  /**
   * Adds an OrderItem built from the given cart item
   */
  public void addCartItem(CartItem p_cartItem)
  {
    // A new manager is created on each add, which loads its bundle again.
    PaymentMethodManager paymentMethodManager = new PaymentMethodManager();

    OrderItem oi = new OrderItem();

    Sku sku = p_cartItem.getSku();

    // Turns the numeric SKU id into a String, e.g. 1234 becomes "1234".
    String productId = "" + sku.getSkuId();

    double unitPrice = p_cartItem.getPriceUnit();

    int quantity = p_cartItem.getQuantity();

    oi.setProductId(productId);

    // For an installment item the submitted price is the first payment, not the unit price.
    if (p_cartItem.getInstallment())
    {
      double firstPayment = paymentMethodManager.getFirstPaymentAmount(p_cartItem);
      oi.setSubmittedPrice(firstPayment);
    }
    else
    {
      oi.setSubmittedPrice(unitPrice);
    }

    //extended shipping price for item
    oi.setSubmittedShippingPrice(p_cartItem.getPriceExtended());

    oi.setQuantity(quantity);

    // Uses this CartInfo's installmentId field, not a value from the cart item.
    oi.setSubmittedInstallmentPlanId(installmentId);

    if (p_cartItem.getInstallment())
    {
      // The plan code is set only for installment items and is left unset otherwise.
      String code = paymentMethodManager.getInstalmentPlan(p_cartItem);
      oi.setSpecialInstructionCode(code);
    }

    cartItems.add(oi);
  }

  public Set getAllCartItems()
  {
    return cartItems;
  }

}
