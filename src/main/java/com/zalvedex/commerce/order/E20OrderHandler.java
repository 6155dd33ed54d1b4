/*
 * Wraps OrderHandler's order insert in one transaction and adds rows after it: one marketing data
 * row, taking the language from the order's address details, and one marketing key row for each
 * item that has a key. The order insert must run first, since it sets the order id and each item's
 * ids that the later rows use. A false from that insert or an SQLException rolls everything back
 * and yields false; SQL errors are logged at SEVERE.
 */
package com.zalvedex.commerce.order;

import com.zalvedex.util.logging.LoggerImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Stores a catalog order: the ePipe order itself, then its marketing data, address details and the
 * marketing key of each item, in one transaction.
 */
public class E20OrderHandler {

    public boolean insertOrder(Order order) {
        Connection conn = null;
        try {
            conn = OrderHandler.openConnection();
            conn.setAutoCommit(false);
            // Checked here so that no marketing rows are written for an order that was not stored.
            if (!new OrderHandler().insertOrder(conn, order, false)) {
                conn.rollback();
                return false;
            }
            OrderMarketingData marketing = order.getOrderMarketingData();
            PreparedStatement ps = conn.prepareStatement("insert into dbo.order_marketing_data (order_id, order_date, "
                    + "tops_transact_code, source, language) values (?,?,?,?,?)");
            // Uses the order id that the insert above set on the order.
            ps.setInt(1, order.getOrderId().intValue());
            ps.setTimestamp(2, marketing == null || marketing.getOrderDate() == null ? null
                    : new Timestamp(marketing.getOrderDate().getTime()));
            // With no marketing data the row is still written, with null date and source and a
            // transact code of 0.
            ps.setInt(3, marketing == null ? 0 : marketing.getTopsTransactCode());
            ps.setString(4, marketing == null ? null : marketing.getSource());
            ps.setString(5, order.getAddressDetails() == null ? null : order.getAddressDetails().getLanguage());
            ps.executeUpdate();
            ps.close();
            OrderItemGroup[] groups = order.getOrderItemGroups();
            // The groups array and each items array are read without null checks, so they must be
            // set; an order with no groups commits with just the order and marketing rows.
            for (int g = 0; g < groups.length; g++) {
                OrderItem[] items = groups[g].getOrderItems();
                for (int i = 0; i < items.length; i++) {
                    MarketingKeyData key = items[i].getMarketingKeyData();
                    if (key == null) {
                        continue;
                    }
                    // the key was built before the insert gave the item its ids
                    key.setOrderId(items[i].getOrderId());
                    key.setGroupId(items[i].getGroupId());
                    key.setItemListNumber(items[i].getItemListNumber());
                    // One statement is prepared per keyed item; the promo key comes from the item
                    // itself, not from the key object.
                    ps = conn.prepareStatement("insert into dbo.marketing_key_data (order_id, group_id, item_list_number, "
                            + "promo_key) values (?,?,?,?)");
                    OrderHandler.setObject(ps, 1, key.getOrderId());
                    OrderHandler.setObject(ps, 2, key.getGroupId());
                    OrderHandler.setObject(ps, 3, key.getItemListNumber());
                    ps.setString(4, items[i].getPromoKey());
                    ps.executeUpdate();
                    ps.close();
                }
            }
            conn.commit();
            return true;
        } catch (SQLException e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "insertOrder", e);
            try {
                // A failed rollback is logged as well, and false is still returned.
                if (conn != null) conn.rollback();
            } catch (SQLException e2) {
                LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "insertOrder", e2);
            }
            return false;
        } finally {
            OrderHandler.close(null, null, conn);
        }
    }
}
