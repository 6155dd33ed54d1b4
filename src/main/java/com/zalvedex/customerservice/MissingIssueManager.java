package com.zalvedex.customerservice;

import com.zalvedex.commerce.order.Order;
import com.zalvedex.commerce.order.OrderHandler;
import com.zalvedex.commerce.order.OrderItem;
import com.zalvedex.commerce.order.OrderItemGroup;
import com.zalvedex.commerce.order.OrderUtils;
import com.zalvedex.commerce.order.PaymentInfo;
import com.zalvedex.commerce.order.Profile;
import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.customerservice.bean.ConfirmationBean;
import com.zalvedex.customerservice.bean.MissingIssueConfirmationBean;
import com.zalvedex.customerservice.bean.ProductBean;
import com.zalvedex.customerservice.bean.PublicationScheduleBean;
import com.zalvedex.dao.BaseManager;
import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Manages the customer's missing issue report submision.
 *
 */
public class MissingIssueManager extends BaseManager {

	/** The Constant GET_MONTH_LIST_QUERY_PROPERTY. */
	private static final String GET_MONTH_LIST_QUERY_PROPERTY = "getMonthListQueryProperty";

	/** The Constant GET_MONTH_LIST_ATTRIBUTES. */
	private static final String GET_MONTH_LIST_ATTRIBUTES = "monthListAttributes";

	/** The Constant GET_LATE_DAY_QUERY_PROPERTY. */
	private static final String GET_LATE_DAY_QUERY_PROPERTY = "getLateDayQueryProperty";

	/** The Constant GET_LATE_DAY_ATTRIBUTES. */
	private static final String GET_LATE_DAY_ATTRIBUTES = "lateDayAttributes";

	/** The bundle name. */
	private static final String BUNDLE_NAME = "resources.com.zalvedex.customerservice.MissingIssueManager";

	/** The order object to be saved. */
	private Order order = null;

	/** The handler responsible for saving the order. */
	private OrderHandler orderHandler = null;

	/** The query processor caries the missing issue information from the query. */
	private QueryProcessor query = null;

	/** The product manager carries product related information. */
	private ProductManager productManager = null;

	/** The PaymentManager carries payment info used to place an order. */
	private PaymentManager paymentManager = null;

	/** The account contains all names, addresses, products and subscriptions that belong to the household. */
	private AccountBean account = null;

	/** Issue of the request. */
	private String issue = null;

	/** Reason for the replacement request. */
	private int reason;

	/** The type of issue report request. */
	private String type = null;

	/** The year the issue was published. */
	private int year;
	public Integer optStatusTransactionId;

	/**
	 * The public constructor initializes the order, orderHandler and query objects.
	 */
	public MissingIssueManager() {
		order = new Order();
		orderHandler = new OrderHandler();
		paymentManager = new PaymentManager();
		productManager = new ProductManager();
		query = getQueryProcessor();
	}

	/**
	 * Sets the issue of the request. This method is intended for internal use.
	 *
	 * @param issue  a String containing the name of the issue to be reported missing.
	 */
	public void setIssue(String issue) {
		this.issue = issue;
	}

	/**
	 * Gets the issue of the request. This method is intended for external use.
	 *
	 * @return a String containing the name of the issue to be reported missing.
	 */
	public String getIssue() {
		return issue;
	}

	/**
	 * Sets the reason for the replacement request. This method is intended for internal use.
	 *
	 * @param reason the reason for the replacement request.
	 */
	public void setReason(int reason) {
		this.reason = reason;
	}

	/**
	 * Gets the reason for the replacement request. This method is intended for external use.
	 *
	 * @return the reason for the replacement request.
	 */
	public int getReason() {
		return reason;
	}

	/**
	 * Sets the type of issue report. This method is intended for internal use.
	 *
	 * @param type a String representing the type of issue report.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Gets the type of issue report. This method is intended for external use.
	 *
	 * @return a String representing the type of issue report.
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the year the issue was published.
	 *
	 * @param year the year the issue was published.
	 */
	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * Gets the year the issue was published.
	 *
	 * @return the year the issue was published.
	 */
	public int getYear() {
		return year;
	}

