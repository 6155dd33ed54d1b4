/*
 * Fetches up to ten winners for an entry point id with one SQL Server query that joins prize
 * tracks to entries. getRecentWinnersUsingJdbc opens its own connection through Database and
 * returns a flat list of strings. getRecentWinners borrows the Hibernate session's connection and
 * returns one Object[] per winner. Both release their resources through closeDBConnection.
 */
package com.zalvedex.sweeps.dao;

import com.zalvedex.util.Database;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

/**
 * Retrieves a list of recently recorded sweeps winners from DB for a particular
 * Sweepstakes Entry Item.
 */
public class SweepsRecentWinnersDAO {

    Database dbase = null;
    Connection connection = null;
    PreparedStatement statement = null;

    /**
     * Each row adds four strings in order: first name, last name, city, state. Two winners give
     * eight elements, so callers must read the list in groups of four. Exceptions are printed, not
     * thrown, so the list may be empty or hold only the rows read before a failure.
     */
    public ArrayList getRecentWinnersUsingJdbc(int pSepID) {
        Connection dbconn = null;
        PreparedStatement prepareStatement = null;
        ResultSet resultSet = null;
        ArrayList recentWinnerArrayList = new ArrayList();
        try {
            dbase = new Database();

            dbase.dbInit(9);

            // Get Database Connection
            dbconn = dbase.getConnection();
            // SP_ITEM_ID > 0 keeps only tracks with a prize item. ORDER BY SE_ID DESC with TOP 10
            // keeps the ten highest entry ids.
            String strQuery = "SELECT TOP 10 SE.FIRST_NAME, SE.LAST_NAME, SE.CITY, SE.STATE FROM sweeps..SWEEPSENTRYPRIZETRACK SEPT, SWEEPS..SWEEPSENTRY SE WITH (NOLOCK) "
                    + "WHERE SEPT.SE_ID = SE.SE_ID AND SEPT.SP_ITEM_ID > 0 AND SE.SEP_ID = ? ORDER BY SEPT.SE_ID DESC";
            prepareStatement = dbconn.prepareStatement(strQuery);
            // The entry point id is the only placeholder.
            prepareStatement.setInt(1, pSepID);
            resultSet = prepareStatement.executeQuery();
            while (resultSet.next()) {
                recentWinnerArrayList.add(resultSet.getString("first_name"));
                recentWinnerArrayList.add(resultSet.getString("last_name"));
                recentWinnerArrayList.add(resultSet.getString("city"));
                recentWinnerArrayList.add(resultSet.getString("state"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This method opened the connection, so it closes it along with the result set and the
            // statement.
            closeDBConnection(resultSet, prepareStatement, dbconn);
        }
        return recentWinnerArrayList;

    }

    /*
     * Same method using HIBERNATE
     */
    public List getRecentWinners(int sepID) throws HibernateException {
        // Holds one Object[] {first name, last name, city, state} per winner.
        List recentWinnerArrayList = new ArrayList();
        // This is SQL Server SQL, so it is run over the session's JDBC connection rather than as HQL.
        String strQuery = "SELECT TOP 10 SE.FIRST_NAME, SE.LAST_NAME, SE.CITY, SE.STATE FROM sweeps..SWEEPSENTRYPRIZETRACK SEPT, SWEEPS..SWEEPSENTRY SE WITH (NOLOCK) "
                + "WHERE SEPT.SE_ID = SE.SE_ID AND SEPT.SP_ITEM_ID > 0 AND SE.SEP_ID = ? ORDER BY SEPT.SE_ID DESC";

        // getSession sits outside the try, so its HibernateException reaches the caller. Errors
        // inside the try are printed, and the rows read so far are returned.
        Session session = HibernateUtil.getSession();
        PreparedStatement prepareStatement = null;
        ResultSet resultSet = null;
        try {
            prepareStatement = session.connection().prepareStatement(strQuery);
            prepareStatement.setInt(1, sepID);
            resultSet = prepareStatement.executeQuery();
            while (resultSet.next()) {
                recentWinnerArrayList.add(new Object[] {resultSet.getString("first_name"),
                        resultSet.getString("last_name"), resultSet.getString("city"),
                        resultSet.getString("state")});
            }
            System.out
                    .println("recentWinnerArrayList in DAO ::   "
                            + recentWinnerArrayList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Passing null leaves the session's connection open; only the result set and the
            // statement are closed.
            closeDBConnection(resultSet, prepareStatement, null);
        }
        return recentWinnerArrayList;
    }

    /**
     * Method: close database connections Desc: close database
     * resultSet/statement/connection
     *
     */
    public void closeDBConnection(ResultSet results, PreparedStatement statement, Connection conn) {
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
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            } finally {
                statement = null;
                try {
                    if (conn != null) {
                        conn.close();
                        conn = null;
                    }
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }

    } // end of method

} // end of class
