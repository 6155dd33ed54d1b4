package com.zalvedex.offer;

import com.zalvedex.commerce.order.CreditCard;
import com.zalvedex.commerce.order.CreditCardChargeHandler;
import com.zalvedex.commerce.order.Order;
import com.zalvedex.commerce.order.PaymentInfo;
import com.zalvedex.offer.bean.BillingProfileBean;
import com.zalvedex.offer.bean.CreditCardBean;
import com.zalvedex.offer.bean.OfferBean;
import com.zalvedex.offer.bean.OrderBean;
import com.zalvedex.offer.bean.ShippingProfileBean;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.util.sql.ConnectionFactory;
import com.zalvedex.util.sql.ConnectionFactoryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.ResourceBundle;

/**
 * Builds the orders of the offer pages (who pays, who receives which offers) and submits them to
 * the order system, which keeps them in the offer database and numbers them (the epipe order id).
 * Bill-me orders (payment type 1) are taken as they are; credit card orders (payment types 2 and 9)
 * are taken once their card is charged at the payment gateway (commerce.order.CreditCardChargeHandler).
 * The statements are the settings of the bundle resources.com.zalvedex.offer.OrderManager.
 */
public class OrderManager {

	private static final String BUNDLE_NAME = "resources." + OrderManager.class.getName();

	/** Order status once the order system has taken the order. */
	public static final int SUBMITTED_STATUS = 3200;

	/** Order status of an order built in the session and not submitted yet, which an upsell may update. */
	public static final int NEW_STATUS = 1111;

	/**
	 * getBundle throws MissingResourceException when the bundle cannot be found, so construction
	 * fails. An unknown key fails later, in getString.
	 */
	private final ResourceBundle settings = ResourceBundle.getBundle(BUNDLE_NAME);

	public OrderManager() {
	}

	public CreditCardBean getCreditCard(String creditCardType, String nameOnCard, String expMonth, String expYear,
			String creditCardNumber, String securityCode) {
		CreditCardBean creditCard = new CreditCardBean();
		creditCard.setCreditCardType(creditCardType);
		creditCard.setNameOnCard(nameOnCard);
		creditCard.setExpMonth(expMonth);
		creditCard.setExpYear(expYear);
		creditCard.setCreditCardNumber(creditCardNumber);
		creditCard.setSecurityCode(securityCode);
		return creditCard;
	}

	public BillingProfileBean getBillingProfile(String firstName, String lastName, String address1, String address2,
			String city, String state, String postalCode, String email, boolean emailOptIn, boolean emailOptInPartners,
			String paymentType, CreditCardBean creditCard) {
		BillingProfileBean billingProfile = new BillingProfileBean();
		billingProfile.setFirstName(firstName);
		billingProfile.setLastName(lastName);
		billingProfile.setAddress1(address1);
		billingProfile.setAddress2(address2);
		billingProfile.setCity(city);
		billingProfile.setState(state);
		billingProfile.setPostalCode(postalCode);
		billingProfile.setEmail(email);
		// The general opt-in is stored as "Y" or "N", while the partner opt-in stays a boolean.
		billingProfile.setEmailOptIn(emailOptIn ? "Y" : "N");
		billingProfile.setEmailOptInPartners(emailOptInPartners);
		// Here a null or non-numeric payment type throws unchecked, unlike updateBillingProfile,
		// which wraps it in OrderException.
		billingProfile.setPaymentType(Integer.parseInt(paymentType.trim()));
		billingProfile.setCreditCard(creditCard);
		return billingProfile;
	}

	/**
	 * A copy of the billing profile with the payment type and card; the profile itself stays as it
	 * is (the upsell steps put the original order back when the update fails).
	 */
	public BillingProfileBean updateBillingProfile(BillingProfileBean billingProfile, String paymentType, CreditCardBean creditCard)
			throws OrderException {
		// The clone is shallow, so the copy shares the original's fields until they are replaced
		// below.
		BillingProfileBean updated = (BillingProfileBean) billingProfile.clone();
		try {
			// RuntimeException covers both a null type (NullPointerException) and a non-numeric
			// one (NumberFormatException).
			updated.setPaymentType(Integer.parseInt(paymentType.trim()));
		} catch (RuntimeException e) {
			throw new OrderException("Invalid payment type " + paymentType);
		}
		updated.setCreditCard(creditCard);
		return updated;
	}

