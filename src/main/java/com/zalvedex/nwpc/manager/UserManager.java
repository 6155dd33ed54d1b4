package com.zalvedex.nwpc.manager;

import com.zalvedex.dao.QueryException;
import com.zalvedex.nwpc.bean.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Looks up users and reads and updates passwords, using SQL keyed in the bundle that getConfig
 * names.
 */
public class UserManager extends BaseManager {
	
	/** BUNDLE_NAME for our properties file name */
	protected static String BUNDLE_NAME = "com.zalvedex.nwpc.manager.UserManager";

	/** DATA KEY DEFINITIONS */
	private static final String GET_USER = "selectUser";
	private static final String GET_PASSWORD = "selectPassword";
	private static final String UPDATE_PASSWORD = "updatePassword";
	
	private static final String USER_ATTRIBUTES = "userAttributes";
	private static final String PASSWORD_ATTRIBUTES = "passwordAttributes";
	
	/**
	 *  Returns User object from database
	 *  
	 * @param id
	 * @param password
	 * @return User
	 * @throws QueryException
	 */
	public User getUser(String id, String password) throws QueryException
	{
		User user = null;
		
		Object[] params = new Object[] {
				id,
				password
		};
		
		// The user is matched on id and password together. With no match, null is returned.
		Collection objectList = executeQuery(GET_USER, USER_ATTRIBUTES,0, params);
		
		//check for user
		Iterator objectIterator = objectList.iterator();
		if (objectIterator.hasNext()) {
			user = createUser((ArrayList)objectIterator.next());
		}
		
		return user;
	}

	/**
	 * Returns password of a user using user ID
	 * 
	 * @param id
	 * @return String (data from table)
	 * @throws QueryException
	 */
	public String getPassword(String id) throws QueryException
	{
		String password = null;
		
		Object[] params = new Object[] {
				id
		};
		
		Collection objectList = executeQuery(GET_PASSWORD, PASSWORD_ATTRIBUTES,0, params);
				
		//check for password
		Iterator objectIterator = objectList.iterator();
		if (objectIterator.hasNext()) {
			ArrayList values = (ArrayList)objectIterator.next();
			
			// The first column of the first row. Null when the id has no row.
			password = (String)values.get(0);
		}	
		
		return password;
	}
	
	/**
	 * Updates user's password 
	 * @param id
	 * @param password
	 * @throws QueryException
	 */
	public void updatePassword(String id, String password) throws QueryException
	{
		// Password comes first and id second, matching the placeholder order of the updatePassword
		// query.
		Object[] params = new Object[] {
				password,
				id
		};
		
		executeQuery(UPDATE_PASSWORD, PASSWORD_ATTRIBUTES, 1, params);
		
	}
	
	/**
	 * Returns a User object from an ArrayList of values
	 * @param values
	 * @return User
	 * @throws QueryException
	 */
	private User createUser(ArrayList values) throws QueryException
	{
		User user = new User();
		
		// Column 0 is the id and column 1 is the type. LoginFilter uses the type as the required
		// path prefix.
		user.setId((String)values.get(0));
		user.setType((String)values.get(1));
		
		return user;
	}

	@Override
	protected String getConfig() {
		return BUNDLE_NAME;
	}
}
