/*
 * Submits a customer-care payment order in one pass: populateOrder builds an Order from the
 * inherited form fields, the handler inserts it, the order is reloaded by its new id and its card
 * is charged. The order status goes to processing after the insert and to complete after a
 * successful charge; for a credit the payment amount is first rewritten as the negative order
 * total. Each failing step adds a message to an error list, which is stored under order.errors in
 * session scope, followed by the order id under order.orderId and the lookup lists from
 * LoadReferenceData.
 */
package com.zalvedex.backoffice.customercare.business.order;

import com.zalvedex.backoffice.customercare.business.lang.Tokens;
import com.zalvedex.commerce.order.CreditCardChargeHandler;
import com.zalvedex.commerce.order.Order;
import com.zalvedex.commerce.order.OrderHandler;
import com.zalvedex.commerce.order.OrderItem;
import com.zalvedex.commerce.order.OrderItemGroup;
import com.zalvedex.commerce.order.PaymentInfo;
import com.zalvedex.util.EpipeOrderStatusTools;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.scaffold.util.ProcessResult;
import org.apache.commons.scaffold.util.ProcessResultBase;

public class OrderSubmit extends OrderBase { 
 
	private static final Log log = LogFactory.getLog(OrderSubmit.class);	
	/**
	 * Set only after a successful insert; execute publishes it under order.orderId.
	 */
	private Integer orderId = null;

