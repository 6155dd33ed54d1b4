package com.zalvedex.sweeps.standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

/**
 * STAND-IN for the stored procedures sp_reserve_sweepsnums and sp_reserve_sweepsnums_for_session of the SQL
 * Server sweeps database, which H2 hosts as Java aliases (created by sql/sweeps.sql; SweepsnumHandler calls
 * "{ ? = call sp_reserve_sweepsnums (?, ?, ?) }" with the count, the entry point and the numbers OUT). The
 * first free numbers (no status) of the not predrawn sweeps plan of the entry point's landing page are
 * reserved (status 'r', or 'p' for a session) and answered comma delimited; with fewer free numbers than
 * asked for it fails and reserves none. The return code and the OUT value are columns of the one row answered.
 */
public class ReserveSweepsnumsProcedure {

    public static ResultSet reserve(Connection conn, int count, int sepId, String numbers) throws SQLException {
        return reserveNumbers(conn, count, sepId, "r");
    }

    public static ResultSet reserveForSession(Connection conn, int count, int sepId, String numbers) throws SQLException {
        return reserveNumbers(conn, count, sepId, "p");
    }

    private static ResultSet reserveNumbers(Connection conn, int count, int sepId, String status) throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("rc", Types.INTEGER, 10, 0);
        out.addColumn("sweepsnum_count", Types.INTEGER, 10, 0);
        out.addColumn("sep_id", Types.INTEGER, 10, 0);
        out.addColumn("sweepsnums", Types.VARCHAR, 4000, 0);
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        PreparedStatement ps = conn.prepareStatement("SELECT sn.sweepsnum_id, sn.sweepsnum FROM dbo.Sweepsnum sn"
                + " JOIN dbo.SweepsPlan sp ON sp.sweepsplan_id = sn.sweepsplan_id AND sp.predrawn_indicator = 'N'"
                + " JOIN dbo.SweepsPlan_SweepsLandingPage spslp ON spslp.sweepsplan_id = sp.sweepsplan_id"
                + " JOIN dbo.SweepsEntryPoint sep ON sep.slp_id = spslp.slp_id"
                + " WHERE sep.sep_id = ? AND sn.status IS NULL ORDER BY sn.sweepsnum_id FETCH FIRST ? ROWS ONLY");
        PreparedStatement update = conn.prepareStatement("UPDATE dbo.Sweepsnum SET status = ?, modify_date = CURRENT_TIMESTAMP"
                + " WHERE sweepsnum_id = ?");
        try {
            ps.setInt(1, sepId);
            ps.setInt(2, count);
            ResultSet rs = ps.executeQuery();
            StringBuilder numbers = new StringBuilder();
            int found = 0;
            while (rs.next()) {
                update.setString(1, status);
                update.setInt(2, rs.getInt(1));
                update.addBatch();
                numbers.append(rs.getString(2)).append(',');
                found++;
            }
            if (found < count) {
                throw new SQLException("not enough free sweepsnums for entry point " + sepId, "45000", 50001);
            }
            update.executeBatch();
            out.addRow(0, count, sepId, numbers.toString());
        } finally {
            ps.close();
            update.close();
        }
        return out;
    }
}
