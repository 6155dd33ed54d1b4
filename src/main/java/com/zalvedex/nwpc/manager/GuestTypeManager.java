/*
 * Reads guest types by id or all at once from queries named in its resource bundle through
 * BaseManager, turning each row into a GuestType with createGuestType.
 */
package com.zalvedex.nwpc.manager;

import com.zalvedex.dao.QueryException;
import com.zalvedex.nwpc.bean.GuestType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class GuestTypeManager extends BaseManager {
	
	/** bundle name */
	protected static String BUNDLE_NAME =
		"com.zalvedex.nwpc.manager.GuestTypeManager";
	
	// query
	private static final String GET_GUESTTYPE = "selectGuestType";
	private static final String GET_ALL_GUESTTYPE = "selectAllGuestType";
	
	
	//attributes
	private static final String GUESTTYPE_ATTRIBUTES = "guestTypeAttributes";
	
	public GuestTypeManager() {
		
	}
	
	
	public GuestType getGuestType(int guestTypeId) throws QueryException {
		Object[] params = new Object[] { new Integer(guestTypeId)};
		Collection objectList =
			executeQuery(GET_GUESTTYPE, GUESTTYPE_ATTRIBUTES, 0, params);
		Iterator objectIterator = objectList.iterator();
		GuestType guestType = null;
		// The first matching row wins; when nothing matches, the method returns null.
		if (objectIterator.hasNext()) {
			guestType = createGuestType((ArrayList) objectIterator.next());
		}
		return guestType;
	}
	
	
	private GuestType createGuestType(ArrayList values) throws QueryException {
		GuestType guestType = new GuestType();
		// Columns are read by position as id, name and description.
		guestType.setGuestTypeId(((Integer)values.get(0)).intValue());
		guestType.setName((String)values.get(1));
		guestType.setDescription((String)values.get(2));
		return guestType;
	}
	
	
	public Collection getAllGuestTypes() throws QueryException {
		// The select-all query binds no parameters, so an empty array is passed.
		Object[] params = new Object[] {};
		Collection objectList =
			executeQuery(GET_ALL_GUESTTYPE, GUESTTYPE_ATTRIBUTES, 0, params);
		Iterator objectIterator = objectList.iterator();
		List guestTypeList = new ArrayList();
		// Rows keep the order the query returns them in; no rows give an empty list.
		while (objectIterator.hasNext()) {
			guestTypeList.add(createGuestType((ArrayList) objectIterator.next()));
		}
		return guestTypeList;
	}	
	
	// ---------------------- Abstract Method----------------------
	
	/**
	 * Implement a config file name here. This file is a bundle that must
	 * contain all queries with attibutes required by the query.
	 * Example:
	 * com.zalvedex.nwpc.manager.BaseManager=this.is.your.path.ManagerName
	 **/
	protected String getConfig() {
		// The static BUNDLE_NAME is already set when BaseManager's constructor calls this method
		// to load the bundle.
		return BUNDLE_NAME;
	}
	
	
}
