/*
 * Inserts one payment row into the in-memory ePipe database and changes its status and amount
 * through EpipeOrderStatusTools. It then reads the row back to confirm both writes landed. An
 * amount update for id -1 must report false.
 */
package com.zalvedex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvedex.util.sql.ConnectionFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/** Status and amount updates in the ePipe database: a known payment changes, an unknown one reports false. */
public class EpipeOrderStatusToolsTest {

    @Test
    public void updatesKnownPaymentsOnly() throws Exception {
        System.setProperty("db.mode", "mem");
        Connection c = ConnectionFactory.getInstance("epipe").getConnection();
        try {
            Statement s = c.createStatement();
            s.execute("INSERT INTO payment_info (pay_status_id, amount) VALUES (1, 25.00)");
            // The database fills the id column, so the new row's id is read back as the largest
            // one.
            ResultSet keys = s.executeQuery("SELECT MAX(payment_id) FROM payment_info");
            keys.next();
            Integer paymentId = Integer.valueOf(keys.getInt(1));

            assertTrue(EpipeOrderStatusTools.updatePaymentStatus(paymentId, 6));
            assertTrue(EpipeOrderStatusTools.updatePaymentAmount(paymentId, -25.0));
            // No row was inserted with id -1, so nothing is updated and false is expected.
            assertFalse(EpipeOrderStatusTools.updatePaymentAmount(Integer.valueOf(-1), 10.0));

            ResultSet rs = s.executeQuery("SELECT pay_status_id, amount FROM payment_info WHERE payment_id = " + paymentId);
            rs.next();
            assertEquals(6, rs.getInt(1));
            assertEquals(-25.0, rs.getDouble(2), 0.001);
        } finally {
            c.close();
        }
    }
}
