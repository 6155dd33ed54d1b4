/*
 * Reads, updates and inserts postal address rows through the query layer inherited from
 * BaseManager, with query keys looked up in the bundle named by getConfig. A read maps the first
 * returned row with createPostalAddress; ParentManager calls it for each parent it loads. Updates
 * go through executeQuery with write mode 1. An insert opens its own connection and statement so
 * it can return the id the database generates for the new row.
 */
package com.zalvedex.nwpc.manager;

import com.zalvedex.dao.QueryException;
import com.zalvedex.nwpc.bean.PostalAddress;
import com.zalvedex.util.sql.ConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * PostalAddressManager is responsible for returning an PostalAddresses bean
 */
public class PostalAddressManager extends BaseManager {

    /**
     * Bundle that holds every query and column-list key used by this class; returned by getConfig.
     */
    protected static String BUNDLE_NAME = "com.zalvedex.nwpc.manager.PostalAddressManager";

    private static final String GET_POSTAL_ADDRESS = "selectPostalAddress";
    private static final String UPDATE_POSTAL_ADDRESS = "updatePostalAddress";
    private static final String POSTAL_ADDRESS_ATTRIBUTES = "postalAddressAttributes";
    private static final String SET_POSTAL_ADDRESS = "insertPostalAddess";

    /**
     * Executes the query to get a PostalAddress.
     *
     * @param postalAddressId
     *
     * @return The first matching PostalAddress, or null if none.
     *
     * @throws QueryException on query failure.
     */
    public PostalAddress getPostalAddress(int postalAddressId) throws QueryException {
        Object[] params = new Object[] {new Integer(postalAddressId)};
        Collection objectList = executeQuery(GET_POSTAL_ADDRESS, POSTAL_ADDRESS_ATTRIBUTES,
                0, params);
        Iterator objectIterator = objectList.iterator();
        PostalAddress postalAddress = null;
        // Only the first row is used; no match returns null.
        if(objectIterator.hasNext()) {
            postalAddress = createPostalAddress((ArrayList)objectIterator.next());
        }
        return postalAddress;
    }

    public void updatePostalAddress(PostalAddress postalAddress) throws QueryException{
        // Order must match the update's placeholders: five address fields, then the address id as
        // the row key.
        Object [] params = new Object[]{postalAddress.getAddress1(),postalAddress.getAddress2(),postalAddress.getCity(),postalAddress.getStateCode(), postalAddress.getPostalCode(),
                                        new Integer(postalAddress.getPostalAddressId())};
        executeQuery ( UPDATE_POSTAL_ADDRESS, POSTAL_ADDRESS_ATTRIBUTES, 1, params);
    }

    public int insertPostalAddress(PostalAddress postalAddress) throws QueryException {
        int postalAddressId;
        // Insert text is taken straight from the bundle because executeQuery does not return the
        // generated id.
        String query = this.getProperty(SET_POSTAL_ADDRESS);
        Connection connection = null;
        PreparedStatement statement = null;
        try{
            ConnectionFactory cf = ConnectionFactory.getInstance();
            connection = cf.getConnection();
            statement =  connection.prepareStatement(query);
            statement.setString(1,postalAddress.getAddress1());
            statement.setString(2,postalAddress.getAddress2());
            statement.setString(3,postalAddress.getCity());
            statement.setString(4,postalAddress.getStateCode());
            statement.setString(5,postalAddress.getPostalCode());
            statement.executeUpdate();
            // Moves past the update count to the result set that follows it; column 1 of its first
            // row is returned as the new address id.
            statement.getMoreResults();
            ResultSet rs = statement.getResultSet();
            rs.next();
            postalAddressId = rs.getInt(1);
            rs.close();
        } catch (Exception e) {
            QueryException qe = new QueryException(e.getMessage());
            qe.initCause(e);
            throw qe;
        } finally{
            // Closes the statement before the connection; a close failure becomes a QueryException
            // without a cause and replaces any exception from the try.
            try{
                if(statement != null){
                    statement.close();
                    statement = null;
                }
                if(connection != null){
                    connection.close();
                    connection = null;
                }
            }catch ( SQLException  sqle ){
                throw new QueryException( sqle.getMessage());
            }
        }
        return postalAddressId;
    }

    /**
     * Creates a new PostalAddress instance which is filled with values contained within the
     * array list (one array list for each class row and invokation).
     *
     * @param values   postal address information.
     *
     * @return The newly instantiated PostalAddress with the required fields set.
     */
    private PostalAddress createPostalAddress(ArrayList values) {
        // Positions 0 to 5 must match the address attribute list: id as Integer, then address
        // lines, city, state code and postal code as strings.
        PostalAddress postalAddress = new PostalAddress();
        postalAddress.setPostalAddressId(((Integer)values.get(0)).intValue());
        postalAddress.setAddress1((String)values.get(1));
        postalAddress.setAddress2((String)values.get(2));
        postalAddress.setCity((String)values.get(3));
        postalAddress.setStateCode((String)values.get(4));
        postalAddress.setPostalCode((String)values.get(5));
        return postalAddress;
    }

    public String getConfig() {
        return BUNDLE_NAME;
    }
}
