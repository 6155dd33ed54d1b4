package com.zalvedex.util;

import com.zalvedex.util.logging.LoggerImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Updates the status of orders and payments in the ePipe order database (database 1: tables
 * orders and payment_info). Each call opens its own connection; a failure is logged and reported
 * by a false result.
 */
public class EpipeOrderStatusTools
{
  /**
   * Looked up as db.1 in database-ids.properties.
   */
  private static final int EPIPE_DB = 1;

  private EpipeOrderStatusTools() {}

  /** Sets the status of an order. */
  public static boolean updateOrderStatus(int orderId, int orderStatusId)
  {
    return update("UPDATE orders SET order_status = ? WHERE order_id = ?",
        new Object[] {new Integer(orderStatusId), new Integer(orderId)}, "updateOrderStatus()");
  }

  /** Sets the status of a payment. */
  public static boolean updatePaymentStatus(Integer paymentId, int paymentStatusId)
  {
    return update("UPDATE payment_info SET pay_status_id = ? WHERE payment_id = ?",
        new Object[] {new Integer(paymentStatusId), paymentId}, "updatePaymentStatus()");
  }

  /** Sets the amount of a payment (negative for a refund). */
  public static boolean updatePaymentAmount(Integer paymentInfoId, double amount)
  {
    return update("UPDATE payment_info SET amount = ? WHERE payment_id = ?",
        new Object[] {new Double(amount), paymentInfoId}, "updatePaymentAmount()");
  }

  /** Runs the update; true when it changed a row. */
  private static boolean update(String sql, Object[] params, String method)
  {
    Database db = new Database();
    PreparedStatement statement = null;
    try {
      db.dbInit(EPIPE_DB);
      Connection connection = db.getConnection();
      if (connection == null) {
        LoggerImpl.log(LoggerImpl.SEVERE, EpipeOrderStatusTools.class.getName(), method, "no connection to the ePipe database");
        return false;
      }
      statement = connection.prepareStatement(sql);
      // Parameters bind in order from index 1: the new value first, then the id, matching the "?"
      // order of each statement.
      for (int i = 0; i < params.length; i++) {
        statement.setObject(i + 1, params[i]);
      }
      // An id that matches no row also gives false.
      return statement.executeUpdate() > 0;
    } catch (SQLException e) {
      LoggerImpl.log(LoggerImpl.SEVERE, EpipeOrderStatusTools.class.getName(), method, e);
      return false;
    } finally {
      try {
        // The statement is closed before the connection it came from.
        if (statement != null) statement.close();
      } catch (SQLException e) {
        // nothing left to do with it
      }
      // In finally, so the connection is closed even when the update fails; dbClose does nothing
      // when no connection came.
      db.dbClose();
    }
  }
}
