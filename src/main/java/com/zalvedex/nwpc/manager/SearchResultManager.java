package com.zalvedex.nwpc.manager;

import com.zalvedex.dao.QueryException;
import com.zalvedex.nwpc.bean.SearchResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.struts.action.DynaActionForm;

/**
 * @usage DAO Layer Class of the WordPowerCessation application encapsulating
 *        business logic for Search requests from User
 */
public class SearchResultManager extends BaseManager {

	/**
	 * The bundle name containing manager related Strings
	 */
	protected static String BUNDLE_NAME = 	"com.zalvedex.nwpc.manager.SearchResultManager";

	/**
	 * The name of the query used to search
	 */
	private static final String GET_SEARCH = "selectSearch";

	/**
	 * The attribute mapping to use a SearchResult transfer object
	 */
	private static final String SEARCH_ATTRIBUTES = "searchAttributes";

	
	/**
	 * Return a List of <code>SearchResult</code> objects based on parameters entered on screen.
	 * Every non-empty field adds a condition to the base query; all fields except the
	 * state match partial strings.
	 *
	 * @param searchForm
	 *            the forms that contain search parameters entered on screen
	 * @return a List of <code>SearchResult</code> objects
	 * @throws QueryException
	 */
	
	public List getSearchIds(DynaActionForm searchForm) throws QueryException {
	       // Every appended fragment begins with AND, so the base query in the bundle must already
	       // end in a WHERE clause that more conditions can follow. With no fields filled, the
	       // base query runs unchanged.
	       StringBuffer searchQuery =
	       	       new StringBuffer(getProperty(GET_SEARCH));
            // Parameters must be added in the same order as their "?" markers are appended,
            // because they are bound by position.
            ArrayList objectParams = new ArrayList();

            //school info
            String wordPowerId = (String)searchForm.get("wordPowerId");
            if (wordPowerId != null && wordPowerId.length() > 0) {
            // User input is wrapped in % for a substring match. Any % or _ typed by the user still
            // acts as a LIKE wildcard.
            objectParams.add("%" + wordPowerId + "%");
            searchQuery.append (" AND c.contact_id LIKE ? ");
            }
            
            String schoolName = (String)searchForm.get("schoolName");
            if (schoolName != null && schoolName.length() > 0) {
            objectParams.add("%" + schoolName + "%");
            searchQuery.append (" AND s.school_name LIKE ? ");
            }

            String city = (String)searchForm.get("city");
            if (city != null && city.length() > 0) {
            // City is matched against three address aliases, so the same value is bound three
            // times, once for each marker.
            objectParams.add("%" + city + "%");
            objectParams.add("%" + city + "%");
            objectParams.add("%" + city + "%");
            searchQuery.append (" AND (p.city LIKE ? OR pp.city LIKE ? OR ppp.city LIKE ?) ");
            }
  
            String state = (String)searchForm.get("state");
            if (state != null && state.length() > 0) {
            // State is the only exact match and is bound three times, once for each address alias.
            objectParams.add(state);
            objectParams.add(state);
            objectParams.add(state);
            searchQuery.append (" AND (p.state_code = ? OR pp.state_code = ? OR ppp.state_code = ?) ");
            }

            String postalCode = (String)searchForm.get("postalCode");
            if (postalCode != null && postalCode.length() > 0) {
            objectParams.add("%" + postalCode + "%");
            objectParams.add("%" + postalCode + "%");
            objectParams.add("%" + postalCode + "%");
            searchQuery.append (" AND (p.postal_code LIKE ? OR pp.postal_code LIKE ?  OR ppp.postal_code LIKE ?) ");
            }
            
            String teacherFirstName = (String)searchForm.get("teacherFirstName");
            if (teacherFirstName != null && teacherFirstName.length() > 0) {
            objectParams.add("%" + teacherFirstName + "%");
            searchQuery.append (" AND c.first_name LIKE ? ");
            }

            String teacherLastName = (String)searchForm.get("teacherLastName");
            if (teacherLastName != null && teacherLastName.length() > 0) {
            objectParams.add("%" + teacherLastName + "%");
            searchQuery.append (" AND c.last_name LIKE ? ");
            }

            String teacherEmail = (String)searchForm.get("teacherEmail");
            if (teacherEmail != null && teacherEmail.length() > 0) {
            objectParams.add("%" + teacherEmail + "%");
            searchQuery.append (" AND e.email_address LIKE ? ");
            }

            //parent and student info
            String userId = (String)searchForm.get("userId");
            if (userId != null && userId.length() > 0) {
            objectParams.add("%" + userId + "%");
            searchQuery.append (" AND pa.parent_id LIKE ? ");
            }

            String studentFirstName = (String)searchForm.get("studentFirstName");
            if (studentFirstName != null && studentFirstName.length() > 0) {
            objectParams.add("%" + studentFirstName + "%");
            searchQuery.append (" AND st.first_name LIKE ? ");
            }

            String studentLastName = (String)searchForm.get("studentLastName");
            if (studentLastName != null && studentLastName.length() > 0) {
            objectParams.add("%" + studentLastName + "%");
            searchQuery.append (" AND st.last_name LIKE ? ");
            }

            String parentFirstName = (String)searchForm.get("parentFirstName");
            if (parentFirstName != null && parentFirstName.length() > 0) {
            objectParams.add("%" + parentFirstName + "%");
            searchQuery.append (" AND pa.first_name LIKE ? ");
            }
            
            String parentLastName = (String)searchForm.get("parentLastName");
            if (parentLastName != null && parentLastName.length() > 0) {
            objectParams.add("%" + parentLastName + "%");
            searchQuery.append (" AND pa.last_name LIKE ? ");
            }

		// Each row is turned into a SearchResult in query order; no rows give an empty list, never
		// null.
		Collection objectList =
	           executeBuiltQuery(searchQuery.toString(), SEARCH_ATTRIBUTES, 0, objectParams.toArray());
    	Iterator objectIterator = objectList.iterator();
    	List searchList = new ArrayList();
    	while (objectIterator.hasNext()) {
        	searchList.add(createSearchResult((ArrayList) objectIterator.next()));
    	}
    	return searchList;
	}


	/**
	 * Return a <code>SearchResult</code> object containing a set of values stored
	 * inside an ArrayList
	 * @param values the values to set for the <code>SearchResult</code> object
     * @return a <code>SearchResult</code> object containing provided parameter values
     * @throws QueryException
     */
    private SearchResult createSearchResult (ArrayList values)
        throws QueryException {
        // Column order is fixed by the selectSearch query: word power id, parent id, school name,
        // student first name, student last name, state.
        SearchResult searchResult = new SearchResult();
        // wordPowerId
        searchResult.setWordPowerID((String) values.get(0));
        // parentId
        searchResult.setParentId((String) values.get(1));
        // school name
        searchResult.setSchoolName((String) values.get(2));
        // student first name
        searchResult.setStudentFirstName((String) values.get(3));
        // student last name
        searchResult.setStudentLastName((String) values.get(4));
        // state
        searchResult.setState((String) values.get(5));
        return searchResult;
    }



	@Override
	protected String getConfig() {
		return BUNDLE_NAME;
	}
}