	/**
	 * The payer as the recipient (recipient code 3) of the offers.
	 */
	public ShippingProfileBean getShippingProfile(BillingProfileBean billingProfile, Collection offers) {
		return getShippingProfile(billingProfile.getFirstName(), billingProfile.getLastName(), billingProfile.getAddress1(),
				billingProfile.getAddress2(), billingProfile.getCity(), billingProfile.getState(), billingProfile.getPostalCode(),
				offers, 3);
	}

	public ShippingProfileBean getShippingProfile(String firstName, String lastName, String address1, String address2,
			String city, String state, String postalCode, Collection offers) {
		return getShippingProfile(firstName, lastName, address1, address2, city, state, postalCode, offers, 1);
	}

	public ShippingProfileBean getShippingProfile(String firstName, String lastName, String address1, String address2,
			String city, String state, String postalCode, Collection offers, int recipientCode) {
		ShippingProfileBean shippingProfile = new ShippingProfileBean();
		shippingProfile.setFirstName(firstName);
		shippingProfile.setLastName(lastName);
		shippingProfile.setAddress1(address1);
		shippingProfile.setAddress2(address2);
		shippingProfile.setCity(city);
		shippingProfile.setState(state);
		shippingProfile.setPostalCode(postalCode);
		shippingProfile.setOffers(offers);
		shippingProfile.setRecipientCode(recipientCode);
		return shippingProfile;
	}

	/**
	 * Copies of the shipping profiles, each with the offers.
	 */
	public Collection updateShippingProfiles(Collection shippingProfiles, Collection offers) {
		// LinkedHashSet keeps the profiles in input order, and insertItems follows that order.
		Collection updated = new LinkedHashSet();
		Iterator it = shippingProfiles.iterator();
		while (it.hasNext()) {
			ShippingProfileBean p = (ShippingProfileBean) it.next();
			// Every copy gets the same offers collection; the collection is not copied.
			updated.add(getShippingProfile(p.getFirstName(), p.getLastName(), p.getAddress1(), p.getAddress2(), p.getCity(), p.getState(),
					p.getPostalCode(), offers, p.getRecipientCode()));
		}
		return updated;
	}

	public OrderBean getOrder(BillingProfileBean billingProfile, Collection shippingProfiles, int orderType,
			String offerPackageRelationType, String trackingId, String clientIpAddress) {
		// An offer package id of 0 is used when none is given.
		return getOrder(billingProfile, shippingProfiles, orderType, offerPackageRelationType, trackingId, clientIpAddress, 0);
	}

	/**
	 * A new order, not yet submitted, of the offer package.
	 */
	public OrderBean getOrder(BillingProfileBean billingProfile, Collection shippingProfiles, int orderType,
			String offerPackageRelationType, String trackingId, String clientIpAddress, int offerPackageId) {
		OrderBean order = new OrderBean();
		order.setOfferPackageId(offerPackageId);
		order.setTrackingId(trackingId);
		order.setClientIpAddress(clientIpAddress);
		// An order stays NEW_STATUS until submitOrder sets the status it is given.
		order.setOrderStatus(NEW_STATUS);
		return setOrder(order, billingProfile, shippingProfiles, orderType, offerPackageRelationType);
	}

	/**
	 * A copy of the order with the billing profile, shipping profiles, order type and relation type
	 * (the order itself stays as it is); it is stored by updateOrders.
	 */
	public OrderBean updateOrder(OrderBean order, BillingProfileBean billingProfile, Collection shippingProfiles, int orderType,
			String offerPackageRelationType) throws OrderException {
		// The clone takes the new values, so the caller's order stays as it was if the update is
		// dropped.
		return setOrder((OrderBean) order.clone(), billingProfile, shippingProfiles, orderType, offerPackageRelationType);
	}

