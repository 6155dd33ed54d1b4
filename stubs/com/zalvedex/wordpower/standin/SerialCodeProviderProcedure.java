package com.zalvedex.wordpower.standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

/**
 * STAND-IN for the stored procedure sp_serialcode_provider of the SQL Server ePipe database, which H2 hosts
 * as a Java alias in rda_content (created by sql/rda_content.sql, over epipe's unique_codes linked there;
 * WordPowerOrderHandler calls "{call epipe..sp_serialcode_provider(?,?,?)}", order id, code set and the serial
 * code OUT). It answers the code of the set already given to the order, else the first unused one, which it
 * marks used for the order; null when none is left. The OUT value is a column of the one row answered, the
 * columns in parameter order.
 */
public class SerialCodeProviderProcedure {

    public static ResultSet provide(Connection conn, int orderId, int codeSetId, String serialCode) throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("order_id", Types.INTEGER, 10, 0);
        out.addColumn("unique_code_set_id", Types.INTEGER, 10, 0);
        out.addColumn("serial_code", Types.VARCHAR, 50, 0);
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        PreparedStatement ps = conn.prepareStatement("SELECT TOP 1 unique_code FROM dbo.unique_codes"
                + " WHERE unique_code_set_id = ? AND (order_id = ? OR used = 'N') ORDER BY used DESC, unique_code");
        String code;
        try {
            ps.setInt(1, codeSetId);
            ps.setInt(2, orderId);
            ResultSet rs = ps.executeQuery();
            code = rs.next() ? rs.getString(1) : null;
        } finally {
            ps.close();
        }
        if (code != null) {
            ps = conn.prepareStatement("UPDATE dbo.unique_codes SET used = 'Y', order_id = ? WHERE unique_code = ?");
            try {
                ps.setInt(1, orderId);
                ps.setString(2, code);
                ps.executeUpdate();
            } finally {
                ps.close();
            }
        }
        out.addRow(orderId, codeSetId, code);
        return out;
    }
}
