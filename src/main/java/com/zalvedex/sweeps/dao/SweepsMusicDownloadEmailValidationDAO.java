/*
 * Runs the USP_MusicalDownload_CountUpdate procedure over a JDBC connection from Database and
 * returns the integer it leaves in its fourth parameter. closeDBConnection then releases the
 * statement and the connection.
 */
package com.zalvedex.sweeps.dao;

import com.zalvedex.util.Database;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Validates an e-mail address for a music download through the
 * USP_MusicalDownload_CountUpdate stored procedure.
 */
public class SweepsMusicDownloadEmailValidationDAO {

    Database dbase = null;
    Connection connection = null;
    PreparedStatement statement = null;
    private CallableStatement callableStatement = null;

    /**
     * Binds the e-mail, prize item id and entry point id, then reads parameter 4 back as the
     * result. Any exception is printed, not thrown, and 0 is returned, so a caller cannot tell a
     * failure from a procedure result of 0.
     */
    public int validateEmailForMusicDownload(String emailId, int spItemId, int sepId) {
        Connection dbconn = null;
        ResultSet resultSet = null;
        int emailValidationFlag = 0;
        try {
            dbase = new Database();

            dbase.dbInit(9);

            //Get Database Connection
            dbconn = dbase.getConnection();

            // Parameters 1 to 3 are inputs; parameter 4 carries the integer result.
            callableStatement = dbconn.prepareCall("exec USP_MusicalDownload_CountUpdate ?,?,?,?");
            callableStatement.setString(1, emailId);
            callableStatement.setInt(2, spItemId);
            callableStatement.setInt(3, sepId);
            // Parameter 4 is registered as output and also given the input value 4, which makes it
            // an in/out parameter. The value read after execution replaces that 4.
            callableStatement.registerOutParameter(4, java.sql.Types.INTEGER);
            callableStatement.setInt(4, 4);

            callableStatement.executeUpdate();

            // The output value is only readable once executeUpdate has run.
            emailValidationFlag = callableStatement.getInt(4);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure; resultSet is never assigned here, so only the
            // statement and the connection are closed.
            closeDBConnection(resultSet, callableStatement, dbconn);
        }
        return emailValidationFlag;
    } // end of method

    /**
     * Method: close database connections Desc: close database
     * resultSet/statement/connection
     *
     */
    public void closeDBConnection(ResultSet results, CallableStatement callableStatement, Connection conn) {
        // Each close runs in the finally of the one before it, so a failing close does not stop
        // the later ones. Null arguments are skipped and SQLExceptions are printed, not thrown.
        try {
            if (results != null) {
                results.close();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            results = null;
            try {
                if (callableStatement != null) {
                    callableStatement.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            } finally {
                callableStatement = null;
                try {
                    if (conn != null) {
                        conn.close();
                        conn = null;
                    }
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        } // end of close resultset

    } // end of method

} // end of class
