/*
 * Validates a user's name and address fields, looks up records and builds database calls for an
 * offer entry form. Lookups open a connection, query through parameterized statements, close the
 * connection and return null or false on failure. Each failure is recorded as a message in the
 * shared error table, which keeps growing across calls until clearErrors is called, so callers
 * check hasErrors after a sequence of lookups. getOracleId also stores the offer flow in offerId
 * as a side effect. getDBConn(String) reads the user and password fields, so those setters must
 * run before it.
 */
package com.zalvedex.jsp.bean.form;

import com.zalvedex.jsp.bean.entity.UserInfo;
import com.zalvedex.util.Database;
import com.zalvedex.util.ServerIdentity;
import com.zalvedex.util.sql.ConnectionFactory;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Instances hold mutable state (the error table, connection settings, offerId) and are not
 * synchronized apart from the Hashtable itself, so one instance belongs to one form interaction.
 */
public class SweepsOrderFormHandler implements Serializable {

    public static final String MSR = "MSR";
    public static final String ATG = "atg";
    public static final String CSTRANS = "cstrans";

    /**
     * Maps an error code to its message; the same code stored twice keeps only the last message,
     * and Hashtable throws NullPointerException on a null code or message.
     */
    public Hashtable error = new Hashtable();
    public String DBUrl;
    public String user;
    private String dbPassword;
    public String dbDriverName;
    public String host;
    public String offerId;

    public String getDBUrl() {
        return DBUrl;
    }

    /**
     * Each branch sets DBUrl from ConnectionFactory.getUrl(dbname), comparing the environment name
     * and dbname case-insensitively.
     */
    public void setDBUrl(String dbname) {
    	String env = new ServerIdentity().getServerEnvironment();
        if ( env.equalsIgnoreCase("Production") )
        {
            if ( dbname.equalsIgnoreCase("MSR") )
            	DBUrl = ConnectionFactory.getUrl(dbname);                
            else
            	DBUrl = ConnectionFactory.getUrl(dbname);
        }
        else if ( env.equalsIgnoreCase("Staging") )
        {
            DBUrl = ConnectionFactory.getUrl(dbname);
        }
        else
        {
            DBUrl = ConnectionFactory.getUrl(dbname);
        }
    }

    public String getUser() {
        return user;
    }

    public void setUser(String name) {
        user = name;
    }

    public String getPassword() {
        return dbPassword;
    }

    public void setPassword(String pass) {
        dbPassword = pass;
    }

    public String getDriverName() {
        return dbDriverName;
    }

    public void setDriverName(String driver) {
        dbDriverName = driver;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String inHost) {
        host = inHost;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String inOfferId) {
        offerId = inOfferId;
    }

    /**
     * Whitespace-only input counts as empty, so "  " gives true, as does null.
     */
    public boolean isEmpty(String field) {
        return (field == null || field.trim().equals(""));
    }