	/**
	 * Adds this missing issue request to the order to be saved.
	 * @param email String  customer's e-mail address
	 * @param trackingId String  tracking id for order
	 * @return boolean true if order was saved successfully.
	 * @throws MissingIssueException the missing issue exception
	 */
	public boolean reportMissingIssue(String email, String trackingId) throws MissingIssueException {
		boolean isInserted = false;

		try {
			// With no account nothing is saved and false is returned.
			if (account != null) {
				PaymentInfo paymentInfo = new PaymentInfo();

				//SET TO NULL PROMOTABLE
				paymentManager.setPromotable(null);
				//SET ORDER EMAIL ADDRESS
				paymentManager.setEmail(email);
				paymentManager.fillPaymentInfo(account, paymentInfo);

				Profile profile = paymentInfo.getBillingProfile();

				order.setPaymentInfo(paymentInfo);

				ProductBean product = account.getSelectedProduct();
				// Throws if the account has no selected product; the exception is wrapped as a
				// MissingIssueException.
				int productId = product.getProductId();

				//	get abbreviations
				String issueAbbrev = OrderUtils.getPublicationIssueAbbrev(productId, issue);
				// Keeps all but the first two digits of the year, e.g. 2024 gives "24"; a year
				// under 10 makes substring throw.
				String yearAbbrev = String.valueOf(year).substring(2);

				// The requested issue is stored as the order comment, e.g. an issue abbreviation
				// followed by "24".
				String reqIssue = issueAbbrev + yearAbbrev;

				order.setComments(reqIssue);
				//	requested issue
				if (type.equals("IVR_Replace")) {
					order.setOrderType(Constants.REPLACE_ORDER_TYPE);
				} else if (type.equals("IVR_Extend")) {
					order.setOrderType(Constants.EXTEND_ORDER_TYPE);
				}

				//	tracking id
				order.setTrackingId(trackingId);
				//	opt status
				order.setOptStatusTransactionId(getOptStatusTransactionId());
				// The numeric reason code travels in the source order id as a string.
				order.setSourceOrderId(reason + "");
				//	order item group
				OrderItemGroup orderItemGroup = new OrderItemGroup();
				order.setBillingIsShipping(true);

				if (profile != null) {
					orderItemGroup.setShippingProfile(profile);
				}

				//	order item
				OrderItem orderItem = new OrderItem();
				orderItem.setSubmittedProductTypeId(productId);
				orderItemGroup.addOrderItem(orderItem);

				//	add group to order
				order.addOrderItemGroup(orderItemGroup);

				//	fulfillment channel
				if (type.equals("IVR_Replace")) {
					// The fulfilment channel must match the order type chosen above: 1600 goes
					// with type 3 and 1700 with type 4.
					order.setFulfillmentChannelId(Constants.REPLACE_TRANSACTION);
				} else if (type.equals("IVR_Extend")) {
					order.setFulfillmentChannelId(Constants.EXTEND_TRANSACTION);
				}

				// The order field is reused, so calling this twice on one manager adds a second
				// item group to the same order.
				isInserted = orderHandler.insertOrder(order);
			}

			return isInserted;

		} catch (Exception e) {
			// The trace is printed before wrapping, because only the message survives in the
			// rethrown exception.
			e.printStackTrace();
			throw new MissingIssueException(e.getMessage());
		}
	}

	/**
	 * Runs the configured late day query for the given product and month.
	 *
	 * @param productId - product id.
	 * @param lateMonth - this month.
	 * @return the missing day.
	 * @throws MissingIssueException the missing issue exception
	 */
	public int getLateDay(int productId, int lateMonth) throws MissingIssueException {
		int lateDay = 0;

		Object[] attributes = getAttributes(GET_LATE_DAY_ATTRIBUTES);
		Object[] params = { new Integer(productId), new Integer(lateMonth) };

		try {
			query.setValue(getProperty(GET_LATE_DAY_QUERY_PROPERTY));
			query.init();
			query.setType(0);
			query.setParameters(params);
			query.setAttributes(attributes);
			query.process();

			Collection results = query.getResult();
			Iterator iterator = results.iterator();

			// Returns 0 when the query yields no row, so today >= lateDay always holds and the
			// month advances.
			if ((iterator != null) && iterator.hasNext()) {
				ArrayList values = (ArrayList)iterator.next();
				lateDay = ((Integer)values.get(0)).intValue();
			}
		} catch (QueryException qe) {
			throw new MissingIssueException(qe.getMessage());
		} finally {
			// Destroy always runs; a failure there replaces any exception thrown from the try
			// block.
			try {
				query.destroy();
			} catch (QueryException qe) {
				throw new MissingIssueException(qe.getMessage());
			}
		}

		return lateDay;
	}

