package com.zalvedex.sweeps.standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

/**
 * STAND-IN for the stored procedure USP_MusicalDownload_CountUpdate of the SQL Server sweeps database, which
 * H2 hosts as a Java alias (created by sql/sweeps.sql; SweepsMusicDownloadEmailValidationDAO calls it with
 * "exec USP_MusicalDownload_CountUpdate ?,?,?,?", e-mail, prize item, entry point and the flag OUT). The prize
 * track of that prize item and e-mail, of an entry at that entry point, keeps in count the music downloads its
 * winner has left: one is taken and the flag is 1; with no such winner or none left the flag is 0. The OUT
 * value is a column of the one row answered, the columns in parameter order.
 */
public class MusicDownloadCountProcedure {

    public static ResultSet countUpdate(Connection conn, String email, int spItemId, int sepId, int flag)
            throws SQLException {
        SimpleResultSet out = new SimpleResultSet();
        out.addColumn("email", Types.VARCHAR, 100, 0);
        out.addColumn("sp_item_id", Types.INTEGER, 10, 0);
        out.addColumn("sep_id", Types.INTEGER, 10, 0);
        out.addColumn("flag", Types.INTEGER, 10, 0);
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return out;
        }
        PreparedStatement ps = conn.prepareStatement("UPDATE dbo.SWEEPSENTRYPRIZETRACK SET count = count - 1"
                + " WHERE email_address = ? AND sp_item_id = ? AND count > 0"
                + " AND se_id IN (SELECT se_id FROM dbo.SWEEPSENTRY WHERE sep_id = ?)");
        try {
            ps.setString(1, email);
            ps.setInt(2, spItemId);
            ps.setInt(3, sepId);
            out.addRow(email, spItemId, sepId, ps.executeUpdate() > 0 ? 1 : 0);
        } finally {
            ps.close();
        }
        return out;
    }
}
