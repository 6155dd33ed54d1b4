/*
 * Serves series lookups and cancellations: getSeriesTitle and getCancelReasons read through the
 * inherited query processor, while cancel builds an Order and hands it to an OrderHandler for
 * insertion. State is shared across calls: the query and iterator fields are reused, the
 * PaymentManager keeps the last promotable flag set, and order holds the most recent cancel so
 * getConfirmation can read its id. Callers set trackingId and optStatusTransactionId before
 * cancel, since cancel copies both into the order. Query failures become SeriesLookupException.
 */
package com.zalvedex.customerservice;

import com.zalvedex.commerce.order.Order;
import com.zalvedex.commerce.order.OrderHandler;
import com.zalvedex.commerce.order.OrderItem;
import com.zalvedex.commerce.order.OrderItemGroup;
import com.zalvedex.commerce.order.PaymentInfo;
import com.zalvedex.commerce.order.Profile;
import com.zalvedex.commerce.order.ReturnInfo;
import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.customerservice.bean.CancelReasonBean;
import com.zalvedex.customerservice.bean.CancelSeriesConfirmationBean;
import com.zalvedex.customerservice.bean.ConfirmationBean;
import com.zalvedex.customerservice.bean.ProductBean;
import com.zalvedex.customerservice.bean.SeriesBean;
import com.zalvedex.dao.BaseManager;
import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A bridge class between the front end customersevice webapp and the back-end dao stuff
 */
public class SeriesManager extends BaseManager {

	/**
	 * The resource bundle to be used
	 */
	private static final String BUNDLE_NAME = "resources.com.zalvedex.customerservice.SeriesManager";

	public static final String GET_SERIES_TITLE_QUERY_PROPERTY = "getSeriesTitleQueryProperty";
	public static final String GET_SERIES_ATTRIBUTES = "seriesAttributesList";
	
	public static final String GET_CANCEL_REASON_QUERY_PROPERTY = "getCancelReasonQueryProperty";
	public static final String GET_CANCEL_REASON_ATTRIBUTES = "cancelReasonAttributesList";

	
	/**
	 * The query processor
	 */
	private QueryProcessor query = null;
	
	/**
	 * The resultset iterator
	 */
	private Iterator iterator = null;

	/**
	 * The payment manager
	 */
	private PaymentManager paymentManager = null;

	/**
	 * Each cancel replaces this Order with a new one, and getConfirmation reads its id
	 * afterwards.
	 */
	private Order order = null;
	
	private OrderHandler orderHandler = null;
	
	private String trackingId = null;
	
	/**
	 * Public, and also reachable through its getter and setter; cancel reads it through the
	 * getter.
	 */
	public Integer optStatusTransactionId;

	/**
	 * Creates the collaborators once; the initial order stays until the first cancel replaces it.
	 */
	public SeriesManager() {
		this.query = getQueryProcessor();
		this.paymentManager = new PaymentManager();
		this.order = new Order();
		this.orderHandler = new OrderHandler();
	}

	/**
	 * Return the bundle name
	 */
	public String getConfig() {
		return BUNDLE_NAME;
	}
	
	/**
	 * Returns an empty string without querying when planCode is null or blank, and also when the
	 * query finds no row.
	 */
	public String getSeriesTitle(String planCode) throws SeriesLookupException {
		String seriesTitle = "";
		if (planCode != null && planCode.trim().length() > 0) {
			Collection results = null;
			ArrayList seriesInfo = null;
			Object[] params = new Object[3];
			Object[] attributes = getAttributes(GET_SERIES_ATTRIBUTES);
			// The first three characters become three parameters, e.g. "ABC" gives "A", "B", "C";
			// a code shorter than three characters throws StringIndexOutOfBoundsException, which
			// is not wrapped. Leading spaces are kept, since only the check trims.
			params[0] = new String(planCode).substring(0, 1);
			params[1] = new String(planCode).substring(1, 2);
			params[2] = new String(planCode).substring(2, 3);
			try {
				query.setValue(getProperty(GET_SERIES_TITLE_QUERY_PROPERTY));
				query.init();
				query.setType(0);
				query.setParameters(params);
				query.setAttributes(attributes);
				query.process();
				results = query.getResult();
				iterator = results.iterator();
				seriesInfo = new ArrayList();
				if (iterator.hasNext()) {
					seriesInfo = (ArrayList) iterator.next();
					// The title joins the first two columns of the first row, e.g. "X" and "Y"
					// give "X - Y".
					seriesTitle = (String) seriesInfo.get(0) + " - " + (String) seriesInfo.get(1);
				}
			}
			catch (QueryException qe) {
				throw new SeriesLookupException(qe.getMessage());
			}
			finally {
				try {
					query.destroy();
				}
				catch (QueryException qe) {
					throw new SeriesLookupException(qe.getMessage());
				}
			}
		}
		return seriesTitle;
	}
	