    /**
     * Returns true only when first name, last name, city, zip code and first address line are all
     * non-blank; other fields such as state, phone and email are not checked, and no error message
     * is recorded.
     */
    public boolean validate(UserInfo user) {
        boolean isValid = true;
        if (isEmpty(user.getFirstName()) ||
                isEmpty(user.getLastName()) ||
                isEmpty(user.getCity()) ||
                isEmpty(user.getZipCode()) ||
                isEmpty(user.getAddress1())) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Class.forName loads the driver class named by dbDriverName so that a JDBC driver can
     * register itself with DriverManager; if the class is missing the exception is caught and
     * nothing else happens.
     */
    public void loadDBDriver() {
        try {
            Class.forName(getDriverName());
        } catch (java.lang.ClassNotFoundException e) {
        }
    }

    /**
     * Returns null when DriverManager throws, so callers must test the result before use.
     */
    public Connection getDBConn(String dbname) {
        Connection connection = null;
        // Overwrites DBUrl on every call, so getDBUrl afterwards reflects the last database
        // requested.
        setDBUrl(dbname);
        String url = getDBUrl();
        String user = getUser();
        String passwd = getPassword();
        try {
            connection = DriverManager.getConnection(url, user, passwd);
        }
        catch (SQLException e) {
        }
        return connection;
    }

    /**
     * Obtains the connection from a Database object initialized with the numeric id; the lookups
     * in this class use ids 4, 10 and 20.
     */
    public Connection getDBConn(int dbNameId) {
        // Select database
        Connection connection = null;
        Database d =null;
        d = new Database();
        d.dbInit(dbNameId);
        connection = d.getConnection();
        if ( connection!=null)
        {
               System.out.println ("Got Connection");
        }
    
        return connection;
    }

    /**
     * Returns null for a code that has no stored message.
     */
    public String getErrorString(String code) {
        return (String) error.get(code);
    }

    /**
     * Replaces any earlier message stored under the same code.
     */
    public void putError(String code, String message) {
        error.put(code, message);
    }

    public Enumeration getErrorMessages() {
        return error.elements();
    }

    public Enumeration getErrorCodes() {
        return error.keys();
    }

    public void clearErrors() {
        error.clear();
    }

    public boolean hasErrors() {
        return !error.isEmpty();
    }

    public String buildUpdateString(UserInfo user) {
        StringBuffer buf = new StringBuffer("sp_update_crap ");

        // A null field is written unquoted, so a user with no key gives "@epid=NULL,", while a key
        // of 42 gives "@epid='42',".
        buf.append("@epid=").append(quoteForQuery(user.getKey())).append(",");
        buf.append("@Salutation=").append(quoteForQuery(user.getTitle())).append(",");
        buf.append("@FirstName=").append(quoteForQuery(user.getFirstName())).append(",");
        buf.append("@MiddleInitial=").append(quoteForQuery(user.getMiddleInitial())).append(",");
        buf.append("@LastName=").append(quoteForQuery(user.getLastName())).append(",");
        buf.append("@Address1=").append(quoteForQuery(user.getAddress1())).append(",");
        buf.append("@Address2=").append(quoteForQuery(user.getAddress2())).append(",");
        buf.append("@City=").append(quoteForQuery(user.getCity())).append(",");
        buf.append("@State=").append(quoteForQuery(user.getState())).append(",");
        buf.append("@Zip=").append(quoteForQuery(user.getZipCode())).append(",");
        buf.append("@Phone=").append(quoteForQuery(user.getPhone())).append(",");
        buf.append("@email=").append(quoteForQuery(user.getEmail()));

        return buf.toString();
    }

    /**
     * Wraps the escaped text in single quotes, or returns the bare word NULL for a null value so
     * the SQL receives a null rather than a string.
     */
    private String quoteForQuery(String strVal) {
        if (strVal == null)
            return "NULL";
        return "'" + formatForQuery(strVal) + "'";
    }

    /**
     * Doubles every single quote so the value can sit inside a quoted SQL literal; for example
     * O'Brien becomes O''Brien. Returns null for null input.
     */
    public String formatForQuery(String strVal) {
        StringBuffer buf = new StringBuffer();
        if (strVal == null)
            return null;

        for (int i = 0; i < strVal.length(); i++) {
            char ch = strVal.charAt(i);
            if (ch == '\'')
                buf.append("''");
            else
                buf.append(ch);
        }
        return buf.toString();
    }

    /**
     * Returns true only when the current moment is after the start of the parsed MM/dd/yyyy day.
     */
    public boolean checkExpiry(String expiryDate) {
        boolean expired = false;
        java.util.Date today = new java.util.Date();
        // If parsing fails, expiry stays equal to today and today.after(today) is false, so
        // malformed input is reported as not expired.
        java.util.Date expiry = today;
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        try {
            expiry = sdf.parse(expiryDate);
        } catch (ParseException e) {
            expired = false;
        }
        expired = today.after(expiry);
        return expired;
    }

    /**
     * Returns the oracle_id for the promo key, or null when the lookup fails or the id is blank,
     * and records an error in either case.
     */
    public String getOracleId(String promoKey) {
        Connection dbconn = null;
        boolean success = false;
        String oracleId = "";
        String offerFlow = "";
        // Selects from the atg database's RDM_OfferDetail table; only the first matching row is
        // read.
        String sqlStatement = "select oracle_id, offerflow from " + ATG + ".dbo.RDM_OfferDetail where promo_key = ?";
        try {
            try
            {
            	dbconn = getDBConn(4);
            
			PreparedStatement statement = dbconn.prepareStatement(sqlStatement);
            statement.setString(1, promoKey);
            ResultSet rs = statement.executeQuery();
 
            if (rs.next()) {
                oracleId = rs.getString("oracle_id");
                offerFlow = rs.getString("offerflow");
            }
            statement.close();
        }
        finally
        {
        	// Closes the connection whether or not the query threw; a close failure is handled by
        	// the same catch as query errors.
        	dbconn.close();
        }
        }
        catch (SQLException e) {
        	// Returns before offerId is touched, so a database error leaves any earlier offerId in
        	// place.
        	error.put("dberror", "There was an error reading from our server.");
            e.printStackTrace();
            return null;
        }
        // A missing row leaves oracleId as the empty string, which is treated the same as a blank
        // column and reported as an invalid promo key.
        if (oracleId == null || oracleId.trim().equals("")) {
            oracleId = null;
            error.put("invalidPromoKey", "The promo key given is invalid.");
        }
        // offerFlow is still the empty string when no row was found, so offerId becomes "" in that
        // case.
        setOfferId(offerFlow);
        return oracleId;
    }

    /**
     * Looks up the promo key for a tracking id and payment type pair, returning null and recording
     * an error when the pair has no non-blank key.
     */
    public String getPromoKey(String trackingId, String paymentTypeId) {
        String promoKey = null;
        Connection dbconn = null;
        String sqlStatement = "select promo_key from " + ATG + ".dbo.RDM_TrackingToPromo where tracking_id = ?" +
                " and payment_type_id = ?";
        try {
            try {
                dbconn = getDBConn(4);
            	PreparedStatement statement = dbconn.prepareStatement(sqlStatement);
                statement.setString(1, trackingId);
                statement.setString(2, paymentTypeId);
                ResultSet rs = statement.executeQuery();
                if (rs.next()) {
                    promoKey = rs.getString("promo_key");
                }
                statement.close();
            } finally {
                dbconn.close();
            }
        } catch (SQLException e) {
        	error.put("dberror", "There was an error reading from our server.");
            e.printStackTrace();
            return null;
        }
        if (promoKey == null || promoKey.trim().equals("")) {
            promoKey = null;
            error.put("invalidTrackingId", "The tracking id given is invalid.");
        }

        return promoKey;
    }

    /**
     * Return promo key given the tracking Id. If no promokey
     * return promo key for the default tracking id.
     */
    public String getPromoKey(String trackingId, String paymentTypeId, String defaultTrackingId) {
        String promoKey = null;
        Connection dbconn = null;
        PreparedStatement pStatement = null;
        ResultSet rs = null;
        String sqlStatement = "SELECT promo_key FROM " + ATG + ".dbo.RDM_TrackingToPromo WHERE tracking_id = ? and payment_type_id = ?";

        try {
            // Both queries below run on this one connection, which the finally block closes.
            dbconn = getDBConn(4);
            pStatement = dbconn.prepareStatement(sqlStatement);
            pStatement.setString(1, trackingId);
            pStatement.setString(2, paymentTypeId);
            rs = pStatement.executeQuery();

            if (rs.next()) {
                promoKey = rs.getString("promo_key");
            }

            // Falls back to the default tracking id only when the first lookup found no row or a
            // blank key. Only parameter 1 is rebound, so parameter 2 keeps paymentTypeId for the
            // second query.
            if (promoKey == null || promoKey.trim().equals("")) {
                // use default tracking id;
                pStatement.setString(1, defaultTrackingId);

                rs = pStatement.executeQuery();

                if (rs.next()) {
                    promoKey = rs.getString("promo_key");
                }
            }

            pStatement.close();
        }
        catch (SQLException e) {
            error.put("dberror", "There was an error reading from our server.");
            e.printStackTrace();
            return null;
        }
        finally {
            // Runs even on the early return from the catch block, so the connection is closed on
            // both paths.
            try {
                dbconn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Reached only when neither the given nor the default tracking id produced a non-blank
        // key.
        if (promoKey == null || promoKey.trim().equals("")) {
            promoKey = null;
            error.put("invalidTrackingId", "The tracking id given is invalid.");
        }

        return promoKey;
    }

    /**
     * Fills parameters 2 through 7 of the caller's callable statement and returns the same object;
     * parameter 1 is left for the caller to bind or register.
     */
    public CallableStatement getSweepsEntryStatement(CallableStatement statement, UserInfo user, boolean order, String oracleId, String promoKey, String trackingId, String sepId)
            throws SQLException {
        statement.setString(2, user.getKey());
        // The order flag is sent as the string "T" or "F".
        if (order)
            statement.setString(3, "T");

        else
            statement.setString(3, "F");

        statement.setString(4, promoKey);
        statement.setString(5, oracleId);
        statement.setString(6, trackingId);
        statement.setString(7, sepId);

        return statement;
    }

    /**
     * Always returns false and prints a stack trace from an exception it creates and catches
     * itself; it never queries the database.
     */
    public boolean hasEntered(String key) {
        boolean entered = false;
            try {
                    throw new Exception("SweepsOrderFormHandler hasEntered method no longer valid");
            } catch ( Exception e) {
            	e.printStackTrace();
            }

        return entered;
        }
    /**
     * Fills parameters 2 through 18 of the caller's statement, leaving parameter 1 to the caller.
     * Both flags are sent as integers, 1 for true and 0 for false, and sepId goes to index 3,
     * between them.
     */
    public CallableStatement getEntryStatement(CallableStatement statement, UserInfo user, boolean order, boolean sweeps, String oracleId, String promoKey, String trackingId, int sepId)
            throws SQLException {
        if (sweeps)
            statement.setInt(2, 1);

        else
            statement.setInt(2, 0);

        statement.setInt(3, sepId);

        if (order)
            statement.setInt(4, 1);

        else
            statement.setInt(4, 0);

        statement.setString(5, promoKey);
        statement.setString(6, oracleId);
        statement.setString(7, trackingId);
        statement.setString(8, user.getFirstName());
        statement.setString(9, user.getLastName());
        statement.setString(10, user.getAddress1());
        statement.setString(11, user.getAddress2());
        statement.setString(12, user.getCity());
        statement.setString(13, user.getState());
        statement.setString(14, user.getZipCode());
        statement.setString(15, user.getPhone());
        statement.setString(16, user.getEmail());
        // Index 17 always receives this fixed description, whatever the user's data.
        statement.setString(17, "Gardening Offer");

        statement.setString(18, user.getResponse());

        return statement;

    }

    /**
     * Copies the first matching record into the given user object and returns true; returns false
     * with a dbError message when no row matches or the query fails.
     */
    public boolean getUserInfoFromKey(UserInfo user, String key) {
        boolean success = false;
        Connection dbconn = null;
        String query = "";
        System.out.println("Inside getUserInfoFromKey key " + key);
        try
        {
        	try
            {
        		dbconn = getDBConn(10);
                // A key containing a hyphen is matched against legacy_epid, any other key against
                // EPID; for example "12-34" searches legacy_epid and "1234" searches EPID.
                if (key != null && key.indexOf("-") >= 0) {
                    query = "select * from crap where legacy_epid = ?";
                } else {
                    query = "select * from crap where EPID = ?";

                }
        		PreparedStatement statement = dbconn.prepareStatement(query);
                statement.setString(1, key);
                ResultSet rs = statement.executeQuery();
                if (! rs.next()) {
                	// This code is dbError, a different Hashtable key from the dberror code used
                	// by the other lookups, so both can be present at once.
                	error.put("dbError", "Your information record was not found");
                } else {
                    // The key is replaced by the row's EPID, so a lookup by legacy id leaves the
                    // user holding the current EPID.
                    user.setKey(rs.getString("EPID"));
                    user.setFirstName(rs.getString("First_name"));
                    user.setLastName(rs.getString("Last_name"));
                    user.setAddress1(rs.getString("Address1"));
                    user.setAddress2(rs.getString("Address2"));
                    user.setPhone(rs.getString("TELEPHONE"));
                    user.setTitle(rs.getString("Title"));
                    user.setCity(rs.getString("City"));
                    user.setState(rs.getString("State"));
                    user.setZipCode(rs.getString("ZIP"));
                    user.setEmail(rs.getString("Email_Address"));
                    user.setMiddleInitial(rs.getString("Middle_name"));
                    
                    // Trims each string field that came back non-null; nulls are kept as null.
                    if (user.getFirstName() != null)
                        user.setFirstName(user.getFirstName().trim());
                    if (user.getLastName() != null)
                        user.setLastName(user.getLastName().trim());
                    if (user.getAddress1() != null)
                        user.setAddress1(user.getAddress1().trim());
                    if ( user.getAddress2() != null)
                    user.setAddress2(user.getAddress2().trim());
                    
                    if ( user.getPhone() != null )
                        user.setPhone(user.getPhone().trim());
                    if ( user.getTitle() != null )
                        user.setTitle(user.getTitle().trim());
                    if ( user.getCity() != null )
                        user.setCity(user.getCity().trim());
                    if ( user.getState() != null )
                        user.setState(user.getState().trim());
                    if (user.getZipCode() != null )
                        user.setZipCode(user.getZipCode().trim());
                    if ( user.getEmail() != null )
                        user.setEmail(user.getEmail().trim());
                    if ( user.getMiddleInitial() != null )
                        user.setMiddleInitial(user.getMiddleInitial().trim());    
                    
                    success = true;
                }
            } catch (SQLException e) {
            	error.put("dbError", "Your information record was not found");
                success = false;
            }
        }
        finally
        {
        	try
        	{
        		// The null check covers a connection that was never assigned. A failed close
        		// records a connection error but does not change the returned success value.
        		if ( dbconn != null )
        			dbconn.close();
        	}
        	catch( SQLException sqle )
        	{
        		error.put("connection", "Connection not closed");
        		sqle.printStackTrace();
        	}
        	
        	
        }
        return success;
    }

    /**
     * Returns a two-row array in which column i of both rows comes from the i-th result row; with
     * no rows, or on a query error, the array is 2 by 0 or holds only the rows read before the
     * error.
     */
    public String[][] getStateList() {
        Vector v = new Vector();
        Connection dbconn = null;
        Statement statement = null;
        String sqlStatement;
        try {
            // Reads from the cstrans database's state code table; no ORDER BY is given, so the
            // order is whatever the database returns.
            sqlStatement = "select State_Name, State_Abbreviation from " + CSTRANS + ".dbo.tdb_State_Codes_tbl";
            dbconn = getDBConn(20);
            statement = dbconn.createStatement();
            ResultSet rs = statement.executeQuery(sqlStatement);
            while (rs.next()) {
                String[] result = new String[2];
                result[0] = rs.getString("State_Name");
                result[1] = rs.getString("State_Abbreviation");
                v.addElement(result);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                dbconn.close();
            } catch (SQLException e) {}
        }
        // Row 0 holds state names, row 1 the matching abbreviations
        int size = v.size();
        // With three result rows this allocates states[2][3], and result i fills states[0][i] and
        // states[1][i].
        String[][] states = new String[2][size];
        for (int i = 0; i < size; i++) {
            String[] result = (String[]) v.elementAt(i);
            states[0][i] = result[0];
            states[1][i] = result[1];
        }
        return states;
    }

}
