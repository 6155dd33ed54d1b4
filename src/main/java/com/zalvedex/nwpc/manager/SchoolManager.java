package com.zalvedex.nwpc.manager;

import com.zalvedex.dao.QueryException;
import com.zalvedex.nwpc.bean.School;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * @usage DAO Layer Class of the WordPowerCessation application encapsulating
 *        business logic for schools
 */
public class SchoolManager extends BaseManager {

    /**
     * The bundle name containing manager related Strings
     */
    protected static String BUNDLE_NAME =
            "com.zalvedex.nwpc.manager.SchoolManager";

    /**
     * The name of the query used to select a school by its id
     */
    private static final String GET_SCHOOL = "selectSchool";

    /**
     * The name of the query used to update a School
     */
    private static final String UPDATE_SCHOOL = "updateSchool";

    /**
     * The attribute mapping to use a School transfer object
     */
    private static final String SCHOOL_ATTRIBUTES = "schoolAttributes";


    /**
     * Return a new <code>School</code> object from a given id
     * @param schoolId
     * @return the School with the given id, or null if none is found
     * @throws QueryException
     */
    public School getSchool(int schoolId) throws QueryException {
        // Returns only the first matching row; if the query yields more, the rest are ignored.
        Object[] params = { new Integer(schoolId) };
        Collection objectList =
                executeQuery(GET_SCHOOL, SCHOOL_ATTRIBUTES, 0, params);
        Iterator objectIterator = objectList.iterator();
        School school = null;
        if (objectIterator.hasNext()) {
            school = createSchool((ArrayList) objectIterator.next());
        }
        return school;
    }

    /**
     * The values of the <code>School</code> passed in parameter
     * are used to update its corresponding record in the database.
     * @param school The <code>School</code> object to update in the database
     * @throws QueryException
     */
    public void updateSchool(School school) throws QueryException {
        // Parameter order has to match the placeholders of the updateSchool query: name first, id
        // last.
        Object[] params = { school.getName(),
              new Integer(school.getSchoolId()) };
        executeQuery(UPDATE_SCHOOL, SCHOOL_ATTRIBUTES,
                1, params);
        // Now, update the school's postal address
        PostalAddressManager postalAddressManager = new PostalAddressManager();
        // The postal address update runs as a separate call after the school row update, with no
        // shared transaction visible here, so the first update can persist even when this one
        // fails.
        postalAddressManager.updatePostalAddress(school.getPostalAddress());
    }

    /**
     * Return a Sschool object from a set of values contained in an ArrayList
     * @param values
     * @return the <code>School</code> object containing the provided values
     * @throws QueryException
     */
    private School createSchool(ArrayList values) throws QueryException {
        // Column positions are fixed: 0 holds the id, 1 the name, 2 the postal address id. A
        // change to the selectSchool query must keep this order.
        School school = new School();
        // id
        school.setSchoolId((Integer) values.get(0));
        // name
        school.setName((String) values.get(1));
        // postal address
        PostalAddressManager postalAddressManager = new PostalAddressManager();
        // Triggers a further lookup for every school that is built.
        school.setPostalAddress(postalAddressManager.getPostalAddress((Integer) values.get(2)));
        return school;
    }

    @Override
    protected String getConfig() {
        return BUNDLE_NAME;
    }
}