	public Profile getProfileInfo(AccountBean account, Boolean promotable) {
		// The flag is stored on the shared PaymentManager, so it stays set for later calls.
		paymentManager.setPromotable(promotable);
		return paymentManager.getProfileInfo(account);
	}
	
	public String getTrackingId() {
		return trackingId;
	}

	public void setTrackingId(String string) {
		trackingId = string;
	}

	/**
	 * Builds and inserts one cancellation order and returns what insertOrder reports; the new
	 * Order replaces the field, so a later getConfirmation refers to this cancel.
	 */
	public boolean cancel(AccountBean account, int reason, SeriesBean series, Boolean promotable) throws SeriesLookupException {
		boolean isInserted = false;
		order = new Order();
		PaymentInfo paymentInfo = new PaymentInfo();
		OrderItemGroup orderItemGroup = new OrderItemGroup();
		String invoiceNumber = series.getPlanInvoive();
		order.setSourceOrderId(invoiceNumber);
		// Reason 5 takes channel 2300 and every other reason takes 2400; the reason is also stored
		// as the return reason code below.
		switch (reason) {
			case 5:
				order.setFulfillmentChannelId(2300);
				break;
			default:
				order.setFulfillmentChannelId(2400);
				break;
		}
		Profile profile = getProfileInfo(account, promotable);
		paymentInfo.setBillingProfile(profile);
		order.setPaymentInfo(paymentInfo);
		order.setOrderStatus(700);
		order.setPipelineStepId(1);
		order.setTrackingId(trackingId);
		order.setOptStatusTransactionId(getOptStatusTransactionId());
		ProductBean product = account.getSelectedProduct();
		// account must have a selected product; a null one throws NullPointerException here.
		int productId = product.getProductId();
		OrderItem orderItem = new OrderItem();
		String oracleId = series.getPlanProductNumber();
		orderItem.setOracleId(oracleId);
		orderItem.setSubmittedProductTypeId(productId);
		orderItemGroup.addOrderItem(orderItem);
		// The billing profile is set on the payment info whatever its value, but shipping only
		// when it is not null; billing is marked as shipping in both cases.
		if (profile != null) {
			orderItemGroup.setShippingProfile(profile);
		}
		order.setBillingIsShipping(true);
		order.addOrderItemGroup(orderItemGroup);
		ReturnInfo returnInfo = new ReturnInfo();
		returnInfo.setReasonCode(reason);
		order.setReturnInfo(returnInfo);
		isInserted = orderHandler.insertOrder(order);
		return isInserted;
	}

	public ConfirmationBean getConfirmation(AccountBean account) {
		CancelSeriesConfirmationBean confirmationBean = new CancelSeriesConfirmationBean();
		// Reads the id of the order from the last cancel; before any cancel it is the order made
		// in the constructor.
		String transactionId = order.getOrderId().toString();
		confirmationBean.setType(4);
		confirmationBean.setTransactionId(transactionId);
		return confirmationBean;
	}
	
	public Collection getCancelReasons() throws SeriesLookupException {
		Collection results = null;
		ArrayList reasonValues = null;
		Object[] attributes = getAttributes(GET_CANCEL_REASON_ATTRIBUTES);

		try {
			query.setValue(getProperty(GET_CANCEL_REASON_QUERY_PROPERTY));
			query.init();
			query.setType(0);
			query.setAttributes(attributes);
			query.process();
			results = query.getResult();
			// A local iterator shadows the field here, and no query parameters are set for this
			// statement.
			Iterator iterator = results.iterator();
			
			reasonValues = new ArrayList();
			
			while (iterator.hasNext()) {
				// Each row gives an Integer id at 0 and a description at 1; no rows give an empty
				// collection.
				ArrayList values = (ArrayList) iterator.next();
				int statusId = (((Integer)values.get(0)).intValue());
				String description = (String)values.get(1);
				CancelReasonBean cancelReason = new CancelReasonBean();
				
				cancelReason.setId(statusId);
				cancelReason.setDescription(description);
				
				reasonValues.add(cancelReason);
			}
		}
		catch (QueryException qe) {
			throw new SeriesLookupException(qe.getMessage());
		}
		finally {
			try {
				query.destroy();
			}
			catch (QueryException qe) {
				throw new SeriesLookupException(qe.getMessage());
			}
		}
		return reasonValues;
	}
	
	public Integer getOptStatusTransactionId() {
		return optStatusTransactionId;
	}
	
	public void setOptStatusTransactionId(Integer transactionId) {
		optStatusTransactionId = transactionId;
	}

}
