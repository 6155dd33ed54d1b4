/*
 * Turns the session's cart and payment data into an Order, stores it through an OrderHandler, and
 * offers order-map lookups and confirmation over JDBC transactions. The Order and OrderHandler are
 * created once in the constructor. Callers set PaymentInfo, CartInfo, the tracking ID and
 * comments, then call processOrder. processOrder fills the order, looks up the store's fulfillment
 * pipeline with the shared QueryProcessor and inserts the order. getOrderEmail and confirmOrder
 * each open their own Database connection with auto-commit off, commit in finally and close the
 * wrapper.
 */
package com.zalvedex.store;

import com.zalvedex.commerce.order.Order;
import com.zalvedex.commerce.order.OrderHandler;
import com.zalvedex.commerce.order.OrderItem;
import com.zalvedex.commerce.order.OrderItemGroup;
import com.zalvedex.commerce.order.Profile;
import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.util.Database;
import com.zalvedex.util.logging.LoggerImpl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class OrderManager extends BaseManager {
    private static final String PIPELINE_QUERY_PROPERTY = "pipelineQuery";
    private static final String PIPELINE_ATTRIBUTES_PROPERTY = "pipelineAttributes";
    private static final String BUNDLE_NAME = "com.zalvedex.store.OrderManager";

    /**
     * the order handler to be used to process the order
     */
    private OrderHandler orderHandler = null;
    /**
     * Replaced on every processOrder call. Afterwards it is the group that holds the cart items.
     */
    private OrderItemGroup orderItemGroup = null;
    /**
     * the order
     */
    private Order order = null;
    /**
     * Used only by getFulfillmentPipelineId, which destroys it after each lookup.
     */
    private QueryProcessor query;

    private PaymentInfo paymentInfo = null;
    private String orderComments = null;
    private String trackingId = null;
    public String getTrackingId() {
	return trackingId;
    }

    public void setTrackingId(String trkId) {
		trackingId = trkId;
	}
	
	public  OrderManager() {
		super();
		order = new Order();
        orderHandler = new OrderHandler();
		query = getQueryProcessor();
	}
	
	public void setOrderComments(String orderComments) {
		this.orderComments = orderComments;
	}

	public String getOrderComments() {
		return orderComments;
	}

	public void setPaymentInfo(PaymentInfo paymentInfo) {
		this.paymentInfo = paymentInfo;
	}

	public PaymentInfo getPaymentInfo() {
		return paymentInfo;
	}

	private CartInfo cartInfo = null;
	
	public void setCartInfo(CartInfo cartInfo) {
		this.cartInfo = cartInfo;
	}

	public CartInfo getCartInfo() {
		return cartInfo;
	}
   
	/**
	 * Requires paymentInfo and cartInfo to be set, since both are used without checks. Each call
	 * adds one more item group to the same Order created in the constructor, so a second call on
	 * one manager leaves two groups on it. Returns what insertOrder reports.
	 */
	public boolean processOrder(int storeId) {
		
			log(LoggerImpl.INFO, "OrderHandler: "+ orderHandler);   
			
			// Converts the form bean into the commerce PaymentInfo. Its payment type decides
			// whether card or bank details are attached.
			com.zalvedex.commerce.order.PaymentInfo ePipePaymentInfo = paymentInfo.getPaymentInfo();
			log(LoggerImpl.INFO, "ePipe PaymentInfo = "+ ePipePaymentInfo);
					
			Set cartItemsSet = cartInfo.getAllCartItems();
			
			log(LoggerImpl.INFO, "OrderItems = "+ cartItemsSet);
		
			log(LoggerImpl.INFO, "Order = "+ order);
			order.setPaymentInfo(ePipePaymentInfo); 
			
			orderItemGroup = new OrderItemGroup();
			
			log(LoggerImpl.INFO, "Order Group = "+ orderItemGroup);
			boolean isBillingShipping = paymentInfo.isBillingShipping();		
			
			log(LoggerImpl.INFO, "isBillingShipping = "+ isBillingShipping);
			order.setBillingIsShipping(isBillingShipping);
			log(LoggerImpl.INFO, "trackingId = " + getTrackingId());
			order.setTrackingId(getTrackingId());
			
			log(LoggerImpl.INFO, "-------------- shipping address trace starts -----------------");
			Profile shippingProfile = null;
			// When billing is shipping, the billing profile doubles as the shipping address and
			// the separate shipping AddressInfo is not read, so it may be null in that case.
			if (order.getBillingIsShipping()) {
				shippingProfile = ePipePaymentInfo.getBillingProfile();
			} else {
				shippingProfile = paymentInfo.getShippingAddressInfo().getProfile();
			}						
			
			log(LoggerImpl.INFO, "shippingProfile = "+ shippingProfile);
			orderItemGroup.setShippingProfile(shippingProfile);

			log(LoggerImpl.INFO, "-------------- shipping address trace ends -----------------");
			order.addOrderItemGroup(orderItemGroup);     
            
			fillOrderItemGroup(cartItemsSet, orderItemGroup);
		
			order.setComments(orderComments);
		
			// Stays -1 if the store has no pipeline row or the query fails, and that -1 is stored
			// on the order as is.
			int pipelineId = getFulfillmentPipelineId(storeId);
			order.setFulfillmentChannelId(pipelineId);			
		
			return orderHandler.insertOrder(order);        
	}
   
	//get fulfillment pipeline ID for a store
    public int getFulfillmentPipelineId(int storeId) {
		// Only the first column of the first row is read, as an Integer. For example, rows [[4],
		// [7]] give 4. Query errors are logged, not thrown.
		int fulfillmentPipelineId = -1;
	    try{
			query.setValue(getProperty(PIPELINE_QUERY_PROPERTY));        
			query.init();
			query.setType(0);

			Object[] params = {new Integer(storeId)};
			query.setParameters(params);

			query.setAttributes(getAttributes(PIPELINE_ATTRIBUTES_PROPERTY));
			query.process();
						
			Collection pipeline_ids = query.getResult();						           
			
			ArrayList id;
	
			Iterator iterator = pipeline_ids.iterator();
		
			while (iterator.hasNext()) {
				id = (ArrayList)iterator.next();               
				// only the first row is used
				fulfillmentPipelineId = ((Integer)id.get(0)).intValue();	
				break;           
			}        
		}catch(QueryException qex){
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "getFulfillmentPipelineId(int)", qex);
		}finally{
			try{
				query.destroy();
			}catch(QueryException qex){
				LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "getFulfillmentPipelineId(int)", qex);
			}
		}		
        return fulfillmentPipelineId;
    }
	
	/**
	 * A null collection adds nothing. Any element that is not an OrderItem throws
	 * ClassCastException.
	 */
	private void fillOrderItemGroup(Collection cartItemsSet, OrderItemGroup orderItemGroup) {

		Iterator cartItems = null;
		if (cartItemsSet != null)
			cartItems = cartItemsSet.iterator();

		while (cartItems != null && cartItems.hasNext()) {
			OrderItem orderItem = (OrderItem) cartItems.next();        
			orderItemGroup.addOrderItem(orderItem);        
		}	
	}
	
	/**
	 * Any SQLException becomes an OrderException that carries only its message.
	 */
	public String getOrderEmail(String orderMapId) throws OrderException {
		String email = null;  
		Connection connection = null;
		Database connDatabase = null;
		
		try {         
         	connDatabase = new Database();
			connDatabase.dbInit(1);
            connection = connDatabase.getConnection();        
            connection.setAutoCommit(false);		     

			email = orderHandler.getEmailAddressFromMap(connection, orderMapId);			
		} catch(SQLException sqle){                            
			throw new OrderException(sqle.getMessage());         
		} finally {                   
           try {
				// Commit only when the connection was obtained, so the OrderException from the
				// catch is not hidden.
				if (connection != null)
					connection.commit();        
            } catch(SQLException sqle) {
                throw new OrderException(sqle.getMessage());         
            } finally {
				// dbClose runs whether or not the commit threw.
				if(connDatabase !=null) {
					connDatabase.dbClose();
                    if(connection!= null)
                    	connection = null;
				}
			}  	         
		}
		return email;
	}
	/**
	 * Returns what confirmEBTInfo returns for the map ID. On SQLException the transaction is
	 * rolled back before an OrderException is thrown, and a failed rollback is only logged.
	 */
	public int confirmOrder(String orderMapId) throws OrderException {   
		Connection connection = null;
		Database connDatabase = null;
		try {         
            connDatabase = new Database();
			connDatabase.dbInit(1);
            connection = connDatabase.getConnection();        
            connection.setAutoCommit(false);		     
            return orderHandler.confirmEBTInfo(connection, orderMapId);

		} catch(SQLException sqle){                            
			if (connection != null) {
				try {
					connection.rollback();
				} catch(SQLException rbe) {
					log(LoggerImpl.SEVERE, "confirmOrder rollback: " + rbe.getMessage());
				}
			}
			throw new OrderException(sqle.getMessage());         
		} finally {                   
           // Runs on both paths. After success it commits the confirmation; after the catch it
           // commits on the rolled-back connection. A failing commit throws an OrderException that
           // replaces any exception already in flight.
           try {
				if (connection != null)
					connection.commit();        
            } catch(SQLException sqle) {
                throw new OrderException(sqle.getMessage());         
            } finally {
				if(connDatabase != null) {
					connDatabase.dbClose();
                    if(connection != null)
                    	connection = null;
				}
			}  	         
		}
	}
	public Order getOrder() {
		return order;
	}
	
	/**
	 * Loads into a fresh Order and leaves the order field built by processOrder untouched.
	 */
	public Order getOrder(int orderId) {
		Order tOrder = new Order();		
		orderHandler.getOrder(tOrder, orderId);
		
		return tOrder;
	}
   
    
	public OrderHandler getOrderHandler() {
        return orderHandler;
    }

	protected String getConfig() {
        return BUNDLE_NAME;
    }   
}