	/**
	 * Return a ConfirmationBean for the Missing Issue transaction.
	 *
	 * @param account the account
	 * @return the ConfirmationBean containing information relevant to the transaction for the confirmation screen.
	 */
	public ConfirmationBean getConfirmation(AccountBean account) {
		MissingIssueConfirmationBean confirmation = new MissingIssueConfirmationBean();
		String publication = account.getSelectedProduct().getTitle();

		// Valid only after reportMissingIssue has saved the order; before that the order id may be
		// null.
		confirmation.setTransactionId(order.getOrderId().toString());
		confirmation.setType(7);
		confirmation.setIssue(issue);
		confirmation.setYear(year);
		confirmation.setPublication(publication);
		confirmation.setIssueType(order.getOrderType());

		return confirmation;
	}

	/**
	 * Sets the account contains all names, addresses, products and subscriptions that belong to the household. This method is intended for internal use.
	 *
	 * @param account the AccountBean object needed by this manager.
	 */
	public void setAccount(AccountBean account) {
		this.account = account;
	}

	/**
	 * Gets the account contains all names, addresses, products and/or subscriptions that belong to the household. This method is intended for external use.
	 *
	 * @return the AccountBean object contained in this manager.
	 */
	public AccountBean getAccount() {
		return account;
	}

	/**
	 * Creates a schedule map using the given product id. Finds and then returns a PublicationScheduleBean using the given issue and created schedule map.
	 *
	 * @param issue the issue as a string.
	 * @param productId the product id.
	 * @return a PublicationScheduleBean with the given issue.
	 * @throws MissingIssueException the missing issue exception
	 */
	public PublicationScheduleBean findSchedule(String issue, int productId) throws MissingIssueException {
		Map schedule = createScheduleMap(productId);
		
		// Returns null when the issue is not in the current schedule.
		return (PublicationScheduleBean)schedule.get(issue);
	}

	/**
	 * Creates and returns a map storing schedules. Keys are issue strings, values are PublicationScheduleBean objects.
	 *
	 * @param productId a integer representing the product id.
	 * @return a Map collection of scedules keyed by the issue.
	 * @throws MissingIssueException the missing issue exception
	 */
	private Map createScheduleMap(int productId) throws MissingIssueException {
		Hashtable<String, PublicationScheduleBean> hashtable = new Hashtable<String, PublicationScheduleBean>();
		Collection<?> schedule = getPublicationSchedule(productId);
		Iterator<?> scheduleIterator = schedule.iterator();
		
		while (scheduleIterator.hasNext()) {
			PublicationScheduleBean publicationSchedule = (PublicationScheduleBean)scheduleIterator.next();
			String issue = publicationSchedule.getIssue();
			hashtable.put(issue, publicationSchedule);
		}
		
		return hashtable;
	}

	/**
	 * Returns up to three PublicationScheduleBeans. Determines at which month to start from using the late day; if that month yields fewer
	 * than three issues, the rest are taken from the month 13 query with the late year moved back by one.
	 *
	 * @param productId the product id.
	 * @return a Collection of PublicationScheduleBeans.
	 * @throws MissingIssueException the missing issue exception
	 */
	public Collection getPublicationSchedule(int productId) throws MissingIssueException {
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, so 1 is added to get 1 to 12.
		int lateMonth = calendar.get(Calendar.MONTH) + 1;
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		int lateDay = this.getLateDay(productId, lateMonth);

		// Once the late day for this month has been reached, the window starts at the next month;
		// in December this gives 13, the same value used below for the carry-over query.
		if (today >= lateDay) {
			lateMonth++;
		}

		Collection results = getPublicationSchedule(productId, lateMonth);

		int size = results.size();

		// Tops the list up to three entries from the month-13 query, e.g. one current result takes
		// at most two more.
		if (size < 3) {
			Collection additionalResults = getPublicationSchedule(productId, 13);

			Object[] additionalResultsArray = additionalResults.toArray();

			for (int i = 0; i < 3 - size; i++) {
				PublicationScheduleBean schedule = null;

				try {
					schedule = (PublicationScheduleBean)additionalResultsArray[i];
				} catch (ArrayIndexOutOfBoundsException aoobe) {
					return results;
				}

				// The comparison uses the current year, but the added entry is then shifted back
				// one year, so the duplicate check and the stored year differ.
				if (!scheduleIsAlreadyAdded(schedule, results)) {
					schedule.setLateYear(schedule.getLateYear() - 1);

					if (schedule != null) {
						results.add(schedule);
					}
				}
			}
		}
		
		return results;
	}

