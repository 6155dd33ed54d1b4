package com.zalvedex.reiman.manager;

import com.zalvedex.dao.QueryException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 *
 * Manager that reads the qualified status of a user and updates the opt and qualified status.
 *
 */
public class EmailAddressManager extends BaseManager {

    protected static String BUNDLE_NAME = "com.zalvedex.reiman.manager.EmailAddressManager";
    private static final String GET_QUALIFIED_STATUS = "selectQualifierStatus";
    private static final String UPDATE_OPT_STATUS_SP = "updateOptStatusSP";
    private static final String UPDATE_QUALIFIED_STATUS_SP = "updateQualifiedStatusSP";
    private static final String QUALIFIED_ATTRIBUTES = "qualifierAttributes";

    /**
	 * Initializes the newly created EmailAddressManager object.
	 */
	public EmailAddressManager() {
		super();
    }

	/**
	 * Returns true if the stored qualifier of the user is "Y", false otherwise.
	 *
	 * @param guid - unique identifier
	 *
	 * @return Qualified status  (true or false)
	 */
	public boolean getQualifiedStatus(String guid) throws QueryException {

		Object[] params = {guid};

		Collection objectList = executeQuery(GET_QUALIFIED_STATUS, QUALIFIED_ATTRIBUTES, 0, params);
		Iterator objectIterator = objectList.iterator();
		String qualifier = null;

		if (objectIterator.hasNext()) {
			ArrayList valueList = (ArrayList) objectIterator.next();
			qualifier = (String) valueList.get(0);
		}

        if (qualifier != null && qualifier.equals("Y"))
            return true;
        else
		    return false;
	}

	/**
	 * Updates the Opt status of a user. The value is passed and stored in the DB.
	 *
	 * @param guid - unique identifier
     * @param response - opt status response
	 */
	public void updateOptStatus(String guid, String response) throws QueryException {

		Object[] params = {guid, response};

		int[] retCode = {-1};
		executeTransactionnalQuery(retCode, UPDATE_OPT_STATUS_SP, null, 10, params);

		if (retCode[0] == -1) {
			QueryException qe = new QueryException("Running stored procedure failed.");
			LoggerImpl.log(getConfig(), LoggerImpl.SEVERE, getClass().getName(), "updateOptStatus(String, String)", qe);
			throw qe;
		}
	}

    /**
	 * Updates the Qualified status of a user. The value is passed and stored in the DB.
	 *
	 * @param guid - unique identifier
     * @param qualified - qualified status
	 */
	public void updateQualifiedStatus(String guid, String qualified) throws QueryException {

		Object[] params = {guid, qualified};

		int[] retCode = {-1};
		executeTransactionnalQuery(retCode, UPDATE_QUALIFIED_STATUS_SP, null, 10, params);

		if (retCode[0] == -1) {
			QueryException qe = new QueryException("Running stored procedure failed.");
			LoggerImpl.log(getConfig(), LoggerImpl.SEVERE, getClass().getName(), "updateQualifiedStatus(String, String)", qe);
			throw qe;
		}
	}

	/**
	 * Provides a type-safe  way to describe the name of the base class's resource bundle.
	 *
	 * @return BUNDLE_NAME contains the name of the base class's resource bundle
	 */
	protected String getConfig() {
		return BUNDLE_NAME;
	}
}
