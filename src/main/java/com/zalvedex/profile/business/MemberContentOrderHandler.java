package com.zalvedex.profile.business;

import com.zalvedex.commerce.order.CreditCard;
import com.zalvedex.commerce.order.CreditCardChargeHandler;
import com.zalvedex.commerce.order.Order;
import com.zalvedex.commerce.order.OrderHandler;
import com.zalvedex.commerce.order.OrderItem;
import com.zalvedex.commerce.order.OrderItemGroup;
import com.zalvedex.content.bean.Content;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Bundle;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberBundle;
import com.zalvedex.profile.bean.MemberStatus;
import com.zalvedex.profile.bean.PaymentInfo;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.profile.dao.PaymentInfoManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.util.CreditCardCrypt;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

/**
 * The orders of gated content and bundles, and the subscriptions and grants they give members.
 * Prices and product ids come from the bundle of this class; the card is the member's payment
 * info for the home address.
 */
public class MemberContentOrderHandler {
	/**
	 * The bundle is loaded once with the class, so a missing bundle fails class initialisation. A
	 * missing key throws MissingResourceException when an item is built.
	 */
	private static final ResourceBundle PRICES = ResourceBundle
		.getBundle("com.zalvedex.profile.business.MemberContentOrderHandler");
	/**
	 * The member status of a paid, confirmed subscription.
	 */
	private static final int MEMBER_STATUS_ACTIVE = 1;
	/**
	 * The address type of the member's own (home, billing) address.
	 */
	private static final int HOME_ADDRESS_TYPE = 5;

	/**
	 * @return the order item of a subscription to a gated bundle
	 */
	public static OrderItem getOrderItem(Bundle bundle) {
		// Keys take the form "bundle.<id>.productId", ".promoKey" and ".price". Bundle 12, for
		// example, reads its price from "bundle.12.price".
		return orderItem("bundle." + bundle.getBundleId());
	}

	/**
	 * @return the order item of one gated content
	 */
	public static OrderItem getOrderItem(Content content) {
		// Every content has the same product and price, read from the "content.*" keys. The
		// content argument is not used.
		return orderItem("content");
	}

	private static OrderItem orderItem(String key) {
		OrderItem item = new OrderItem();
		item.setProductId(PRICES.getString(key + ".productId"));
		item.setPromoKey(PRICES.getString(key + ".promoKey"));
		// The price text must parse as a double, such as "9.95", or NumberFormatException is
		// thrown.
		item.setSubmittedPrice(Double.valueOf(PRICES.getString(key + ".price")));
		// The order is always one unit with no shipping charge.
		item.setSubmittedShippingPrice(new Double(0));
		item.setQuantity(new Integer(1));
		return item;
	}

	/**
	 * Makes the order of one item for a member: billed to and shipped to the member's home
	 * address, paid with the card kept for that address.
	 */
	public static Order getOrder(String clientIPAddress, OrderItem orderItem, Profile profile)
		throws ProfileManagerException {
		Member member = profile.getMember();
		// Only the home address with the latest effective date that has already passed is used.
		Address address = new AddressManager().getCurrentAddressByType(member, HOME_ADDRESS_TYPE);
		if (address == null) {
			throw new ProfileManagerException("Member " + member.getMemberId() + " has no home address");
		}
		List paymentInfos = PaymentInfoManager.getInstance().getPaymentInfoForAddress(address);
		if (paymentInfos.isEmpty()) {
			throw new ProfileManagerException("Member " + member.getMemberId() + " has no payment info");
		}
		// The first payment info of that address is the card charged. Any others are ignored.
		PaymentInfo card = (PaymentInfo) paymentInfos.get(0);

		com.zalvedex.commerce.order.Profile billing = new com.zalvedex.commerce.order.Profile();
		billing.setFirstName(address.getFirstName());
		billing.setLastName(address.getLastName());
		billing.setAddress1(address.getAddress1());
		billing.setAddress2(address.getAddress2());
		billing.setCity(address.getCity());
		// The state is the full subdivision code, such as "US-NY", not the part after the dash.
		billing.setState(address.getSubdivision() == null ? null : address.getSubdivision().getSubdivisionCode());
		billing.setPostalCode(address.getPostalCode());
		billing.setCountry(address.getCountry() == null ? null : address.getCountry().getCountryCode());
		billing.setEmail(profile.getEmailAddress());
		billing.setCreateDate(new Date());
		billing.setIsBillProfile(true);
		billing.setIsShipProfile(true);

		CreditCard creditCard = new CreditCard();
		// The payment method id doubles as the order's credit card type id.
		creditCard.setCreditCardTypeId(new Integer(card.getPaymentMethod().getPaymentMethodId()));
		// Number and code are decrypted only into the order object. The stored PaymentInfo keeps
		// its encrypted text.
		creditCard.setCardNumber(CreditCardCrypt.decryptText(card.getCardNumber()));
		creditCard.setSecurityCode(CreditCardCrypt.decryptText(card.getSecurityCode()));
		creditCard.setNameOnCard(card.getNameOnCard());
		// The expiry strings must hold plain digits, or NumberFormatException is thrown.
		creditCard.setExpMonth(Integer.valueOf(card.getExpiryMonth()));
		creditCard.setExpYear(Integer.valueOf(card.getExpiryYear()));

		com.zalvedex.commerce.order.PaymentInfo payment = new com.zalvedex.commerce.order.PaymentInfo();
		payment.setCreditCard(creditCard);
		payment.setBillingProfile(billing);
		// Payment amount and order amount both equal the item price, since the order has one item
		// and no shipping.
		payment.setAmount(orderItem.getSubmittedPrice());

		OrderItemGroup group = new OrderItemGroup();
		// The billing profile is also used as the shipping profile.
		group.setShippingProfile(billing);
		group.addOrderItem(orderItem);

		Order order = new Order();
		order.setClientIPAddress(clientIPAddress);
		order.setCreateDate(new Date());
		order.setBillingIsShipping(true);
		order.setOrderAmount(orderItem.getSubmittedPrice());
		order.setPaymentInfo(payment);
		order.addOrderItemGroup(group);
		return order;
	}