	private OrderBean setOrder(OrderBean order, BillingProfileBean billingProfile, Collection shippingProfiles, int orderType,
			String offerPackageRelationType) {
		order.setBillingProfile(billingProfile);
		order.setShippingProfiles(shippingProfiles);
		order.setOrderType(orderType);
		order.setOfferPackageRelationType(offerPackageRelationType);
		// The total is recomputed whenever the profiles or offers are set.
		order.setOrderTotal(getOrderTotal(order));
		return order;
	}

	/**
	 * Submits every order of the collection that the order system does not hold yet and stores the
	 * changes of those it holds (as updateOrders).
	 */
	public Collection submitOrders(Collection orders) throws OrderException {
		return updateOrders(orders);
	}

	/**
	 * Submits the orders not yet held and stores the changes of those that are (upsells added to a
	 * submitted order, its payment type). A held order that turns to a credit card is charged as a
	 * new card order is; a declined charge is an OrderException whose message starts with "Denied".
	 */
	public Collection updateOrders(Collection orders) throws OrderException {
		Iterator it = orders.iterator();
		// An exception ends the loop, and orders before it stay submitted or updated.
		while (it.hasNext()) {
			OrderBean order = (OrderBean) it.next();
			// An epipe order id of 0 marks an order not submitted yet; submitOrder sets it from
			// the generated key.
			if (order.getEpipeOrderId() == 0) {
				submitOrder(order, SUBMITTED_STATUS);
			} else {
				order.setOrderTotal(getOrderTotal(order));
				Connection connection = getConnection();
				try {
					int paymentType = order.getBillingProfile().getPaymentType();
					// Only a change from a non-card to a card payment type charges. The stored
					// type is read only when the new type is a card type. A missing row gives -1,
					// which is not a card type, so that case charges too.
					if (paysByCard(paymentType) && !paysByCard(selectInt(connection, "orderPaymentType", order.getEpipeOrderId()))
							&& !charge(order)) {
						throw new OrderException("Denied: " + lastChargeError);
					}
					// The charge comes before the delete, so a declined charge leaves the stored
					// items as they were. Items are deleted and inserted again so the stored rows
					// match the current shipping profiles.
					execute(connection, "deleteOrderItems", new Object[] {new Integer(order.getEpipeOrderId())});
					insertItems(connection, order);
					execute(connection, "updateOrder", new Object[] {new Double(order.getOrderTotal()), new Integer(paymentType),
							order.getOfferPackageRelationType(), new Integer(order.getEpipeOrderId())});
				} catch (SQLException sqle) {
					throw new OrderException(sqle.getMessage());
				} finally {
					close(connection);
				}
			}
		}
		// The same collection is returned, and its orders are changed in place (epipe ids, totals,
		// statuses).
		return orders;
	}

	/**
	 * Stores the changes of a submitted order (its shipping profiles and offers).
	 */
	public boolean updateOrder(OrderBean order) throws OrderException {
		Collection orders = new LinkedHashSet();
		orders.add(order);
		updateOrders(orders);
		return true;
	}

	/**
	 * Adds the upsell offers of the order: a submitted order is updated, a new one submitted.
	 * The upsell type tells the order system which upsell the order came from.
	 */
	public boolean upsellOrder(OrderBean order, int upsellType) throws OrderException {
		return updateOrder(order);
	}

	public boolean upsellOrders(Collection orders, int upsellType) throws OrderException {
		updateOrders(orders);
		return true;
	}

	/**
	 * Marks a submitted order paid, charging its card unless it is a card order (charged when it was
	 * submitted or turned to card); false when the gateway does not approve the charge.
	 */
	public boolean markOrderPaid(OrderBean order) throws OrderException {
		// Card orders skip the charge here. A false result leaves the order unmarked.
		if (!paysByCard(order.getBillingProfile().getPaymentType()) && !charge(order)) {
			return false;
		}
		Connection connection = getConnection();
		try {
			execute(connection, "markOrderPaid", new Object[] {new Integer(order.getEpipeOrderId())});
			return true;
		} catch (SQLException sqle) {
			throw new OrderException(sqle.getMessage());
		} finally {
			close(connection);
		}
	}

