/*
 * Reads parent rows and saves parent edits through the query layer inherited from BaseManager;
 * query and column-list keys are looked up in the bundle named by getConfig. Reads pass 0 as the
 * third argument and writes pass 1. Each read maps only the first returned row through
 * createParent, which also loads the parent's postal address, so one parent costs two queries.
 * updateParent first brings the email row in line with the bean (update, insert, or clear) and
 * only then writes the parent row, so the parent row always gets the email id that step left on
 * the bean.
 */
package com.zalvedex.nwpc.manager;

import com.zalvedex.dao.QueryException;
import com.zalvedex.nwpc.bean.Parent;
import com.zalvedex.util.sql.ConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * ParentManager is responsible for returning a Parent bean
 */
public class ParentManager extends BaseManager {

    /**
     * Returned by getConfig; every key constant below names an entry read through this bundle, as
     * getProperty does for the email insert.
     */
    protected static String BUNDLE_NAME = "com.zalvedex.nwpc.manager.ParentManager";

    private static final String GET_PARENT = "selectParent";
    private static final String GET_PARENT_FOR_STUDENT = "selectParentForStudent";
    private static final String PARENT_ATTRIBUTES = "parentAttributes";

    private static final String UPDATE_PARENT_FOR_CONTACT = "updateParentForContact";
    private static final String UPDATE_EMAIL_FOR_PARENT = "updateEmailForParent";
    private static final String UPDATE_EMAIL = "updateEmailForEmail";
    private static final String SET_EMAIL_FOR_EMAIL = "insertEmailForEmail";
    private static final String UPDATE_PARENT_ADDRESS = "updateParentAddress";
    private static final String GET_EMAIL_FOR_PARENT = "selectEmailForParent";


    /**
     * Executes the query to get a parent.
     *
     * @param parentId
     *
     * @return The first matching parent, or null if none.
     *
     * @throws QueryException on query failure.
     */
    public Parent getParent(String parentId) throws QueryException {
        // new String(null) throws NullPointerException, so a null id fails here before any query
        // runs.
        Object[] params = new Object[] {new String(parentId)};
        Collection objectList = executeQuery(GET_PARENT, PARENT_ATTRIBUTES, 0,
                                             params);
        Iterator objectIterator = objectList.iterator();
        Parent parent = null;
        // Only the first row is mapped; further rows are ignored and an empty result returns null.
        if(objectIterator.hasNext()) {
            parent = createParent((ArrayList)objectIterator.next());
        }
        return parent;
    }

    /**
     * Executes the query to get the parent of a student.
     *
     * @param studentId
     *
     * @return The first matching parent, or null if none.
     *
     * @throws QueryException on query failure.
     */
    public Parent getParentForStudent(String studentId) throws QueryException {
        Object[] params = new Object[] {new String(studentId)};
        Collection objectList = executeQuery(GET_PARENT_FOR_STUDENT,
                                             PARENT_ATTRIBUTES, 0, params);
        Iterator objectIterator = objectList.iterator();
        Parent parent = null;
        if(objectIterator.hasNext()) {
            parent = createParent((ArrayList)objectIterator.next());
        }
        return parent;
    }


    /**
     * Creates a new Parent instance which is filled with values contained within the
     * array list (one array list for each class row and invokation).
     *
     * @param values   parent information.
     *
     * @return The newly instantiated Parent with the required fields set.
     */
    private Parent createParent(ArrayList values) throws QueryException {

        // Columns are read by position: 0 parent id, 1 student id, 2 and 3 names, 4 to 6 email, 7
        // postal address id, 8 phone, so the attribute list in the bundle must keep this order.
        Parent parent = new Parent();
        parent.setParentId((String)values.get(0));
        parent.setStudentId((String)values.get(1));
        parent.setFirstName((String)values.get(2));
        parent.setLastName((String)values.get(3));
        // Email id and opt-out are set only when the address column is non-null; otherwise the
        // bean keeps whatever its defaults are.
        if((String)values.get(4) != null){
            parent.setEmailAddress((String)values.get(4));
            parent.setEmailId((Integer)values.get(5));
            // True only for the strings "1" or "Y"; the single space updateParent writes reads
            // back as false.
            boolean emailOptOut = values.get(6).equals("1") || values.get(6).equals("Y")  ? true : false;
            parent.setEmailOptOut(emailOptOut);
        }

        PostalAddressManager postalAddressManager = new PostalAddressManager();
        // Column 7 must hold a non-null Integer; the address comes from a separate query and is
        // null when no address row matches.
        parent.setPostalAddress(postalAddressManager.getPostalAddress(((Integer)values.get(7)).intValue()));
        parent.setPhoneNumber((String)values.get(8));

        return parent;
    }

