/*
 * Writes a change of address as up to three rows on one connection with auto-commit off: the old
 * profile, the new profile, then the change row that refers to both. Commit happens only after
 * every insert succeeds. Any SQLException is logged at SEVERE and reported as false instead of
 * thrown.
 */
package com.zalvedex.commerce.order;

import com.zalvedex.util.logging.LoggerImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Stores a change of address in the ePipe order database for its fulfillment pipeline to pick up.
 */
public class ChangeOfAddressHandler {

    /** Inserts the old and new address and the change itself in one transaction; false if it fails. */
    public boolean insertChangeOfAddress(ChangeOfAddress change) {
        Connection conn = null;
        try {
            conn = OrderHandler.openConnection();
            // Turned off so the profile rows and the change row are committed together by the
            // single commit below.
            conn.setAutoCommit(false);
            OrderHandler handler = new OrderHandler();
            // A null profile skips its insert and leaves its id null.
            Integer oldProfileId = change.getOldProfile() == null ? null : handler.insertProfile(conn, change.getOldProfile());
            Integer newProfileId = change.getNewProfile() == null ? null : handler.insertProfile(conn, change.getNewProfile());
            PreparedStatement ps = conn.prepareStatement("insert into dbo.change_of_address (old_profile_id, new_profile_id, "
                    + "effective_date, tracking_id, opt_status_transaction_id, product_type_id, fulfillment_pipeline_id, "
                    + "create_date) values (?,?,?,?,?,?,?,?)");
            OrderHandler.setObject(ps, 1, oldProfileId);
            OrderHandler.setObject(ps, 2, newProfileId);
            ps.setTimestamp(3, change.getEffectiveDate() == null ? null : new Timestamp(change.getEffectiveDate().getTime()));
            ps.setString(4, change.getTrackingId());
            OrderHandler.setObject(ps, 5, change.getOptStatusTransactionId());
            OrderHandler.setObject(ps, 6, change.getProductTypeId());
            OrderHandler.setObject(ps, 7, change.getFulfillmentPipelineId());
            // The create date is the clock at insert time, not the effective date.
            ps.setTimestamp(8, new Timestamp(System.currentTimeMillis()));
            ps.executeUpdate();
            ps.close();
            conn.commit();
            return true;
        } catch (SQLException e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "insertChangeOfAddress", e);
            return false;
        } finally {
            OrderHandler.close(null, null, conn);
        }
    }
}
