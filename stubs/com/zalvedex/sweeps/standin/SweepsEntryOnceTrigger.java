package com.zalvedex.sweeps.standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.h2.tools.TriggerAdapter;

/**
 * STAND-IN for the "enter once" insert trigger on SWEEPSENTRY of the SQL Server database, which H2
 * hosts as a Java trigger (created by sql/rda_content.sql): an e-mail that has already entered an
 * entry point whose frequency is not daily ("D") is refused with error 52601 ("Msg 52601"), which
 * SweepsEntryHandler reports as DuplicateSweepsEntryOnceException.
 */
public class SweepsEntryOnceTrigger extends TriggerAdapter {

    public static final int ENTER_ONCE_ERROR = 52601;

    public void fire(Connection conn, ResultSet oldRow, ResultSet newRow) throws SQLException {
        int sepId = newRow.getInt("sep_id");
        String email = newRow.getString("email");
        PreparedStatement ps = conn.prepareStatement("SELECT frequency FROM SweepsEntryPoint WHERE sep_id = ?"
                + " AND frequency <> 'D' AND EXISTS (SELECT 1 FROM SWEEPSENTRY WHERE sep_id = ? AND email = ?)");
        try {
            ps.setInt(1, sepId);
            ps.setInt(2, sepId);
            ps.setString(3, email);
            if (ps.executeQuery().next()) {
                throw new SQLException("Msg " + ENTER_ONCE_ERROR + ": " + email + " has already entered sweepstakes entry point "
                        + sepId + ", which may be entered once", "23000", ENTER_ONCE_ERROR);
            }
        } finally {
            ps.close();
        }
    }
}