    public void updateParent(Parent parent) throws QueryException{
        java.util.Date utilDate = new java.util.Date();
        java.sql.Date now = new java.sql.Date(utilDate.getTime());
        if(parent.getEmailAddress() != null && parent.getEmailAddress().length() > 0){
            // A non-zero id means an email row already exists and is updated in place; zero means
            // a new row is inserted.
            if(parent.getEmailId() != 0){  //update the existing entry
                String optOut = parent.getEmailOptOut() ? "Y" : " ";
                Object [] params = new Object[]{parent.getEmailAddress(), optOut, now , new Integer(parent.getEmailId())};
                executeQuery(UPDATE_EMAIL, PARENT_ATTRIBUTES, 1, params);
            } else{   //insert the new entry
                // The insert runs on its own connection instead of executeQuery so it can read
                // back the generated email id.
                String query = this.getProperty(SET_EMAIL_FOR_EMAIL);
                Connection connection = null;
                PreparedStatement statement = null;
                try{
                    ConnectionFactory cf = ConnectionFactory.getInstance();
                    connection = cf.getConnection();
                    statement =  connection.prepareStatement(query);
                    statement.setString(1, parent.getEmailAddress());
                    String optOut = " ";
                    // A new row always starts with opt-out stored as a space, whatever the bean's
                    // flag is.
                    statement.setString(2,optOut);
                    statement.setDate(3,now);
                    statement.setDate(4,now);
                    statement.executeUpdate();
                    // Steps past the insert's update count to the following result set, whose
                    // first column of the first row becomes the new email id used by the parent
                    // update below.
                    statement.getMoreResults();
                    ResultSet rs = statement.getResultSet();
                    rs.next();
                    parent.setEmailId(rs.getInt(1));
                    rs.close();
                } catch (Exception e) {
                    QueryException qe = new QueryException(e.getMessage());
                    qe.initCause(e);
                    throw qe;
                } finally{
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
                        // A close failure is raised without a cause; because it is thrown from
                        // finally, it replaces any exception already leaving the try block.
                        throw new QueryException( sqle.getMessage());
                    }
                }

            }
        }else{  //the updated parent no longer has an email address, so remove it from the db
            // With the address now empty, an existing email row is updated with the date and a
            // blank value, and the bean's id is reset to 0 so the parent row drops the link.
            if(parent.getEmailId() != 0){
                Object[] params = new Object[]{now, " ", new Integer(parent.getEmailId())};
                executeQuery(UPDATE_EMAIL_FOR_PARENT, PARENT_ATTRIBUTES, 1, params);
                parent.setEmailId(0);
            }
        }

        // Ids of 0 or below become null; for example, after clearing, id 0 writes a null email
        // reference on the parent row.
        Integer parentEmailId = parent.getEmailId() > 0 ? new Integer(parent.getEmailId()) : null;

        // Order must match the update's placeholders, with the parent id last as the row key.
        Object[] params = new Object[]{parent.getFirstName(), parent.getLastName(), parent.getStudentId(), parentEmailId,
                parent.getPhoneNumber(), parent.getParentId()};
        executeQuery(UPDATE_PARENT_FOR_CONTACT,PARENT_ATTRIBUTES, 1, params);
    }

    public void updateParentAddress(Parent parent)throws QueryException{
        // The postal address must be non-null; its id is sent as a string, with the parent id as
        // the row key.
        Object[] params = new Object[]{String.valueOf(parent.getPostalAddress().getPostalAddressId()), parent.getParentId()};
        executeQuery(UPDATE_PARENT_ADDRESS, PARENT_ATTRIBUTES, 1, params);
    }

    protected String getConfig() {
        return BUNDLE_NAME;
    }

}
