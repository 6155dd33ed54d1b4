/*
 * Supports an order flow that draws serial codes from a database code set, marks and checks a
 * confirmation status on an order, builds HTML bill-to and payment snippets, and sends a templated
 * order email. Each database method runs one statement on a Connection owned by the caller, logs
 * and wraps any failure in a plain Exception, and closes its statement and result set in finally
 * through the close helpers. setOrderObject loads an Order into the order field, and setOrderInfo
 * turns an Order into the billTo, paymentMethod and orderTotal strings kept in public fields.
 * updateOrderStatus writes EMAIL_CONFIRMATION_ORDER_STATUS, and getConfirmationMailStatus reports
 * true only when it finds that same value.
 */
package com.zalvedex.wordpower.business;

import com.zalvedex.commerce.order.CreditCard;
import com.zalvedex.commerce.order.Order;
import com.zalvedex.commerce.order.OrderHandler;
import com.zalvedex.commerce.order.PaymentInfo;
import com.zalvedex.commerce.order.Profile;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.EpipeOrderStatusTools;
import com.zalvedex.util.logging.LoggerImpl;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  This Class WordPowerOrderHandler which contains various business methods
 *  for word power processor.
 **/

public class WordPowerOrderHandler {
	
	/**
	 * Passed as the first argument of every SEVERE log call; the FINE calls are logged without it.
	 */
	private static final String BUNDLE_NAME = "com.zalvedex.wordpower.business.WordPowerOrderHandler";
	
	/**
	 * The stored procedure takes the order id and code-set id as inputs and returns the serial
	 * code through the third parameter, which is a VARCHAR out parameter.
	 */
	private static final String SP_ORDER_NO_QUERY = "{call epipe..sp_serialcode_provider(?,?,?)}";
	
	/**
	 * The NOLOCK hint reads without taking shared locks, so the count may include rows from
	 * uncommitted changes.
	 */
	private static final String CHK_EMPTY_SER_CODE_QUERY = "SELECT count(1) as maxcount FROM [epipe].[dbo].[unique_codes] With (NoLock) where unique_code_set_id=? and used='N'";
	
	/**
	 * Reads the single order_status column, which getConfirmationMailStatus compares against
	 * EMAIL_CONFIRMATION_ORDER_STATUS.
	 */
	private static final String CHK_CONFIRMATION_MAIL_QUERY = "select [epipe].[dbo].[TDB_Order].[order_status] from [epipe].[dbo].[TDB_Order] With (NoLock) where order_id=?";
	
	/**
	 * These public fields hold the output of setOrderInfo and setOrderObject and are read through
	 * the getters below; they start as null until those methods run.
	 */
	public String billTo;
	public String paymentMethod;
	public String orderTotal;
	public Order order;
	
	/**
	 * Sent to the mail service as the "templateId" attribute, converted to a String.
	 */
	public static final int EMAIL_ORDER_TEMPLATE_ID = 1931;
	
	/**
	 * The same value is written by updateOrderStatus and tested by getConfirmationMailStatus, so
	 * both methods must keep using this one constant.
	 */
	public static final int EMAIL_CONFIRMATION_ORDER_STATUS = 2205;
	/**
	  * This Method returns the SerialCode provided by the serial code stored procedure.
	  */
	public String getSerialCode(Connection conn, int orderId, int uniqueCode) throws Exception {
		String serialCode = null;
		CallableStatement getSerCode = null;
		try{
			LoggerImpl.log(LoggerImpl.FINE,getClass().getName(), 
					"getSerialCode(int orderId,int uniqueCode)", "Begin: getSerialCode");
			// Only the statement is closed in finally; the Connection stays open for the caller.
			getSerCode = conn.prepareCall(SP_ORDER_NO_QUERY);
			getSerCode.setInt(1, orderId);
			getSerCode.setInt(2, uniqueCode);
			// The out parameter has to be registered before execute() so that getString(3) can
			// read it afterwards.
			getSerCode.registerOutParameter(3, Types.VARCHAR);
			getSerCode.execute();
			serialCode = getSerCode.getString(3);
			LoggerImpl.log(LoggerImpl.FINE,getClass().getName(), 
					"getSerialCode(int orderId,int uniqueCode)", "Begin: getSerialCode");
		}catch (SQLException e) {
				LoggerImpl.log(BUNDLE_NAME,LoggerImpl.SEVERE,getClass().getName(),
						"getSerialCode(int orderId,int uniqueCode) ",
						"Failed: getSerialCode");
				// The SQLException is wrapped, so callers only see java.lang.Exception with the
				// original as its cause.
				throw new Exception(e);
		}finally {
			// null is passed because a callable statement with an out parameter produces no
			// ResultSet here.
			closeRSCallStatement(getSerCode, null);
		}
		return serialCode;
	}