	/**
	 * Submits one order with the given order status. A credit card order is charged first; a
	 * declined charge is an OrderException whose message starts with "Denied".
	 */
	public boolean submitOrder(OrderBean order, int orderStatus) throws OrderException {
		BillingProfileBean billing = order.getBillingProfile();
		if (billing == null) {
			throw new OrderException("Unable to insert order");
		}
		order.setOrderTotal(getOrderTotal(order));
		// The charge runs before the insert, so the gateway order carries epipe id 0. A declined
		// charge stores nothing.
		if (paysByCard(billing.getPaymentType()) && !charge(order)) {
			throw new OrderException("Denied: " + lastChargeError);
		}
		Connection connection = getConnection();
		PreparedStatement statement = null;
		try {
			// RETURN_GENERATED_KEYS is needed so the key generated by insertOrder can be read back
			// as the epipe order id.
			statement = connection.prepareStatement(settings.getString("insertOrder"), Statement.RETURN_GENERATED_KEYS);
			// The order of these 20 values must match the placeholders of the insertOrder
			// statement in the bundle.
			Object[] params = new Object[] {new Integer(order.getOfferPackageId()), order.getOfferPackageRelationType(),
					new Integer(order.getOrderType()), new Integer(billing.getPaymentType()), new Integer(orderStatus),
					billing.getFirstName(), billing.getLastName(), billing.getAddress1(), billing.getAddress2(), billing.getCity(),
					billing.getState(), billing.getPostalCode(), billing.getEmail(), order.getTrackingId(), order.getLid(),
					order.getSid(), order.getTid(), order.getClientIpAddress(), new Double(order.getOrderTotal()),
					new Timestamp(System.currentTimeMillis())};
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			statement.executeUpdate();
			ResultSet keys = statement.getGeneratedKeys();
			if (!keys.next()) {
				throw new OrderException("Unable to insert order");
			}
			order.setEpipeOrderId(keys.getInt(1));
			keys.close();
			insertItems(connection, order);
			// The status changes only after the order row and all its items are inserted.
			order.setOrderStatus(orderStatus);
			return true;
		} catch (SQLException sqle) {
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "submitOrder", "SQLException > " + sqle.getMessage());
			throw new OrderException(sqle.getMessage());
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException sqle) {
				LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "submitOrder", sqle.getMessage());
			}
			close(connection);
		}
	}

	/**
	 * The id under which upsells are added to the submitted order of this epipe order id, or -1
	 * when the order system holds no such order (or cannot be asked).
	 */
	public int getUpsellOrderId(int epipeOrderId) {
		// The connection starts as null, so finally skips the close when getConnection throws.
		Connection connection = null;
		try {
			connection = getConnection();
			return selectInt(connection, "upsellOrderId", epipeOrderId);
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "getUpsellOrderId", e.getMessage());
			return -1;
		} finally {
			if (connection != null) {
				close(connection);
			}
		}
	}

	private String lastChargeError = null;

	/**
	 * Charges the order total to the card of the order's billing profile.
	 */
	private boolean charge(OrderBean order) {
		// With no billing profile or card, the charge is sent without a card and the gateway's
		// answer decides.
		CreditCardBean cardBean = order.getBillingProfile() == null ? null : order.getBillingProfile().getCreditCard();
		Order chargeOrder = new Order();
		chargeOrder.setOrderId(new Integer(order.getEpipeOrderId()));
		PaymentInfo paymentInfo = new PaymentInfo();
		paymentInfo.setAmount(new Double(getOrderTotal(order)));
		if (cardBean != null) {
			CreditCard card = new CreditCard();
			// toInteger turns a value that is not a number into null instead of throwing.
			card.setCreditCardTypeId(toInteger(cardBean.getCreditCardType()));
			card.setCardNumber(cardBean.getCreditCardNumber());
			card.setNameOnCard(cardBean.getNameOnCard());
			card.setExpMonth(toInteger(cardBean.getExpMonth()));
			card.setExpYear(toInteger(cardBean.getExpYear()));
			card.setSecurityCode(cardBean.getSecurityCode());
			paymentInfo.setCreditCard(card);
		}
		chargeOrder.setPaymentInfo(paymentInfo);
		CreditCardChargeHandler handler = new CreditCardChargeHandler();
		if (handler.chargeOrder(chargeOrder, "offer")) {
			return true;
		}
		// The gateway's first error, or "declined" when it lists none, becomes the text after
		// "Denied: ".
		lastChargeError = handler.getErrors().isEmpty() ? "declined" : String.valueOf(handler.getErrors().get(0));
		return false;
	}

	/** Payment types 2 and 9 are paid by credit card. */
	private static boolean paysByCard(int paymentType) {
		return paymentType == 2 || paymentType == 9;
	}

	/**
	 * The first column of the first row the statement gives for the order id, or -1 for no row.
	 */
	private int selectInt(Connection connection, String statementKey, int orderId) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(settings.getString(statementKey));
		try {
			statement.setInt(1, orderId);
			ResultSet rs = statement.executeQuery();
			// -1 means no row. A stored value of -1 cannot be told apart from that.
			return rs.next() ? rs.getInt(1) : -1;
		} finally {
			// Closing the statement also closes its result set.
			statement.close();
		}
	}

	private static Integer toInteger(String value) {
		try {
			return value == null ? null : new Integer(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private double getOrderTotal(OrderBean order) {
		double total = 0;
		if (order.getShippingProfiles() == null) {
			return total;
		}
		Iterator profiles = order.getShippingProfiles().iterator();
		while (profiles.hasNext()) {
			ShippingProfileBean profile = (ShippingProfileBean) profiles.next();
			if (profile == null || profile.getOffers() == null) {
				continue;
			}
			Iterator offers = profile.getOffers().iterator();
			while (offers.hasNext()) {
				OfferBean offer = (OfferBean) offers.next();
				// A quantity of 0 or less counts as 1. For example, 19.99 x 3 plus 5.00 with
				// quantity 0 gives 64.97.
				total += offer.getPrice() * Math.max(offer.getQuantity(), 1);
			}
		}
		// Rounds to cents: a sum of 64.970000001 becomes 6497 / 100.0 = 64.97.
		return Math.round(total * 100) / 100.0;
	}

	private void insertItems(Connection connection, OrderBean order) throws SQLException {
		// The shipping profiles must not be null here, unlike in getOrderTotal. Each offer of each
		// profile becomes one item row.
		Iterator profiles = order.getShippingProfiles().iterator();
		while (profiles.hasNext()) {
			ShippingProfileBean profile = (ShippingProfileBean) profiles.next();
			if (profile == null || profile.getOffers() == null) {
				continue;
			}
			Iterator offers = profile.getOffers().iterator();
			while (offers.hasNext()) {
				OfferBean offer = (OfferBean) offers.next();
				// The stored quantity uses the same max(quantity, 1) as the total, so the items
				// add up to the order total.
				execute(connection, "insertOrderItem", new Object[] {new Integer(order.getEpipeOrderId()),
						new Integer(profile.getRecipientCode()), profile.getFirstName(), profile.getLastName(), profile.getAddress1(),
						profile.getAddress2(), profile.getCity(), profile.getState(), profile.getPostalCode(),
						new Integer(offer.getId()), offer.getPromotionKey(), new Integer(Math.max(offer.getQuantity(), 1)),
						new Double(offer.getPrice()), new Integer(offer.getFulfillmentSystemId())});
			}
		}
	}

	private void execute(Connection connection, String statementKey, Object[] params) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(settings.getString(statementKey));
		try {
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			statement.executeUpdate();
		} finally {
			statement.close();
		}
	}

	private Connection getConnection() throws OrderException {
		try {
			// The setting "source" names the connection factory instance.
			return ConnectionFactory.getInstance(settings.getString("source")).getConnection();
		} catch (ConnectionFactoryException cfe) {
			throw new OrderException(cfe.getMessage());
		}
	}

	private void close(Connection connection) {
		try {
			connection.close();
		} catch (SQLException sqle) {
			LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "close", sqle.getMessage());
		}
	}
}
