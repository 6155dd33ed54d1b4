/*
 * Builds an OrderConfirmation for a stored order. It loads the order through the injected
 * OrderManager and gets a new order map ID from that manager's OrderHandler inside a manually
 * committed transaction. It then copies the billing name and address from the order's payment info
 * and the shipping ones from its first item group. setOrderManager must be called before
 * getOrderConfirmation(int), and the result also stays in the orderConfirmation field for the
 * plain getter.
 */
package com.zalvedex.store;

import com.zalvedex.commerce.order.Order;
import com.zalvedex.commerce.order.OrderHandler;
import com.zalvedex.commerce.order.Profile;
import com.zalvedex.store.bean.OrderConfirmation;
import com.zalvedex.util.Database;
import com.zalvedex.util.logging.LoggerImpl;

import java.sql.Connection;
import java.sql.SQLException;

public class OrderConfirmationManager extends BaseManager {

	private static final String BUNDLE_NAME = "com.zalvedex.store.OrderConfirmationManager";
	private static final String NAME_SPACE = " ";  

	private OrderConfirmation orderConfirmation = null;
	private OrderManager orderManager = null;	
	
	public String getConfig() {
		return BUNDLE_NAME;    
	}
	
	public OrderManager getOrderManager() {
		return orderManager;
	}
	
	public void setOrderManager(OrderManager orderManager) {
		this.orderManager = orderManager;
	}
	
	public void setOrderConfirmation(OrderConfirmation orderConfirmation) {
		this.orderConfirmation = orderConfirmation;
	}

	public OrderConfirmation getOrderConfirmation() {
		return orderConfirmation;
	}

	/**
	 * Returns null if getting the map ID, the commit or the rollback throws SQLException. In that
	 * case the field still holds the empty bean created on entry.
	 */
	public OrderConfirmation getOrderConfirmation(int orderId) {            
		orderConfirmation = new OrderConfirmation();

		Order order = orderManager.getOrder(orderId);
              
		OrderHandler orderHandler = orderManager.getOrderHandler();

		Connection connection = null;
		Database connDatabase = null;
		boolean failed = false;
		String orderConfirmationId =  null;        		   
		try {         
                	connDatabase = new Database();
                	connDatabase.dbInit(1);
                	connection = connDatabase.getConnection();        
        			// With auto-commit off, whatever getNewOrderMap writes is kept only by the
        			// commit in the finally block.
        			connection.setAutoCommit(false);		     
			
				orderConfirmationId = orderHandler.getNewOrderMap(connection, order);
		} catch(SQLException sqle){                            
			failed = true;
			return null;         
		} finally {                   
           try {
				// Runs even after the catch has returned; a failed attempt is rolled back instead of
				// committed.
				if(!failed)
					connection.commit();
				else if(connection != null)
					connection.rollback();
            	} catch(SQLException sqle) {
                   	// A return inside finally overrides the outcome of the try, so a failed commit
                   	// also yields null.
                   	return null;         
                } finally {
                   	if(connDatabase !=null) {
					connDatabase.dbClose();
                        	if(connection!= null)
                                	connection = null;
				}
			}  	         
		}      	
	
		LoggerImpl.log(LoggerImpl.INFO, "TRACKIG ID = " + orderConfirmationId);       
		orderConfirmation.setConfirmationId(orderConfirmationId);
		Profile billingProfile = order.getPaymentInfo().getBillingProfile();
		orderConfirmation.setBillingFirstName(billingProfile.getFirstName());
		orderConfirmation.setBillingLastName(billingProfile.getLastName());
		orderConfirmation.setBillingAddress1(billingProfile.getAddress1());
		orderConfirmation.setBillingAddress2(billingProfile.getAddress2());
		orderConfirmation.setBillingCity(billingProfile.getCity());
		orderConfirmation.setBillingState(billingProfile.getState());
		orderConfirmation.setBillingPostalCode(billingProfile.getPostalCode());
		orderConfirmation.setBillingProvince(billingProfile.getProvince());
		
		// Only the first item group's shipping profile is copied. An order with no groups throws
		// ArrayIndexOutOfBoundsException here.
		Profile shippingProfile = order.getOrderItemGroups()[0].getShippingProfile();        	
		orderConfirmation.setShippingFirstName(shippingProfile.getFirstName());
		orderConfirmation.setShippingLastName(shippingProfile.getLastName());
		orderConfirmation.setShippingAddress1(shippingProfile.getAddress1());
		orderConfirmation.setShippingAddress2(shippingProfile.getAddress2());
		orderConfirmation.setShippingCity(shippingProfile.getCity());
		orderConfirmation.setShippingState(shippingProfile.getState());
		orderConfirmation.setShippingPostalCode(shippingProfile.getPostalCode());
		orderConfirmation.setShippingProvince(shippingProfile.getProvince());
			
		return orderConfirmation;
	}	
}