	/**
	  * This Method returns does the particular Unique Code Set Id has atleast one serial code value.
	  */
	public boolean getEmptySerialCode(Connection conn, int uniqueCodeSetId) throws Exception {
		// Stays false when the query returns no row, so a missing count reads the same as a count
		// of zero.
		boolean isSerialCodeEmpty = false;
		PreparedStatement statement = null;
		ResultSet result = null;
		try {
			LoggerImpl.log(LoggerImpl.FINE, getClass().getName(),
					"getEmptySerialCode(int uniqueCodeSetId)",
					"Begin: getEmptySerialCode");
			statement = conn.prepareStatement(CHK_EMPTY_SER_CODE_QUERY);
			statement.setInt(1, uniqueCodeSetId);
			result = statement.executeQuery();
			if (result.next()) {
				int maxEntry = result.getInt("maxcount"); 
				// The method returns true when at least one unused code exists; for example, a
				// count of 3 gives true and a count of 0 gives false.
				if (maxEntry > 0) {
					isSerialCodeEmpty = true;
				} else {
					isSerialCodeEmpty = false;
				}
			}
			LoggerImpl.log(LoggerImpl.FINE, getClass().getName(),
					"getEmptySerialCode(int uniqueCodeSetId)",
					"End: getEmptySerialCode");
		} catch (Exception he) {
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE,
					getClass().getName(),
					"getEmptySerialCode(int uniqueCodeSetId)",
					"Failed: getEmptySerialCode");
			throw new Exception(he);
		} finally {
			closeRSPrepStatement(statement, result);
		}
		return isSerialCodeEmpty;
	} 
	/**
	  * This Method returns whether the confirmation mail status is set for the orderid.
	  */
	public boolean getConfirmationMailStatus(Connection conn, int orderId) throws Exception {
		// Stays false when no order row matches orderId.
		boolean isConfirmationMailSent = false;
		PreparedStatement statement = null;
		ResultSet result = null;
		try {
			LoggerImpl.log(LoggerImpl.FINE, getClass().getName(),
					"getDoNotEmail(String donotemail)",
					"Begin: getDoNotEmail");
			statement = conn.prepareStatement(CHK_CONFIRMATION_MAIL_QUERY);
			statement.setInt(1, orderId);
			result = statement.executeQuery();
			if (result.next()) {
				int orderStatus = result.getInt("order_status"); 
				// Only an exact match with EMAIL_CONFIRMATION_ORDER_STATUS counts; any other
				// status, including a later one, gives false.
				if (orderStatus == EMAIL_CONFIRMATION_ORDER_STATUS) {
					isConfirmationMailSent = true;
				} else {
					isConfirmationMailSent = false;
				}
			}
			LoggerImpl.log(LoggerImpl.FINE, getClass().getName(),
					"getAddress(String donotemail)", "End: getDoNotEmail");
		} catch (Exception he) {
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE,
					getClass().getName(),
					"getConfirmationMailStatus(int orderId,int uniqueCodeSetId)",
					"Failed: getConfirmationMailStatus");
			throw new Exception(he);
		} finally {
			closeRSPrepStatement(statement, result);
		}
		return isConfirmationMailSent;
	}
	/**
	  * This Method update Order status.
	  */
	public void updateOrderStatus(int orderId) throws Exception {
		// Takes no Connection, unlike the other database methods; the shared tool class does the
		// update itself.
		EpipeOrderStatusTools.updateOrderStatus(orderId, EMAIL_CONFIRMATION_ORDER_STATUS);
	}	

	
	/**
	  * This Method takes input as email id, subject, orderid, billto, payment method, order amount, download URL and send email.
	  */
	
	public boolean sendEmail(String strBillEmail, String subject, String orderId, String billTo, String paymentMethod, String orderTotal, String downloadURL) throws Exception {
		// A new sender is made on each call, and init() and destroy() bracket a single
		// sendMessage.
		EmailSenderClient sender = new EmailSenderClient();
				
		try
		{
			sender.init();
			Map attributes = new HashMap();
			// The mail service reads attributes by key: "templateId", "parameters", optional
			// "subject", and "recipients".
			attributes.put("templateId", String.valueOf(EMAIL_ORDER_TEMPLATE_ID));
			//the unique id of your template
			Map params = new HashMap();
			//the replacement parameters you use in your template XML are populated with the params object
			params.put("order_number",orderId);
			// The values are placed as given; billTo and paymentMethod already contain HTML built
			// by setOrderInfo when the caller passes the stored fields.
			params.put("bill_to",billTo);		
			params.put("payment_method",paymentMethod);
			params.put("order_total",orderTotal);
			params.put("downloadURL", downloadURL);
			attributes.put("parameters", params);			
			// A subject that is null or only whitespace is left out of the attributes entirely
			// rather than sent as empty text.
			if(subject != null && subject.trim().length()>0 ) {
				attributes.put("subject", subject);
			}
			// Exactly one recipient is sent, the billing email passed in.
			List recipients = new ArrayList();
			recipients.add(strBillEmail);
			// valid recipient email address
			attributes.put("recipients", recipients);
			// now our data is complete
			sender.sendMessage(attributes);
					
		}
		catch(EmailException ee)
		{
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE,
					getClass().getName(),
					"sendEmail(String strBillEmail,String orderId,String billTo,String paymentMethod,String orderTotal) ",
					"Failed: sendEmail");
			// Only EmailException is caught and wrapped here; any other runtime failure passes up
			// unwrapped.
			throw new Exception(ee);
		}
		finally
		{
			// Runs even when sending failed, so the sender is released on both paths.
			if(sender!=null)
			{
				try
				{
					sender.destroy();
				}
				catch(EmailException ee)
				{
					// A failure in destroy() is only logged and not rethrown, so it cannot hide a
					// successful send or replace the earlier exception.
					LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE,
							getClass().getName(),
							"sendEmail(String strBillEmail,String orderId,String billTo,String paymentMethod,String orderTotal) ",
							"Failed: sendEmail");
				}
			}
		}
			
			
		// true is the only value returned; failure is reported by an exception, never by false.
		return true;
		
	}
	/**
	  * This Method takes input as order id and return a boolean value whether order exists or not.
	  */
	public boolean setOrderObject(String orderId) throws Exception
	{
		// The local order shadows the order field, so the field changes only after a successful
		// lookup.
		boolean isOrderExist = false;
		Order order = new Order();
		try {		
			// A null or blank id skips the lookup and returns false without an exception.
			if(orderId!=null && !orderId.trim().equals(""))
			{
				// A non-numeric id such as "12a" throws NumberFormatException, which is caught
				// below, logged and rethrown wrapped.
				int oId = Integer.parseInt(orderId);
				OrderHandler orderHandler = new OrderHandler();
				// getOrder fills the passed Order in place and reports whether it found the order.
				isOrderExist = orderHandler.getOrder(order,oId);
			}
		}catch(Exception he)
		{
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE,
					getClass().getName(),
					"setOrderObject(String orderId)",
					"Failed: setOrderObject");
				throw new Exception(he);
		}
		// When the order is not found, the previously stored order is left unchanged.
		if(isOrderExist)
			setOrder(order);
		return isOrderExist;
	}
	/**
	  * This Method takes input as order object, order id, order status id and return a boolean value whether order is valid or not.
	  */

	public boolean checkValidOrder(Order order, int orderId, int optStatusTransID)
	{
		boolean isValidOrder = false;					
		// Requires both the order id and the status transaction id to match; for example, an order
		// with id 10 and status 5 is valid only for the arguments (10, 5).
		if(order!=null && order.orderId.intValue() == orderId && order.optStatusTransactionId.intValue() == optStatusTransID)
				isValidOrder = true;
		return isValidOrder;
	}
	/**
	  * This Method takes input as order object, email and sets bill-to, payment method and order total info.
	  */
	public void setOrderInfo(Order order, String strBillEmail) throws Exception
	{
		// With a null order these buffers stay empty, so billTo and paymentMethod become "" and
		// the total becomes "$0.0".
		StringBuffer orderDetails = new StringBuffer();
		StringBuffer paymentMethod = new StringBuffer();
		CreditCard creditCard = new CreditCard();
		String ccTypeName = new String();
		
		Profile billProfile= new Profile();
		double orderAmount = 0;
		
		if(order!=null)
		{
			PaymentInfo paymentInfo = new PaymentInfo();
			paymentInfo = order.getPaymentInfo();
			// Reads paymentInfo once and allows it to be null; in that case no bill-to block is
			// built and the bill-me text is used.
			creditCard = paymentInfo != null ? paymentInfo.getCreditCard() : null;
			orderAmount = order.getOrderAmount();
            if(paymentInfo!=null)
            {
            	billProfile = paymentInfo.getBillingProfile();
            	// Each profile value is escaped before it is added, so characters such as < and &
            	// in names or addresses cannot break the HTML.
            	orderDetails.append("<p class=\"conf_shipping\"><span class=\"conf_name\">");
				orderDetails.append("<span class=\"conf_firstName\">").append(escapeHtml(billProfile.getFirstName())).append("</span>");
				orderDetails.append(" ").append("<span class=\"conf_lastName\">").append(escapeHtml(billProfile.getLastName())).append("</span><br />");
				orderDetails.append("</span>");
				orderDetails.append("<span class=\"conf_street\">");
				orderDetails.append("<span class=\"conf_address1\">").append(escapeHtml(billProfile.getAddress1())).append("</span>");
				orderDetails.append(", ").append("<span class=\"conf_address2\">").append(escapeHtml(billProfile.getAddress2())).append("</span><br />");
				orderDetails.append("</span>");
				orderDetails.append("<span class=\"conf_reigon\">");
				orderDetails.append("<span class=\"conf_city\">").append(" " + escapeHtml(billProfile.getCity())).append(", ").append("</span>");
				orderDetails.append(" ").append("<span class=\"conf_state\">").append(escapeHtml(billProfile.getState())).append("</span>");
				orderDetails.append(" ").append("<span class=\"conf_zipCode\">").append(escapeHtml(billProfile.getPostalCode())).append("</span>");
				orderDetails.append("</span></p>");

            }
			// The payment paragraph is always opened and closed, whether the order is paid by card
			// or billed.
			paymentMethod.append("<p id=\"conf_payment\">");
			if (creditCard != null) {
				// A type id outside 1 to 4 leaves ccTypeName as the empty string, so the type span
				// is written with no text.
				int ccTypeId = creditCard.getCreditCardTypeId();
				// Credit Card Type
				switch (ccTypeId) {
					case 1: // MasterCard
						ccTypeName = "MasterCard";
						break;
					case 2: // Visa
						ccTypeName = "Visa";
						break;
					case 3: // Discover
						ccTypeName = "Discover";
						break;
					case 4: // Amex
						ccTypeName = "American Express";
						break;
				} // switch Credit Card Number
				paymentMethod.append("<span id=\"conf_ccTypeName\">").append(ccTypeName).append("</span> ");
				paymentMethod.append("<span id=\"conf_ccNumber\">").append(escapeHtml(creditCard.getCardMask())).append("</span> ");
				
			} else { // if no credit card
				// bill me if no credit card
				paymentMethod.append("<div id=\"billme\">You will receive a bill in the mail.</div>");
			}
			// Closes the paragraph after either branch, so the markup stays balanced.
			paymentMethod.append("</p>");
		}
		// These three setters overwrite the public fields, replacing any earlier result.
		setBillTo(orderDetails.toString());
		setPaymentMethod(paymentMethod.toString());
		// Uses Java's default double-to-string conversion, with no fixed decimals: 12.5 becomes
		// "$12.5" and 10 becomes "$10.0".
		setOrderTotal("$" + orderAmount);
	}

	/**
	 * Replaces the five HTML-special characters with entities and copies every other character
	 * unchanged; for example, O'Neil & Co becomes O&#39;Neil &amp; Co.
	 */
	private static String escapeHtml(Object value) {
		// String.valueOf turns a null value into the text "null", so a missing field is shown as
		// that word rather than causing an exception.
		String text = String.valueOf(value);
		StringBuffer escaped = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '&': escaped.append("&amp;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
                    
    			
    	
	
	//setting and retrieving order information
		/**
		 * @param order The new order.
		 */
		public void setOrder(Order order)
		{
			// Stores the reference as given; setOrderObject calls this only after a lookup
			// succeeds.
			this.order=order;
		}
		/**
		 * @return Order Returns the order.
		 */
		public Order getOrder()
		{
			return order;
		}
		/**
		 * @param billTO The new billTO.
		 */
		public void setBillTo(String billTO)
		{
			billTo=billTO;
		}
		/**
		 * @param paymentMethod The new paymentMethod.
		 */
		public void setPaymentMethod(String paymentMethod)
		{
			this.paymentMethod=paymentMethod;
		}
		/**
		 * @param orderTotal The new orderTotal.
		 */
		public void setOrderTotal(String orderTotal)
		{
			this.orderTotal=orderTotal;
		}
		/**
		 * @return String Returns the billTo.
		 */
		public String getBillTo()
		{
			return billTo;
		}
		/**
		 * @return String Returns the payment method.
		 */
		public String getPaymentMethod()
		{
			return paymentMethod;
		}
		/**
		 * @return String Returns the order total.
		 */
		public String getOrderTotal()
		{
			return orderTotal;
		}	

		/**
		 * This method closes a CallableStatement and ResultSet
		 */
		public void closeRSCallStatement(CallableStatement statement,
				ResultSet res) {
			// The result set is closed first; any SQLException is printed, not thrown, so the
			// caller's finally block never fails.
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			} finally {
				// Placed in finally so the statement is still closed when closing the result set
				// throws.
				try {
					if (statement != null) {
						statement.close();
					}
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}
		}

		/**
		 * This method closes a PreparedStatement and ResultSet
		 */
		public void closeRSPrepStatement(PreparedStatement statement, ResultSet res) {
			// Works the same way as closeRSCallStatement but for PreparedStatement; both arguments
			// may be null.
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			} finally {
				try {
					if (statement != null) {
						statement.close();
					}
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}
		}
}
