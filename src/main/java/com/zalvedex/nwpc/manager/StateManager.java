package com.zalvedex.nwpc.manager;

import com.zalvedex.dao.QueryException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * @usage DAO Layer Class of the WordPowerCessation application encapsulating
 *        business logic for states
 */
public class StateManager extends BaseManager {

    /**
     * The bundle name containing manager related Strings
     */
    protected static String BUNDLE_NAME =
            "com.zalvedex.nwpc.manager.StateManager";

    /**
     * The name of the query used to get all state codes
     */
    private static final String GET_ALL_STATE_CODES = "selectAllStateCodess";

    /**
     * The name of the query used to get the state name for a state code
     */
    private static final String GET_STATE_NAME = "selectStateNameForCode";

    /**
     * The attribute mapping used for state codes
     */
    private static final String STATE_CODE_ATTRIBUTES = "stateCodeAttributes";

    /**
     * The attribute mapping used for state names
     */
    private static final String STATE_NAME_ATTRIBUTES = "stateNameAttributes";

    /**
     * Return a new <code>Collection</code> containing all state codes
     * @return the Collection of <code>String</code> containing all state codes
     * @throws QueryException
     */
    public Collection getAllStateCodes()
            throws QueryException {
        // Returns an empty list, never null, when the query finds no rows.
        ArrayList stateList = new ArrayList();
        // The state code query takes no parameters, so an empty array is passed.
        Object[] params = {};
        // The query key spelling "selectAllStateCodess" has to match the key in the bundle
        // exactly.
        Collection objectList =
                executeQuery(GET_ALL_STATE_CODES, STATE_CODE_ATTRIBUTES, 0, params);
        Iterator objectIterator = objectList.iterator();
        while (objectIterator.hasNext()) {
            ArrayList values = (ArrayList) objectIterator.next();
            // Only the first column of each row is kept, in the order the query returns the rows.
            stateList.add((String) values.get(0));
        }
        return stateList;
    }

    /**
     * Return the name of the state with the given code
     * @param stateCode the state code
     * @return the state name, or null if none is found
     * @throws QueryException
     */
    public String getStateName(String stateCode)
            throws QueryException {
        Object[] params = {stateCode};
        Collection objectList =
                executeQuery(GET_STATE_NAME, STATE_NAME_ATTRIBUTES, 0, params);
        Iterator objectIterator = objectList.iterator();
        String stateName = null;
        // Only the first row is used; if several rows match the same code, the name comes from
        // whichever the query returns first.
        if (objectIterator.hasNext()) {
            ArrayList values = (ArrayList) objectIterator.next();
            stateName =  (String)values.get(0);
        }
        return stateName;
    }

    @Override
    protected String getConfig() {
        return BUNDLE_NAME;
    }
}
