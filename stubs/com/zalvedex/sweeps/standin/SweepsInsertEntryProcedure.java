package com.zalvedex.sweeps.standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import com.zalvedex.util.standin.SqlServerStatements;

/**
 * STAND-IN for the stored procedure sp_insert_SweepsEntry of the SQL Server sweepstakes database, which
 * H2 hosts as a Java alias (created by sql/rda_content.sql; CoppSweepsHandler calls it with
 * "exec sp_insert_SweepsEntry ?,...,?"). It stores one entry of today and answers as SQL Server
 * does: error 2601 when the e-mail has already entered the entry point and prize today (the unique
 * index), error 52601 when the entry point may be entered once (SweepsEntryOnceTrigger).
 */
public class SweepsInsertEntryProcedure {

    public static int insertSweepsEntry(Connection conn, int sepId, int spId, String firstName, String lastName,
            String address1, String address2, String city, String state, String zip, String country, String phone,
            String email, String removeMe, String comment, int optStatusTransactionId, int spItemId) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("INSERT INTO SWEEPSENTRY (sep_id, sp_id, sub_prize_item_id,"
                + " opt_status_transaction_id, first_name, last_name, address1, address2, city, state, zip, country, phone,"
                + " email, remove_me, comment, create_date, create_datetime)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_DATE, CURRENT_TIMESTAMP)");
        try {
            Object[] values = { sepId, spId, spItemId, optStatusTransactionId == 0 ? null : optStatusTransactionId, firstName,
                    lastName, address1, address2, city, state, zip, country, phone, email, removeMe, comment };
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw SqlServerStatements.duplicateKey(e);
        } finally {
            ps.close();
        }
    }
}
