/*
 * Loads the division table through OrderHandler's shared connection helpers and maps each row to a
 * DivisionBean. Each call builds a new list, empty when the table has no rows. An SQL failure
 * becomes a DivisionManagerException carrying the cause, and OrderHandler.close is called for the
 * result set, statement and connection whether the read succeeds or fails.
 */
package com.zalvedex.commerce.dao;

import com.zalvedex.commerce.bean.DivisionBean;
import com.zalvedex.commerce.order.OrderHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the divisions of the ePipe order database.
 */
public class DivisionManager {

    /** Every division, as DivisionBeans in id order. */
    public static List getAllDivisions() throws DivisionManagerException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = OrderHandler.openConnection();
            ps = conn.prepareStatement("select division_id, name from dbo.division order by division_id");
            rs = ps.executeQuery();
            // Built only after the query runs, so a failed query never returns a partial list.
            List divisions = new ArrayList();
            while (rs.next()) {
                DivisionBean division = new DivisionBean();
                division.setDivisionId(rs.getInt(1));
                division.setName(rs.getString(2));
                divisions.add(division);
            }
            return divisions;
        } catch (SQLException e) {
            throw new DivisionManagerException("Could not read the divisions", e);
        } finally {
            OrderHandler.close(rs, ps, conn);
        }
    }
}
