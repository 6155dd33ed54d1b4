package com.zalvedex.admintools.rdstorecs.manager;

import com.zalvedex.admintools.rdstorecs.exception.InactiveLoginException;
import com.zalvedex.admintools.rdstorecs.exception.InvalidLoginException;
import com.zalvedex.admintools.rdstorecs.exception.QueryDestructionException;
import com.zalvedex.admintools.rdstorecs.view.UserView;
import com.zalvedex.dao.QueryException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This SecurityManager Class extends the Manager Class
 * 
 */
public class SecurityManager extends Manager  {

	/**
	 * This method allows the system to see if a login information, through its
	 * user name and password, is valid in order to grant or deny access to the
	 * tool.
	 * 
	 * @param username
	 * @param password
	 * @return
	 * @throws InvalidLoginException
	 * @throws InactiveLoginException
	 * @throws QueryDestructionException
	 */
	public UserView login (String username, String password)
	throws InvalidLoginException, InactiveLoginException,
	QueryDestructionException {
		Object [] params  = { username, password };
		Collection results = null;
		try {
			results = executeQuery(GET_LOGIN_INFO_QUERY, 0,
					params, LOGIN_INFO_ATTRIBUTES_LIST );
		}
		catch (QueryException qex) {
			log(LoggerImpl.SEVERE, getClass().getName(), "login(String, String)", qex);
		}
		if (results == null) {
			throw new InvalidLoginException("Invalid Login Attempt by " +
					username);
		}
		Iterator iterator = results.iterator();
		UserView view = new UserView();
		if (iterator.hasNext()) {
			ArrayList loginValues = (ArrayList) iterator.next();
			// Row layout follows the login attribute list: 0 username, 1 password, 2 pipeline id,
			// 3 active flag. The user counts as active only when the flag is greater than zero;
			// otherwise InactiveLoginException is thrown.
			if (((Integer) loginValues.get(3)).intValue() > 0) {
				view.setUsername((String) loginValues.get(0));
				// The returned view carries the password read from the row.
				view.setPassword((String) loginValues.get(1));
				view.setPipelineId(((Integer) loginValues.get(2)).intValue());
			}
			else {
				throw new InactiveLoginException("The username "+username+
				" is not active." );
			}
		}
		else {
			throw new InvalidLoginException("Invalid Login Attempt by "+
					username);
		}
		return view;
	}
	
	// QUERIES Constants
	private static final String GET_LOGIN_INFO_QUERY = "getLoginInfo";
	// ATTRIBUTES LIST Constants
	private static final String LOGIN_INFO_ATTRIBUTES_LIST = "loginInfoAtributesList";
	/**
	 * This method returns the reference of the properties files for the SecurityManager class
	 */
	@Override
	protected String getConfig (  ) {
		return BUNDLE_NAME;
	}
	
	//  KEY Constants
	private static final String BUNDLE_NAME=
			"com.zalvedex.admintools."+
			"rdstorecs.manager.SecurityManager";
	
}
