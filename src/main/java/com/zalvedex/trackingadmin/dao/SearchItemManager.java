package com.zalvedex.trackingadmin.dao;

import com.zalvedex.dao.QueryException;
import com.zalvedex.trackingadmin.bean.SearchItem;
import com.zalvedex.trackingadmin.bean.TeamsiteFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.struts.action.DynaActionForm;

/**
 * Searches tracking ids and link ids together with the teamsite files
 * that use them.
 */
public class SearchItemManager extends BaseManager {

	protected static String BUNDLE_NAME="com.zalvedex.trackingadmin.dao.SearchItemManager";

	private static final String TRACKING_ID_SEARCH = "trackingIdSearch";
	private static final String LINK_ID_SEARCH = "linkIdSearch";
	private static final String TEAMSITE_FILE_SEARCH = "teamsiteFileSearch";

	private static final String SEARCH_ATTRIBUTES = "searchAttributes";
	private static final String TEAMSITE_FILE_ATTRIBUTES = "teamsiteFileAttributes";


	/**
	 * Return a collection of all the tracking id matches for all selected tracking id.
	 * @param searchForm of the search page.
	 * @return collection of SearchItem
	 * @throws QueryException
	 */
	public Collection getTrackingIdSearchResult(DynaActionForm searchForm)
			throws QueryException {
		// The bundle query carries no WHERE of its own: the filters below append it, followed by
		// ORDER BY.
		StringBuffer searchQuery = new StringBuffer(getProperty(TRACKING_ID_SEARCH));

		ArrayList objectParams = new ArrayList();

		String id = (String) searchForm.get("id");
		// whereInserted chooses between WHERE and AND, so any combination of filters works.
		// Parameters are added in the same order as their placeholders: id, name, description.
		boolean whereInserted = false;
		if ((id != null) && (id.length() > 0)) {
			// Each value is wrapped in % for a substring match, and a % or _ typed into the form
			// still acts as a wildcard.
			objectParams.add("%" + id + "%");
			searchQuery.append(" WHERE tracking_id LIKE ? ");
			whereInserted = true;
		}
		
		String name = (String) searchForm.get("name");
		if ((name != null) && (name.length() > 0)) {
			objectParams.add("%" + name + "%");
			if (whereInserted) {
				searchQuery.append(" AND tracking_name LIKE ? ");
			} else {
				searchQuery.append(" WHERE tracking_name LIKE ? ");
				whereInserted = true;
			}
		}
		
		String description = (String) searchForm.get("description");
		if ((description != null) && (description.length() > 0)) {
			objectParams.add("%" + description + "%");
			if (whereInserted) {
				searchQuery.append(" AND description LIKE ? ");
			} else {
				searchQuery.append(" WHERE description LIKE ? ");
				whereInserted = true;
			}
		}

		// With only name "box" set, the query ends in " WHERE tracking_name LIKE ?  ORDER BY
		// tracking_id " with parameters ["%box%"]. With no filters every row is returned.
		searchQuery.append(" ORDER BY tracking_id ");
				
		// Rows come back as ArrayLists and are read by index: 0 is the id, 1 the name, 2 the
		// description.
		Collection objectList = executeBuiltQuery(searchQuery.toString(), SEARCH_ATTRIBUTES, 0, objectParams.toArray());

		Iterator objectIterator = objectList.iterator();
		Collection searchList = new ArrayList();

		while (objectIterator.hasNext()) {
			// Every row triggers a further query for its teamsite files, so n results cost n+1
			// queries.
			searchList.add(this.createSearchResultTracking((ArrayList) objectIterator.next(), "tracking_id"));
		}

		return searchList;
	}
	