	/**
	 * Returns true if the given schedule is already been added for some reason.
	 *
	 * @param schedule the PublicationScheduleBean.
	 * @param results the Collection of PublicationScheduleBeans.
	 * @return true, if successful
	 */
	private boolean scheduleIsAlreadyAdded(PublicationScheduleBean schedule, Collection results) {
		Iterator schedules = results.iterator();
		
		while (schedules.hasNext()) {
			PublicationScheduleBean compareSchedule = (PublicationScheduleBean)schedules.next();

			// Entries count as the same only when issue, late day, month and year all match.
			if (schedule.getIssue().equals(compareSchedule.getIssue())
				&& (schedule.getLateDay() == compareSchedule.getLateDay())
				&& (schedule.getLateMonth() == compareSchedule.getLateMonth())
				&& (schedule.getLateYear() == compareSchedule.getLateYear())) {
				return true;
			}	
		}
		
		return false;
	}

	/**
	 * Runs the configured month list query and returns the PublicationScheduleBeans it yields.
	 *
	 * @param productId the product id.
	 * @param lateMonth the late month.
	 * @return a Collection of PublicationScheduleBeans.
	 * @throws MissingIssueException the missing issue exception
	 */
	public Collection getPublicationSchedule(int productId, int lateMonth) throws MissingIssueException {
		ArrayList schedules = new ArrayList();
		Object[] attributes = getAttributes(GET_MONTH_LIST_ATTRIBUTES);
		Calendar calendar = Calendar.getInstance();
		int lateYear = calendar.get(Calendar.YEAR);
		// The product id is bound twice because the configured query takes it in two places.
		Object[] params = { new Integer(productId), new Integer(productId), new Integer(lateMonth) };

		try {
			query.setValue(getProperty(GET_MONTH_LIST_QUERY_PROPERTY));
			query.init();
			query.setType(0);
			query.setParameters(params);
			query.setAttributes(attributes);
			query.process();

			Collection results = query.getResult();
			Iterator iterator = results.iterator();
			// Product info is looked up once and shared by every schedule built from this result.
			ProductBean product = productManager.getProductInfo(productId);

			while ((iterator != null) && iterator.hasNext()) {
				ArrayList scheduleValues = (ArrayList)iterator.next();
				PublicationScheduleBean publicationSchedule = new PublicationScheduleBean();
				publicationSchedule.setProduct(product);

				// Columns 1 to 3 hold the issue, late month and late day; column 0 is not read
				// here.
				String issue = (String)scheduleValues.get(1);
				publicationSchedule.setIssue(issue);

				publicationSchedule.setLateMonth(Integer.parseInt(scheduleValues.get(2).toString()));
				publicationSchedule.setLateDay(Integer.parseInt(scheduleValues.get(3).toString()));
				// Every row is stamped with the current calendar year; the caller adjusts
				// carry-over rows.
				publicationSchedule.setLateYear(lateYear);

				schedules.add(publicationSchedule);
			}
		} catch (QueryException qe) {
			throw new MissingIssueException(qe.getMessage());
		} catch (ProductException pe) {
			throw new MissingIssueException(pe.getMessage());
		} finally {
			try {
				query.destroy();
			} catch (QueryException qe) {
				throw new MissingIssueException(qe.getMessage());
			}
		}

		return schedules;
	}

	

	/**
	 * Gets the config.
	 *
	 * @return the config
	 */
	public String getConfig() {
		return BUNDLE_NAME;
	}
	public Integer getOptStatusTransactionId() {
		return optStatusTransactionId;
	}

	public void setOptStatusTransactionId(Integer optStatusTransactionId) {
		this.optStatusTransactionId = optStatusTransactionId;
	}

	public boolean validateAccount(AccountBean account) {
		boolean isValid = false;
		int numberOfReplacementsSent = account.getNumberOfReplacementsSent();
		int numberOfIssuesExtended = account.getNumberOfIssuesExtended();

		// Up to two replacements and extensions combined are allowed; a third request makes the
		// account invalid.
		int sumOfReplaceExtend = numberOfReplacementsSent + numberOfIssuesExtended;

		if (sumOfReplaceExtend < 2) {
			isValid = true;
		}

		return isValid;
	}

}
