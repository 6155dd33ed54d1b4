/*
 * Maps an Order and its payment, profiles, item groups, items and return reason to and from rows
 * of the dbo tables through JDBC prepared statements. Inserts run parents before children:
 * profiles, card and bank account, payment, order, then each group and its items. That way every
 * row can carry the generated key of the row above it, and each key is written back onto its
 * object. Loading goes the other way, with one query per table, filling an Order the caller
 * supplies. The map-id methods use the caller's connection and never commit, so the caller owns
 * that transaction.
 */
package com.zalvedex.commerce.order;

import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.util.sql.ConnectionFactory;
import com.zalvedex.util.sql.ConnectionFactoryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.UUID;

/**
 * Stores orders in the ePipe order database and loads them back, by order id or by the order map id
 * that a confirmation page is given instead of the order id. The methods without a connection open
 * their own on the ePipe database (data source "epipe") and commit their work.
 */
public class OrderHandler {
    /**
     * Name that openConnection hands to ConnectionFactory.getInstance. Every connection this class
     * opens itself comes from that data source.
     */
    private static final String EPIPE_DATA_SOURCE = "epipe";

    /** Inserts the order on a connection of its own; false if anything fails. */
    public boolean insertOrder(Order order) {
        Connection conn = null;
        try {
            conn = openConnection();
            // With auto-commit off, the payment, order, group, item and return rows form one
            // transaction, which the inner call commits only at its very end.
            conn.setAutoCommit(false);
            boolean inserted = insertOrder(conn, order, true);
            // The inner call logs its own SQLException and returns false. Rolling back here undoes
            // whatever rows it wrote before it failed.
            if (!inserted) {
                conn.rollback();
            }
            return inserted;
        } catch (SQLException e) {
            // Only failures to open the connection or switch auto-commit reach this catch; insert
            // failures come back as false instead.
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "insertOrder(Order)", e);
            return false;
        } finally {
            // Closes the connection on every path, including after a rollback and after a failed
            // open, where conn is still null.
            close(null, null, conn);
        }
    }

    /**
     * Inserts the order with its payment, profiles, item groups and items, and gives the order, groups
     * and items their new ids. Commits only when commit is true, else the caller's transaction holds
     * the rows.
     */
    public boolean insertOrder(Connection conn, Order order, boolean commit) {
        try {
            // The create date is filled in on the object itself, so the caller sees the same time
            // that the row receives.
            if (order.getCreateDate() == null) {
                order.setCreateDate(new Date());
            }
            Integer paymentId = null;
            PaymentInfo paymentInfo = order.getPaymentInfo();
            // The payment goes in first because the orders row refers to it by payment_id. With no
            // payment, that column is bound as SQL NULL.
            if (paymentInfo != null) {
                paymentId = insertPaymentInfo(conn, paymentInfo);
            }
            // Fifteen placeholders in column order. Nullable numbers go through setObject, so a
            // null Java value becomes SQL NULL rather than failing on unboxing.
            PreparedStatement ps = conn.prepareStatement("insert into dbo.orders (payment_id, order_status, order_type, "
                    + "order_amount, comments, billing_is_shipping, tracking_id, order_calculation_method_id, "
                    + "fulfillment_channel_id, division_id, pipeline_step_id, source_order_id, client_ip_address, "
                    + "opt_status_transaction_id, create_date) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    Statement.RETURN_GENERATED_KEYS);
            setObject(ps, 1, paymentId);
            setObject(ps, 2, order.getOrderStatus());
            setObject(ps, 3, order.getOrderType());
            setObject(ps, 4, order.getOrderAmount());
            ps.setString(5, order.getComments());
            // billing_is_shipping is bound from a primitive, so it is never null.
            ps.setBoolean(6, order.getBillingIsShipping());
            ps.setString(7, order.getTrackingId());
            setObject(ps, 8, order.getOrderCalculationMethodId());
            setObject(ps, 9, order.getFulfillmentChannelId());
            setObject(ps, 10, order.getDivisionId());
            setObject(ps, 11, order.getPipelineStepId());
            ps.setString(12, order.getSourceOrderId());
            ps.setString(13, order.getClientIPAddress());
            setObject(ps, 14, order.getOptStatusTransactionId());
            // No null check is needed because the create date was filled in above.
            ps.setTimestamp(15, new Timestamp(order.getCreateDate().getTime()));
            // executeInsert also closes ps, so the variable is simply reassigned for the
            // statements that follow.
            Integer orderId = executeInsert(ps);
            order.setOrderId(orderId);

            OrderItemGroup[] groups = order.getOrderItemGroups();
            // One counter for the whole order, not one per group, so item list numbers keep rising
            // across groups.
            int itemListNumber = 0;
            for (int g = 0; g < groups.length; g++) {
                Integer shippingProfileId = null;
                Profile shipping = groups[g].getShippingProfile();
                if (shipping != null) {
                    // A shipping profile that is the same object as the billing profile already
                    // got its id when the payment was inserted. It is therefore linked rather than
                    // written a second time.
                    shippingProfileId = shipping.getProfileId() != null ? shipping.getProfileId() : insertProfile(conn, shipping);
                }
                ps = conn.prepareStatement("insert into dbo.order_item_group (order_id, shipping_profile_id) values (?,?)",
                        Statement.RETURN_GENERATED_KEYS);
                setObject(ps, 1, orderId);
                setObject(ps, 2, shippingProfileId);
                // Null if the driver returned no key; the items below would then carry a null
                // group id.
                Integer groupId = executeInsert(ps);
                // Group and item ids are written back so the caller can use them after the insert.
                groups[g].setGroupId(groupId);
                OrderItem[] items = groups[g].getOrderItems();
                for (int i = 0; i < items.length; i++) {
                    OrderItem item = items[i];
                    item.setOrderId(orderId);
                    item.setGroupId(groupId);
                    // Example: items numbered null, 5, null across the groups get 1, 5 and 6. An
                    // explicit number lifts the counter, and an unset one takes the next value
                    // after it.
                    if (item.getItemListNumber() == null) {
                        item.setItemListNumber(new Integer(++itemListNumber));
                    } else {
                        itemListNumber = Math.max(itemListNumber, item.getItemListNumber().intValue());
                    }
                    // Each item is written after its group row exists, so its insert carries both
                    // the order id and the new group id.
                    insertOrderItem(conn, item);
                }
            }
            // At most one return_info row is written, and it holds only the reason code.
            if (order.getReturnInfo() != null) {
                ps = conn.prepareStatement("insert into dbo.return_info (order_id, reason_code) values (?,?)");
                setObject(ps, 1, orderId);
                setObject(ps, 2, order.getReturnInfo().getReasonCode());
                ps.executeUpdate();
                ps.close();
            }
            // With commit false, nothing is committed here and the rows stay in the caller's open
            // transaction.
            if (commit) {
                conn.commit();
            }
            return true;
        } catch (SQLException e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "insertOrder(Connection, Order, boolean)", e);
            return false;
        }
    }

    /** Loads the order with the given id into order; false if there is none or the read fails. */
    public boolean getOrder(Order order, int orderId) {
        Connection conn = null;
        try {
            conn = openConnection();
            // Only reads, so nothing needs committing; the connection is closed in finally.
            return loadOrder(conn, order, orderId);
        } catch (SQLException e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "getOrder(Order, int)", e);
            return false;
        } finally {
            close(null, null, conn);
        }
    }

    /** Loads the order that the order map id stands for into order. */
    public boolean getOrder(Connection conn, Order order, String orderMapId) throws SQLException {
        // The map lookup returns -1 for an unknown map id. That short-circuits the load and leaves
        // the order untouched.
        int orderId = getOrderIdFromMap(conn, orderMapId);
        return orderId != -1 && loadOrder(conn, order, orderId);
    }

    /** Gives the order a new order map id (a confirmation id that does not show the order id). */
    public String getNewOrderMap(Connection conn, Order order) throws SQLException {
        // The order must already carry an id, from an insert or a load, since a null id cannot be
        // unboxed here.
        return getNewOrderMap(conn, order.getOrderId().intValue());
    }

    public String getNewOrderMap(Connection conn, int orderId) throws SQLException {
        // A random UUID with its four hyphens removed and upper-cased: 32 hexadecimal characters
        // that carry nothing of the order id.
        String orderMapId = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        PreparedStatement ps = conn.prepareStatement("insert into dbo.order_map (order_map_id, order_id, create_date) values (?,?,?)");
        ps.setString(1, orderMapId);
        ps.setInt(2, orderId);
        ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
        // Not committed here; under auto-commit the driver commits it, otherwise the caller must.
        ps.executeUpdate();
        ps.close();
        return orderMapId;
    }

    /** The e-mail address of the billing profile of the order that the order map id stands for. */
    public String getEmailAddressFromMap(Connection conn, String orderMapId) throws SQLException {
        // Because these are inner joins, null comes back when the map id is unknown, the order has
        // no payment, or the payment has no billing profile. It also comes back when the e-mail
        // column itself is null.
        PreparedStatement ps = conn.prepareStatement("select p.email from dbo.order_map m join dbo.orders o on o.order_id = m.order_id "
                + "join dbo.payment_info pi on pi.payment_id = o.payment_id join dbo.profile p on p.profile_id = pi.billing_profile_id "
                + "where m.order_map_id = ?");
        ps.setString(1, orderMapId);
        ResultSet rs = ps.executeQuery();
        String email = rs.next() ? rs.getString(1) : null;
        close(rs, ps, null);
        return email;
    }

    /**
     * Marks the bank account of the direct debit order that the order map id stands for as confirmed
     * by its owner; returns 0 when it is confirmed now, 1 when it was confirmed before, -1 when the
     * map id stands for no direct debit order.
     */
    public int confirmEBTInfo(Connection conn, String orderMapId) throws SQLException {
        // The inner joins also yield no row when the order has no payment or its payment has no
        // bank account, so all of these cases give -1.
        PreparedStatement ps = conn.prepareStatement("select e.ebt_info_id, e.confirmed from dbo.order_map m "
                + "join dbo.orders o on o.order_id = m.order_id join dbo.payment_info pi on pi.payment_id = o.payment_id "
                + "join dbo.ebt_info e on e.ebt_info_id = pi.ebt_info_id where m.order_map_id = ?");
        ps.setString(1, orderMapId);
        ResultSet rs = ps.executeQuery();
        // No row gives -1. Otherwise the confirmed column decides between 1 (already set) and 0
        // (still the 0 that insertPaymentInfo wrote).
        int result = !rs.next() ? -1 : rs.getBoolean(2) ? 1 : 0;
        // The id is read before close because the result set cannot be read afterwards. It is only
        // needed when the account is still unconfirmed.
        int ebtInfoId = result == 0 ? rs.getInt(1) : -1;
        close(rs, ps, null);
        if (result == 0) {
            // Like the other methods that take a connection, this update is not committed here.
            ps = conn.prepareStatement("update dbo.ebt_info set confirmed = 1 where ebt_info_id = ?");
            ps.setInt(1, ebtInfoId);
            ps.executeUpdate();
            ps.close();
        }
        return result;
    }

    /**
     * The total of the order: each item's submitted price times its quantity (1 when unset). Unless
     * keepAmounts is true, the order amount and the payment amount are set to it.
     */
    public double calculateOrderTotal(Order order, boolean keepAmounts) {
        double total = 0.0;
        OrderItemGroup[] groups = order.getOrderItemGroups();
        for (int g = 0; g < groups.length; g++) {
            OrderItem[] items = groups[g].getOrderItems();
            for (int i = 0; i < items.length; i++) {
                // A missing price counts as 0 and a missing quantity as 1. Shipping prices are not
                // part of the total.
                double price = items[i].getSubmittedPrice() == null ? 0.0 : items[i].getSubmittedPrice().doubleValue();
                int quantity = items[i].getQuantity() == null ? 1 : items[i].getQuantity().intValue();
                total += price * quantity;
            }
        }
        // Rounds once, on the summed total, to whole cents. For example, 7.126 becomes 712.6,
        // rounds to 713 and gives 7.13, while 12.3449 gives 12.34.
        total = Math.round(total * 100) / 100.0;
        // With keepAmounts true, the order object is not changed at all. Otherwise the payment
        // amount is set together with the order amount so that the two stay equal.
        if (!keepAmounts) {
            order.setOrderAmount(new Double(total));
            if (order.getPaymentInfo() != null) {
                order.getPaymentInfo().setAmount(new Double(total));
            }
        }
        return total;
    }

    private int getOrderIdFromMap(Connection conn, String orderMapId) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("select order_id from dbo.order_map where order_map_id = ?");
        ps.setString(1, orderMapId);
        ResultSet rs = ps.executeQuery();
        // -1 is the not-found value that getOrder tests for.
        int orderId = rs.next() ? rs.getInt(1) : -1;
        close(rs, ps, null);
        return orderId;
    }

    private boolean loadOrder(Connection conn, Order order, int orderId) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("select * from dbo.orders where order_id = ?");
        ps.setInt(1, orderId);
        ResultSet rs = ps.executeQuery();
        // A missing row returns false before clear is reached, so the caller's order keeps its
        // previous contents.
        if (!rs.next()) {
            close(rs, ps, null);
            return false;
        }
        // Only the group list is emptied here. Every header field below is overwritten, and the
        // payment is replaced or set to null.
        order.clear();
        order.setOrderId(new Integer(orderId));
        order.setOrderStatus(getInteger(rs, "order_status"));
        order.setOrderType(getInteger(rs, "order_type"));
        // getDouble returns 0 for SQL NULL, so wasNull tells a missing amount apart from a real
        // zero.
        double amount = rs.getDouble("order_amount");
        order.setOrderAmount(rs.wasNull() ? null : new Double(amount));
        order.setComments(rs.getString("comments"));
        // getBoolean yields false when the column is SQL NULL.
        order.setBillingIsShipping(rs.getBoolean("billing_is_shipping"));
        order.setTrackingId(rs.getString("tracking_id"));
        order.setOrderCalculationMethodId(getInteger(rs, "order_calculation_method_id"));
        order.setFulfillmentChannelId(getInteger(rs, "fulfillment_channel_id"));
        order.setDivisionId(getInteger(rs, "division_id"));
        order.setPipelineStepId(getInteger(rs, "pipeline_step_id"));
        order.setSourceOrderId(rs.getString("source_order_id"));
        order.setClientIPAddress(rs.getString("client_ip_address"));
        order.setOptStatusTransactionId(getInteger(rs, "opt_status_transaction_id"));
        order.setCreateDate(rs.getTimestamp("create_date"));
        // payment_id is read before the result set is closed. The payment is then loaded with its
        // own queries on the same connection.
        Integer paymentId = getInteger(rs, "payment_id");
        close(rs, ps, null);
        order.setPaymentInfo(paymentId == null ? null : loadPaymentInfo(conn, paymentId.intValue()));

        // Groups come back ordered by group_id and are appended to the order in that sequence.
        ps = conn.prepareStatement("select group_id, shipping_profile_id from dbo.order_item_group where order_id = ? order by group_id");
        ps.setInt(1, orderId);
        rs = ps.executeQuery();
        while (rs.next()) {
            OrderItemGroup group = new OrderItemGroup();
            group.setGroupId(new Integer(rs.getInt(1)));
            Integer shippingProfileId = getInteger(rs, "shipping_profile_id");
            if (shippingProfileId != null) {
                // When the shipping profile id equals the billing profile's id, the same Profile
                // object is shared, mirroring insertOrder, which stores such a profile only once.
                // Otherwise the profile is loaded, and it is null if its row is gone.
                Profile billing = order.getPaymentInfo() == null ? null : order.getPaymentInfo().getBillingProfile();
                group.setShippingProfile(billing != null && shippingProfileId.equals(billing.getProfileId())
                        ? billing : loadProfile(conn, shippingProfileId.intValue()));
            }
            // Items are loaded group by group, each query keyed on the group id just set.
            loadOrderItems(conn, group);
            order.addOrderItemGroup(group);
        }
        close(rs, ps, null);

        ps = conn.prepareStatement("select reason_code from dbo.return_info where order_id = ?");
        ps.setInt(1, orderId);
        rs = ps.executeQuery();
        // Set only when a return_info row exists. With no row, the order's returnInfo field is
        // left as it was.
        if (rs.next()) {
            ReturnInfo returnInfo = new ReturnInfo();
            returnInfo.setReasonCode(getInteger(rs, "reason_code"));
            order.setReturnInfo(returnInfo);
        }
        close(rs, ps, null);
        return true;
    }

    private Integer insertPaymentInfo(Connection conn, PaymentInfo paymentInfo) throws SQLException {
        Integer billingProfileId = null;
        // insertProfile reuses an existing id, so a billing profile that is already stored is only
        // linked, not copied.
        if (paymentInfo.getBillingProfile() != null) {
            billingProfileId = insertProfile(conn, paymentInfo.getBillingProfile());
        }
        Integer creditCardId = null;
        CreditCard card = paymentInfo.getCreditCard();
        // The card and bank account rows come before payment_info because that row holds their
        // generated ids. Each id is also set on its object.
        if (card != null) {
            PreparedStatement ps = conn.prepareStatement("insert into dbo.credit_card (credit_card_type_id, card_number, "
                    + "name_on_card, exp_month, exp_year, security_code) values (?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
            setObject(ps, 1, card.getCreditCardTypeId());
            ps.setString(2, card.getCardNumber());
            ps.setString(3, card.getNameOnCard());
            setObject(ps, 4, card.getExpMonth());
            setObject(ps, 5, card.getExpYear());
            ps.setString(6, card.getSecurityCode());
            creditCardId = executeInsert(ps);
            card.setCreditCardId(creditCardId);
        }
        Integer ebtInfoId = null;
        EBTInfo ebt = paymentInfo.getEBTInfo();
        if (ebt != null) {
            // Every new bank account row starts with confirmed = 0, the state that confirmEBTInfo
            // looks for.
            PreparedStatement ps = conn.prepareStatement("insert into dbo.ebt_info (bank_account_name, bank_account_number, "
                    + "bank_code, bank_location, bank_name, country_code, confirmed) values (?,?,?,?,?,?,0)", Statement.RETURN_GENERATED_KEYS);
            ps.setString(1, ebt.getBankAccountName());
            ps.setString(2, ebt.getBankAccountNumber());
            ps.setString(3, ebt.getBankCode());
            ps.setString(4, ebt.getBankLocation());
            ps.setString(5, ebt.getBankName());
            ps.setString(6, ebt.getCountryCode());
            ebtInfoId = executeInsert(ps);
            ebt.setEBTInfoId(ebtInfoId);
        }
        // A missing billing profile, card or bank account leaves its column SQL NULL through
        // setObject.
        PreparedStatement ps = conn.prepareStatement("insert into dbo.payment_info (payment_type_id, pay_status_id, amount, "
                + "billing_profile_id, credit_card_id, ebt_info_id) values (?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
        setObject(ps, 1, paymentInfo.getPaymentTypeId());
        setObject(ps, 2, paymentInfo.getPayStatusId());
        setObject(ps, 3, paymentInfo.getAmount());
        setObject(ps, 4, billingProfileId);
        setObject(ps, 5, creditCardId);
        setObject(ps, 6, ebtInfoId);
        Integer paymentId = executeInsert(ps);
        paymentInfo.setPaymentId(paymentId);
        return paymentId;
    }

    private PaymentInfo loadPaymentInfo(Connection conn, int paymentId) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("select * from dbo.payment_info where payment_id = ?");
        ps.setInt(1, paymentId);
        ResultSet rs = ps.executeQuery();
        // No row gives null, which loadOrder stores as the order's payment.
        if (!rs.next()) {
            close(rs, ps, null);
            return null;
        }
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setPaymentId(new Integer(paymentId));
        paymentInfo.setPaymentTypeId(getInteger(rs, "payment_type_id"));
        paymentInfo.setPayStatusId(getInteger(rs, "pay_status_id"));
        double amount = rs.getDouble("amount");
        paymentInfo.setAmount(rs.wasNull() ? null : new Double(amount));
        Integer billingProfileId = getInteger(rs, "billing_profile_id");
        Integer creditCardId = getInteger(rs, "credit_card_id");
        Integer ebtInfoId = getInteger(rs, "ebt_info_id");
        // The three ids are read before closing, and each part is then loaded with a separate
        // query. A part whose row is missing stays null on the payment.
        close(rs, ps, null);
        if (billingProfileId != null) {
            paymentInfo.setBillingProfile(loadProfile(conn, billingProfileId.intValue()));
        }
        if (creditCardId != null) {
            ps = conn.prepareStatement("select * from dbo.credit_card where credit_card_id = ?");
            ps.setInt(1, creditCardId.intValue());
            rs = ps.executeQuery();
            if (rs.next()) {
                CreditCard card = new CreditCard();
                card.setCreditCardId(creditCardId);
                card.setCreditCardTypeId(getInteger(rs, "credit_card_type_id"));
                card.setCardNumber(rs.getString("card_number"));
                card.setNameOnCard(rs.getString("name_on_card"));
                card.setExpMonth(getInteger(rs, "exp_month"));
                card.setExpYear(getInteger(rs, "exp_year"));
                card.setSecurityCode(rs.getString("security_code"));
                paymentInfo.setCreditCard(card);
            }
            close(rs, ps, null);
        }
        if (ebtInfoId != null) {
            ps = conn.prepareStatement("select * from dbo.ebt_info where ebt_info_id = ?");
            ps.setInt(1, ebtInfoId.intValue());
            rs = ps.executeQuery();
            if (rs.next()) {
                EBTInfo ebt = new EBTInfo();
                ebt.setEBTInfoId(ebtInfoId);
                ebt.setBankAccountName(rs.getString("bank_account_name"));
                ebt.setBankAccountNumber(rs.getString("bank_account_number"));
                ebt.setBankCode(rs.getString("bank_code"));
                ebt.setBankLocation(rs.getString("bank_location"));
                ebt.setBankName(rs.getString("bank_name"));
                ebt.setCountryCode(rs.getString("country_code"));
                paymentInfo.setEBTInfo(ebt);
            }
            close(rs, ps, null);
        }
        return paymentInfo;
    }

    /** Inserts the profile unless it already has an id; returns its id. */
    Integer insertProfile(Connection conn, Profile profile) throws SQLException {
        // A profile with an id is treated as stored already, so passing the same object twice
        // writes only one row.
        if (profile.getProfileId() != null) {
            return profile.getProfileId();
        }
        PreparedStatement ps = conn.prepareStatement("insert into dbo.profile (account_number, prefix, first_name, middle_name, "
                + "last_name, address1, address2, address3, address4, city, state, province, postal_code, country, country_id, "
                + "phone, email, email_opt_out, is_bill_profile, is_ship_profile, create_date) "
                + "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
        ps.setString(1, profile.getAccountNumber());
        ps.setString(2, profile.getPrefix());
        ps.setString(3, profile.getFirstName());
        ps.setString(4, profile.getMiddleName());
        ps.setString(5, profile.getLastName());
        ps.setString(6, profile.getAddress1());
        ps.setString(7, profile.getAddress2());
        ps.setString(8, profile.getAddress3());
        ps.setString(9, profile.getAddress4());
        ps.setString(10, profile.getCity());
        ps.setString(11, profile.getState());
        ps.setString(12, profile.getProvince());
        ps.setString(13, profile.getPostalCode());
        ps.setString(14, profile.getCountry());
        setObject(ps, 15, profile.getCountryId());
        ps.setString(16, profile.getPhone());
        ps.setString(17, profile.getEmail());
        ps.setString(18, profile.getEmailOptOut());
        ps.setBoolean(19, profile.getIsBillProfile());
        ps.setBoolean(20, profile.getIsShipProfile());
        // A missing create date becomes the current time in the row only; the profile object's own
        // date stays null.
        ps.setTimestamp(21, new Timestamp((profile.getCreateDate() == null ? new Date() : profile.getCreateDate()).getTime()));
        Integer profileId = executeInsert(ps);
        profile.setProfileId(profileId);
        return profileId;
    }

    Profile loadProfile(Connection conn, int profileId) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("select * from dbo.profile where profile_id = ?");
        ps.setInt(1, profileId);
        ResultSet rs = ps.executeQuery();
        // Returns null when no row matches the id.
        Profile profile = null;
        if (rs.next()) {
            profile = new Profile();
            profile.setProfileId(new Integer(profileId));
            profile.setAccountNumber(rs.getString("account_number"));
            profile.setPrefix(rs.getString("prefix"));
            profile.setFirstName(rs.getString("first_name"));
            profile.setMiddleName(rs.getString("middle_name"));
            profile.setLastName(rs.getString("last_name"));
            profile.setAddress1(rs.getString("address1"));
            profile.setAddress2(rs.getString("address2"));
            profile.setAddress3(rs.getString("address3"));
            profile.setAddress4(rs.getString("address4"));
            profile.setCity(rs.getString("city"));
            profile.setState(rs.getString("state"));
            profile.setProvince(rs.getString("province"));
            profile.setPostalCode(rs.getString("postal_code"));
            profile.setCountry(rs.getString("country"));
            profile.setCountryId(getInteger(rs, "country_id"));
            profile.setPhone(rs.getString("phone"));
            profile.setEmail(rs.getString("email"));
            profile.setEmailOptOut(rs.getString("email_opt_out"));
            profile.setIsBillProfile(rs.getBoolean("is_bill_profile"));
            profile.setIsShipProfile(rs.getBoolean("is_ship_profile"));
            profile.setCreateDate(rs.getTimestamp("create_date"));
        }
        close(rs, ps, null);
        return profile;
    }

    private void insertOrderItem(Connection conn, OrderItem item) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("insert into dbo.order_item (order_id, group_id, item_list_number, "
                + "product_id, oracle_id, promo_key, quantity, submitted_price, submitted_shipping_price, submitted_term, "
                + "submitted_product_type_id, submitted_installment_plan_id, special_instruction_code) "
                + "values (?,?,?,?,?,?,?,?,?,?,?,?,?)");
        // The order and group ids must already be on the item; insertOrder sets both just before
        // calling this.
        setObject(ps, 1, item.getOrderId());
        setObject(ps, 2, item.getGroupId());
        setObject(ps, 3, item.getItemListNumber());
        ps.setString(4, item.getProductId());
        ps.setString(5, item.getOracleId());
        ps.setString(6, item.getPromoKey());
        setObject(ps, 7, item.getQuantity());
        setObject(ps, 8, item.getSubmittedPrice());
        setObject(ps, 9, item.getSubmittedShippingPrice());
        setObject(ps, 10, item.getSubmittedTerm());
        setObject(ps, 11, item.getSubmittedProductTypeId());
        setObject(ps, 12, item.getSubmittedInstallmentPlanId());
        ps.setString(13, item.getSpecialInstructionCode());
        // No generated key is read back for items.
        ps.executeUpdate();
        ps.close();
    }

    private void loadOrderItems(Connection conn, OrderItemGroup group) throws SQLException {
        // Items come back in item_list_number order within the group.
        PreparedStatement ps = conn.prepareStatement("select * from dbo.order_item where group_id = ? order by item_list_number");
        // The group id must be set; loadOrder sets it from the group row before calling this.
        ps.setInt(1, group.getGroupId().intValue());
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            OrderItem item = new OrderItem();
            item.setOrderId(getInteger(rs, "order_id"));
            // The group id is taken from the group object rather than the row, since the query
            // selected on it.
            item.setGroupId(group.getGroupId());
            item.setItemListNumber(getInteger(rs, "item_list_number"));
            item.setProductId(rs.getString("product_id"));
            item.setOracleId(rs.getString("oracle_id"));
            item.setPromoKey(rs.getString("promo_key"));
            item.setQuantity(getInteger(rs, "quantity"));
            double price = rs.getDouble("submitted_price");
            item.setSubmittedPrice(rs.wasNull() ? null : new Double(price));
            double shipping = rs.getDouble("submitted_shipping_price");
            item.setSubmittedShippingPrice(rs.wasNull() ? null : new Double(shipping));
            item.setSubmittedTerm(getInteger(rs, "submitted_term"));
            item.setSubmittedProductTypeId(getInteger(rs, "submitted_product_type_id"));
            item.setSubmittedInstallmentPlanId(getInteger(rs, "submitted_installment_plan_id"));
            item.setSpecialInstructionCode(rs.getString("special_instruction_code"));
            group.addOrderItem(item);
        }
        close(rs, ps, null);
    }

    /** A new connection to the ePipe order database. */
    public static Connection openConnection() throws SQLException {
        try {
            return ConnectionFactory.getInstance(EPIPE_DATA_SOURCE).getConnection();
        } catch (ConnectionFactoryException e) {
            // The factory's checked exception is rethrown as an SQLException carrying only its
            // message, so callers handle a single exception type. The original exception is not
            // attached as the cause.
            throw new SQLException(e.getMessage());
        }
    }

    /** Closes whichever of the three is not null, logging failures. */
    public static void close(ResultSet rs, Statement statement, Connection conn) {
        try {
            // Closes in dependency order: result set, then statement, then connection.
            if (rs != null) rs.close();
            if (statement != null) statement.close();
            if (conn != null) conn.close();
        } catch (SQLException e) {
            // Close failures are logged as warnings and not thrown, so this can be called from
            // finally blocks.
            LoggerImpl.log(LoggerImpl.WARNING, OrderHandler.class.getName(), "close", e);
        }
    }

    static Integer getInteger(ResultSet rs, String column) throws SQLException {
        // getInt returns 0 for SQL NULL, so wasNull is checked in order to return null instead.
        int value = rs.getInt(column);
        return rs.wasNull() ? null : new Integer(value);
    }

    static void setObject(PreparedStatement ps, int index, Object value) throws SQLException {
        if (value == null) {
            // Every null is bound with the INTEGER type, including null Double values such as
            // amounts. Non-null values use the driver's mapping for their Java type.
            ps.setNull(index, Types.INTEGER);
        } else {
            ps.setObject(index, value);
        }
    }

    /** Runs the insert and returns the identity it generated. */
    static Integer executeInsert(PreparedStatement ps) throws SQLException {
        // ps must be prepared with RETURN_GENERATED_KEYS, as every caller in this class does.
        ps.executeUpdate();
        ResultSet keys = ps.getGeneratedKeys();
        // Only the first key column is read; the result is null when the driver returns no key.
        Integer id = keys.next() ? new Integer(keys.getInt(1)) : null;
        // This also closes the statement, so callers must not use ps after this call.
        close(keys, ps, null);
        return id;
    }
}
