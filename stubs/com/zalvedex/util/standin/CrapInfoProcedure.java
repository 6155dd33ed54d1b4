package com.zalvedex.util.standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

/**
 * STAND-IN for the stored procedure sp_get_crap_info of the SQL Server registration database, which H2 hosts as
 * a Java alias (created by sql/registration.sql; PrepopulationUtils calls "{? = call sp_get_crap_info (?, ...)}",
 * the return code, the prepopulation id and ten outputs). It answers return code 0 and the record's first name,
 * middle initial, last name, address 1 and 2, city, state, zip, phone and email; -1 when the id is unknown. The
 * outputs are the columns of the one row answered, in parameter order. (A Java class, not alias source: H2
 * compiles alias source against the JVM's class path, which has no H2 under jetty:run.)
 */
public class CrapInfoProcedure {

    public static ResultSet getCrapInfo(Connection conn, String prepopId, String o3, String o4, String o5, String o6,
            String o7, String o8, String o9, String o10, String o11, String o12) throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("ret_code", Types.INTEGER, 10, 0);
        out.addColumn("prepop_id", Types.VARCHAR, 50, 0);
        String[] names = {"first_name", "middle_initial", "last_name", "address_1", "address_2", "city", "state", "zip", "phone", "email"};
        for (String name : names) out.addColumn(name, Types.VARCHAR, 200, 0);
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) return out;
        PreparedStatement ps = conn.prepareStatement("SELECT first_name, middle_initial, last_name, address_1, address_2, "
            + "city, state, zip, phone, email FROM dbo.crap_info WHERE prepop_id = ?");
        ps.setString(1, prepopId);
        ResultSet rs = ps.executeQuery();
        Object[] row = new Object[12];
        row[1] = prepopId;
        if (rs.next()) {
            row[0] = Integer.valueOf(0);
            for (int i = 0; i < 10; i++) row[i + 2] = rs.getString(i + 1);
        } else {
            row[0] = Integer.valueOf(-1);
        }
        rs.close();
        ps.close();
        out.addRow(row);
        return out;
    }
}