	public Object execute() throws Exception
	{				
		ProcessResult result = null;		
		ArrayList resultSet = new ArrayList();		
		ArrayList errorList = new ArrayList();
        
		Order order = populateOrder();		
		
		OrderHandler orderHandler = new OrderHandler();
		// On success the new id is read back from this same Order object.
		boolean success = orderHandler.insertOrder(order);
		
		if(success)
		{
		    int orderId = order.getOrderId();
		    setOrderId(new Integer( orderId ));	    
		    log.info( "Order Number after insert:" + orderId);
		    
		    // Status is set to processing before the charge; only the success paths below move it
		    // to complete.
		    EpipeOrderStatusTools.updateOrderStatus( orderId, Tokens.ORDER_PAYMENT_PROCESSING );
		    
		    // The order is reloaded into a fresh Order by its id, and that copy, not the one from
		    // populateOrder, is charged.
		    Order insertedOrder = new Order();
		    success = orderHandler.getOrder(insertedOrder,orderId);
		    if (success)
		    {
				CreditCardChargeHandler ccHandler = new CreditCardChargeHandler();
	
				// The label passed here matches the tracking id populateOrder sets on the order.
				success = ccHandler.chargeOrder(insertedOrder,"Payment_Customer_Service_Tool");
				if (! success)
				{
					// getErrors can be null after a failed charge, so messages are copied only
					// when present and the list may stay empty.
					if(ccHandler.getErrors() != null)
					{
						errorList.addAll(ccHandler.getErrors());
					}
				}
				else
				{
					// A credit is a refund: the payment record gets the negated order total, e.g.
					// a total of 25.0 is stored as -25.0, and the order is completed only if that
					// update succeeds.
					if ( getTransactionTypeId().intValue() == Tokens.CREDIT )
					{

					    Integer paymentInfoId = insertedOrder.getPaymentInfo().getPaymentId();
					    double paymentAmount = (-1.0 * orderHandler.calculateOrderTotal( insertedOrder, true ));
					    
					    success = EpipeOrderStatusTools.updatePaymentAmount( paymentInfoId, paymentAmount );
					    
					    if ( ! success )
					    {
					        log.info( "Could not update payment amount for refund. Order Id: " + orderId );
					        errorList.add( "Could not update payment amount for refund. Order Id: " + orderId );
							
							result = new ProcessResultBase(errorList);
							result.setName("order.errors");
							result.setScope("session");
							resultSet.add(result);
					    }
					    else
					        EpipeOrderStatusTools.updateOrderStatus( orderId, Tokens.ORDER_PAYMENT_COMPLETE );
					}
					else //Transaction type = Sale or Auth
					{
					    EpipeOrderStatusTools.updateOrderStatus( orderId, Tokens.ORDER_PAYMENT_COMPLETE );
					}

				}
				
				// Reached whether the charge succeeded or failed, so order.errors is set even when
				// the list is empty.
				result = new ProcessResultBase(errorList);
				result.setName("order.errors");
				result.setScope("session");
				resultSet.add(result);
				
		    }
		    else
			{
		        log.info("Could not retrieve order after insert. Order Id: " + orderId );
		        errorList.add("Could not retrieve order after insert. Order Id: " + orderId);
				
				result = new ProcessResultBase(errorList);
				result.setName("order.errors");
				result.setScope("session");
				resultSet.add(result);

			}
		}
		else
        {
		    errorList.add("Unable to process order (insert order failed).");
			
			result = new ProcessResultBase(errorList);
			result.setName("order.errors");
			result.setScope("session");
			resultSet.add(result);

        }
	
		// Added on every path; getOrderId is still null here when the insert failed.
		resultSet.add(new ProcessResultBase("order.orderId","session",getOrderId()));
		
		// Loads the same division and subdivision lists as OrderBase.execute for the current
		// shipping country, but no default country is applied here first.
		LoadReferenceData(resultSet);
		
		ProcessResult results = new ProcessResultBase(resultSet);
		results.setAggregate(true);

		return results;
	}

	
	/**
	 * Builds a one-item order in which the amount serves as the item price, payment amount and
	 * order amount, and the bean's own card and billing profile are attached; the shipping profile
	 * is the billing one when billingIsShipping is true. Payment status follows the payment type:
	 * CREDIT gets CREDIT_STATUS_ID (11), AUTH and SALE get AUTH_STATUS_ID and SALE_STATUS_ID (both
	 * 1), and any other type sets no pay status.
	 */
	private Order populateOrder(){
		
		Order order = new Order();
		order.setOrderStatus(Tokens.ORDER_PAYMENT_AWAITING);
        order.setClientIPAddress(getRemoteAddr());
                        
        OrderItem item = new OrderItem();        
        item.setSubmittedPrice(getAmount());
                        
        OrderItemGroup itemGroup = new OrderItemGroup();
        itemGroup.addOrderItem(item);
        
        if (getBillingIsShipping()){
            itemGroup.setShippingProfile(billingAddress);
        }
        else
        {
        	itemGroup.setShippingProfile(shippingAddress);                      
        }
                        
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setCreditCard(creditCard);
        paymentInfo.setPaymentTypeId(getTransactionTypeId());
        paymentInfo.setBillingProfile(billingAddress);               
        paymentInfo.setAmount(getAmount());
                        
        if( Tokens.CREDIT == paymentInfo.getPaymentTypeId()){
                            paymentInfo.setPayStatusId(Tokens.CREDIT_STATUS_ID);
        }
        else if( Tokens.AUTH == paymentInfo.getPaymentTypeId()){
                            paymentInfo.setPayStatusId(Tokens.AUTH_STATUS_ID);
        }
        else if( Tokens.SALE == paymentInfo.getPaymentTypeId())
        {
        	paymentInfo.setPayStatusId(Tokens.SALE_STATUS_ID);
        }
        order.addOrderItemGroup(itemGroup);
        order.setPaymentInfo(paymentInfo);
        order.setOrderStatus(Tokens.ORDER_PAYMENT_AWAITING);	
        
        
        order.setOrderType(Tokens.ORDER_TYPE_OWN);
        order.setOrderAmount(getAmount());
        order.setComments(getComments());
        order.setBillingIsShipping(getBillingIsShipping());
        order.setTrackingId("Payment_Customer_Service_Tool");
        order.setOrderCalculationMethodId(new Integer(2));  
        order.setFulfillmentChannelId(getFulfillmentChannelId());
        order.setDivisionId(getDivisionId());
        
        return order;
	}

	public Integer getOrderId()
	{
		return orderId;
	}

	public void setOrderId(Integer integer)
	{
		orderId = integer;
	}
	
}