	/**
	 * Stores the order on the order database.
	 *
	 * @throws Exception if it was not stored
	 */
	public static void insertOrder(Order order) throws Exception {
		// insertOrder reports failure by returning false. That result is turned into an exception
		// here.
		if (!new OrderHandler().insertOrder(order)) {
			throw new Exception("The order could not be stored");
		}
	}

	/**
	 * Charges the order to its card for the named order processor.
	 *
	 * @throws Exception with the gateway's reason if the charge was not approved
	 */
	public static void chargeCard(Order order, String application) throws Exception {
		CreditCardChargeHandler charger = new CreditCardChargeHandler();
		// The errors are read from the same charger after the failed call.
		if (!charger.chargeOrder(order, application)) {
			throw new Exception("The card was not charged: " + charger.getErrors());
		}
	}

	/**
	 * Gives the member a year of the bundle bought, from today or from the end of the current
	 * subscription.
	 */
	public static void saveMemberOrder(Member member, Bundle bundle) throws ProfileManagerException {
		// A repeat purchase extends the existing member bundle rather than adding a second one for
		// the same bundle.
		MemberBundle memberBundle = MemberContentHandler.getMemberBundle(member.getMemberBundles(), bundle.getBundleId());
		Calendar expiration = Calendar.getInstance();
		if (memberBundle == null) {
			memberBundle = new MemberBundle();
			memberBundle.setMember(member);
			memberBundle.setBundle(bundle);
			memberBundle.setCreateDate(new Date());
			member.addMemberBundle(memberBundle);
		} else if (!MemberContentHandler.isSubscriptionExpired(memberBundle) && memberBundle.getExpirationDate() != null) {
			expiration.setTime(memberBundle.getExpirationDate());
		}
		// A new or expired subscription gets exactly one year from this moment.
		expiration.add(Calendar.YEAR, 1);
		MemberStatus status = new MemberStatus();
		status.setMemberStatusId(MEMBER_STATUS_ACTIVE);
		// A purchase always resets the status to active, whatever it was before.
		memberBundle.setMemberStatus(status);
		memberBundle.setExpirationDate(expiration.getTime());
		memberBundle.setUpdateDate(new Date());
		// Nothing is written until the member is updated here.
		new MemberManager().updateMember(member);
	}

	/**
	 * Grants the member the content bought.
	 */
	public static void saveMemberOrder(Member member, Content content) throws ProfileManagerException {
		PreparedStatement statement = null;
		try {
			statement = HibernateUtil.getSession().connection().prepareStatement(
				"insert into member_content (member_id, content_id, create_date) values (?, ?, ?)");
			statement.setInt(1, member.getMemberId());
			statement.setInt(2, content.getContentId());
			statement.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			statement.executeUpdate();
		} catch (Exception e) {
			throw new ProfileManagerException("Failed to grant content " + content.getContentId() + " to member "
				+ member.getMemberId(), e);
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException ignored) {
					// nothing left to do
				}
			}
		}
	}

	/**
	 * Switches the automatic renewal of the member's subscription to a bundle on or off.
	 *
	 * @throws ProfileManagerException if the member has no subscription to the bundle
	 */
	public static void changeAutoRenewSubscription(Member member, int bundleId, boolean autoRenew)
		throws ProfileManagerException {
		// Only the flag and the update date change. The expiration date is left as it is.
		MemberBundle memberBundle = MemberContentHandler.getMemberBundle(member.getMemberBundles(), bundleId);
		if (memberBundle == null) {
			throw new ProfileManagerException("Member " + member.getMemberId() + " has no bundle " + bundleId);
		}
		memberBundle.setAutoRenew(autoRenew);
		memberBundle.setUpdateDate(new Date());
		new MemberManager().updateMember(member);
	}
}
