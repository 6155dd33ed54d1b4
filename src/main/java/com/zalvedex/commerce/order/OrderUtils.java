package com.zalvedex.commerce.order;

import com.zalvedex.util.Database;
import com.zalvedex.util.logging.LoggerImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Look-ups in the ePipe order database (promotions, publication issues, payment and card types) and
 * the closing of what a caller opened on it. The variants without a connection open their own to that
 * database and answer the empty value when the read fails; those given a connection (of any database of
 * the server) name the ePipe tables by database and throw what the read throws.
 */
public class OrderUtils {

    /**
     * These two name the table as epipe.dbo, so they also run on a connection to another database
     * of the server. The queries written as dbo.* only work on the connections this class opens
     * itself.
     */
    private static final String PRICE = "select price from epipe.dbo.promotion where promo_key = ?";
    private static final String PRODUCT_DESCRIPTION = "select product_description from epipe.dbo.promotion where promo_key = ?";

    /** Closes whichever of the four is not null, ignoring failures. */
    public static void closeEpipeDBConnection(ResultSet rs, Statement statement, Database db, Connection conn) {
        // Each close has its own try, so a failing result-set close still lets the statement and
        // the connection close.
        try {
            if (rs != null) rs.close();
        } catch (SQLException e) {
            LoggerImpl.log(LoggerImpl.WARNING, OrderUtils.class.getName(), "closeEpipeDBConnection", e);
        }
        try {
            if (statement != null) statement.close();
        } catch (SQLException e) {
            LoggerImpl.log(LoggerImpl.WARNING, OrderUtils.class.getName(), "closeEpipeDBConnection", e);
        }
        // conn is closed here only when db is null. Callers that took conn from db.getConnection()
        // pass both, and leave the closing to dbClose.
        if (db != null) {
            db.dbClose();
        } else {
            try {
                if (conn != null) conn.close();
            } catch (SQLException e) {
                LoggerImpl.log(LoggerImpl.WARNING, OrderUtils.class.getName(), "closeEpipeDBConnection", e);
            }
        }
    }

    public static double getPrice(Connection conn, String promoKey) throws SQLException {
        Object price = queryValue(conn, PRICE, new Object[] {promoKey});
        // A missing row and a NULL price both give 0.0, so they read the same as a price of zero.
        // A non-numeric column would throw ClassCastException.
        return price == null ? 0.0 : ((Number) price).doubleValue();
    }

    /**
     * A failed read is logged and also gives 0.0.
     */
    public static double getPrice(String promoKey) {
        Object price = queryValue(PRICE, promoKey);
        return price == null ? 0.0 : ((Number) price).doubleValue();
    }

    public static String getProductDescription(Connection conn, String promoKey) throws SQLException {
        return (String) queryValue(conn, PRODUCT_DESCRIPTION, new Object[] {promoKey});
    }

    public static String getProductDescription(String promoKey) {
        return (String) queryValue(PRODUCT_DESCRIPTION, promoKey);
    }

    /**
     * A missing promotion or a failed read gives 0, so callers cannot tell either case from a real
     * 0.
     */
    public static int getTerm(String promoKey) {
        Object term = queryValue("select term from dbo.promotion where promo_key = ?", promoKey);
        return term == null ? 0 : ((Number) term).intValue();
    }

    public static int getProductTypeId(String promoKey) {
        Object type = queryValue("select product_type_id from dbo.promotion where promo_key = ?", promoKey);
        return type == null ? 0 : ((Number) type).intValue();
    }

    /**
     * The promotion key at the given position of the tracking id's promotions; when the tracking id
     * has none there, the one of the default tracking id.
     */
    public static String getPromotionKey(Connection conn, String trackingId, int position, String defaultTrackingId)
            throws SQLException {
        // The parameters bind in this order: tracking id first, then position.
        String sql = "select promo_key from epipe.dbo.tracking_promotion where tracking_id = ? and position = ?";
        String promoKey = (String) queryValue(conn, sql, new Object[] {trackingId, new Integer(position)});
        // The default is consulted only when the first lookup finds no row or a NULL key. For
        // example, if tracking id "A" has nothing at position 2, the key at position 2 of
        // defaultTrackingId is used. A null defaultTrackingId skips the fallback.
        if (promoKey == null && defaultTrackingId != null) {
            promoKey = (String) queryValue(conn, sql, new Object[] {defaultTrackingId, new Integer(position)});
        }
        return promoKey;
    }