	/**
	 * Return a collection of all the link id matches for all selected link id.
	 * @param searchForm of the search page.
	 * @return collection of SearchItem
	 * @throws QueryException
	 */
	public Collection getLinkIdSearchResult(DynaActionForm searchForm)
			throws QueryException {
		// Same construction as the tracking search, filtering on link_id and link_name instead.
		StringBuffer searchQuery = new StringBuffer(getProperty(LINK_ID_SEARCH));

		ArrayList objectParams = new ArrayList();

		String id = (String) searchForm.get("id");
		boolean whereInserted = false;
		if ((id != null) && (id.length() > 0)) {
			objectParams.add("%" + id + "%");
			searchQuery.append(" WHERE link_id LIKE ? ");
			whereInserted = true;
		}
		
		String name = (String) searchForm.get("name");
		if ((name != null) && (name.length() > 0)) {
			objectParams.add("%" + name + "%");
			if (whereInserted) {
				searchQuery.append(" AND link_name LIKE ? ");
			} else {
				searchQuery.append(" WHERE link_name LIKE ? ");
				whereInserted = true;
			}
		}
		
		String description = (String) searchForm.get("description");
		if ((description != null) && (description.length() > 0)) {
			objectParams.add("%" + description + "%");
			if (whereInserted) {
				searchQuery.append(" AND description LIKE ? ");
			} else {
				searchQuery.append(" WHERE description LIKE ? ");
				whereInserted = true;
			}
		}

		searchQuery.append(" ORDER BY link_id ");
				
		Collection objectList = executeBuiltQuery(searchQuery.toString(), SEARCH_ATTRIBUTES, 0, objectParams.toArray());

		Iterator objectIterator = objectList.iterator();
		Collection searchList = new ArrayList();

		while (objectIterator.hasNext()) {
			searchList.add(this.createSearchResultLink((ArrayList) objectIterator.next(), "link_id"));
		}

		return searchList;
	}

	/**
	 * Takes an ArrayList representing a tracking id search row and creates
	 * a SearchItem from it.
	 *
	 * @param values
	 * @return SearchItem from values
	 * @throws QueryException
	 */
	private SearchItem createSearchResultTracking(ArrayList values, String keyColName) throws QueryException {
		SearchItem searchItem = new SearchItem();
		// Tracking ids come back as String.
		searchItem.setId((String) values.get(0));
		return createSearchResult(values, keyColName, searchItem);
	}
	
	/**
	 * Takes an ArrayList representing a link id search row and creates
	 * a SearchItem from it.
	 *
	 * @param values
	 * @return SearchItem from values
	 * @throws QueryException
	 */
	private SearchItem createSearchResultLink(ArrayList values, String keyColName) throws QueryException {
		SearchItem searchItem = new SearchItem();
		// Link ids come back as Integer and are turned into a String, so both searches share
		// SearchItem.setId.
		searchItem.setId(((Integer) values.get(0)).toString());
		return createSearchResult(values, keyColName, searchItem);
	}
	
	/**
	 * Fills the name, description and teamsite files of a SearchItem
	 * from a search row.
	 *
	 * @param values
	 * @return SearchItem from values
	 * @throws QueryException
	 */
	private SearchItem createSearchResult(ArrayList values, String keyColName, SearchItem searchItem) throws QueryException {
		searchItem.setName((String) values.get(1));
		searchItem.setDescription((String) values.get(2));

		// build the teamsite file list for the item
		buildTeamsiteFileList(searchItem, keyColName);
		return searchItem;
	}

	/**
	 * search item teamsite file bean as the list of teamsite file beans
	 * @param	searchItem	the search bean item
	 * @throws	QueryException
	 */
	private void buildTeamsiteFileList(SearchItem searchItem, String keyColName)
			throws QueryException {

		Iterator files = getTeamsiteFiles(searchItem.getId(), keyColName
				).iterator();
		while (files.hasNext()) {
			searchItem.addTeamsiteFile((TeamsiteFile) files.next());
		}
	}

	/**
	 * Takes a id and returns a collection of TeamsiteFile objects
	 * from the database.
	 * @param id the id to retrieve teamsite files for
	 * @return Collection a list of TeamsiteFile objects assigned to id
	 * @throws QueryException
	 */
	public Collection getTeamsiteFiles(String id, String keyColName)
			throws QueryException {

		// The key column name is passed as a bound value alongside the id, not spliced into the
		// query text.
		Object[] params = new Object[] { id, keyColName };

		Collection objectList = executeQuery(TEAMSITE_FILE_SEARCH, 
											 TEAMSITE_FILE_ATTRIBUTES, 
											 0,
											 params);

		Iterator objectIterator = objectList.iterator();
		ArrayList itemList = new ArrayList();
		while (objectIterator.hasNext()) {
			itemList.add(createTeamsiteFile((ArrayList) objectIterator.next()));
		}

		return itemList;
	}

	/**
	 * Takes an ArrayList representing a teamsite file row from the database.
	 *
	 * @param values
	 * @return TeamsiteFile from values
	 */
	private TeamsiteFile createTeamsiteFile(ArrayList values) {
		TeamsiteFile file = new TeamsiteFile();
		// Column 0 is the area and column 1 the path.
		file.setArea((String) values.get(0));
		file.setPath((String) values.get(1));
		return file;
	}


	@Override
	protected String getConfig() {
		// Returns a static field, so the value is ready when the BaseManager constructor calls
		// this.
		return BUNDLE_NAME;
	}
}