    /**
     * Both lookups share one connection. An SQLException is logged and answers null, the same as
     * when no key is found.
     */
    public static String getPromotionKey(String trackingId, int position, String defaultTrackingId) {
        Database db = null;
        Connection conn = null;
        try {
            db = new Database();
            db.dbInit(1);
            conn = db.getConnection();
            return getPromotionKey(conn, trackingId, position, defaultTrackingId);
        } catch (SQLException e) {
            LoggerImpl.log(LoggerImpl.SEVERE, OrderUtils.class.getName(), "getPromotionKey", e);
            return null;
        } finally {
            closeEpipeDBConnection(null, null, db, conn);
        }
    }

    /** The abbreviation of an issue (e.g. "March") of the publication with the given product id. */
    public static String getPublicationIssueAbbrev(int productId, String issue) {
        return (String) queryValue("select abbrev from dbo.publication_issue where product_id = ? and issue = ?",
                new Object[] {new Integer(productId), issue});
    }

    /** The name of the type of the card the order was paid with; null for an order paid otherwise. */
    public static String getCreditCardTypeName(int orderId) {
        // These are inner joins, so an order without a credit-card row yields no row and gives
        // null, just as a failed read does.
        return (String) queryValue("select t.name from dbo.orders o join dbo.payment_info p on p.payment_id = o.payment_id "
                + "join dbo.credit_card c on c.credit_card_id = p.credit_card_id "
                + "join dbo.credit_card_type t on t.credit_card_type_id = c.credit_card_type_id where o.order_id = ?",
                new Object[] {new Integer(orderId)});
    }

    public static String getOrderPaymentTypeName(Connection conn, int orderId) throws SQLException {
        return (String) queryValue(conn, "select t.name from epipe.dbo.orders o join epipe.dbo.payment_info p "
                + "on p.payment_id = o.payment_id join epipe.dbo.payment_type t on t.payment_type_id = p.payment_type_id "
                + "where o.order_id = ?", new Object[] {new Integer(orderId)});
    }

    private static Object queryValue(String sql, Object param) {
        return queryValue(sql, new Object[] {param});
    }

    /**
     * Only SQLException is caught. It becomes null, so to callers a failed read looks like a
     * missing row.
     */
    private static Object queryValue(String sql, Object[] params) {
        Database db = null;
        Connection conn = null;
        try {
            db = new Database();
            db.dbInit(1);
            conn = db.getConnection();
            return queryValue(conn, sql, params);
        } catch (SQLException e) {
            LoggerImpl.log(LoggerImpl.SEVERE, OrderUtils.class.getName(), "queryValue", e);
            return null;
        } finally {
            closeEpipeDBConnection(null, null, db, conn);
        }
    }

    /** The first column of the first row, or null when there is no row. */
    private static Object queryValue(Connection conn, String sql, Object[] params) throws SQLException {
        // The statement is prepared before the try, so the finally always has it to close. If
        // prepareStatement itself throws, there is nothing to close.
        PreparedStatement ps = conn.prepareStatement(sql);
        ResultSet rs = null;
        try {
            // The parameters bind 1-based, in array order, so the array must follow the order of
            // the ? marks.
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            rs = ps.executeQuery();
            // Only the first row is read, and any further rows are ignored. A SQL NULL in that row
            // also gives null.
            return rs.next() ? rs.getObject(1) : null;
        } finally {
            // rs is still null here when executeQuery threw. The close skips nulls.
            closeEpipeDBConnection(rs, ps, null, null);
        }
    }
}
