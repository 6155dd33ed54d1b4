package com.zalvedex.store;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.store.bean.Advertisement;
import com.zalvedex.store.bean.Advertiser;
import com.zalvedex.store.bean.Link;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 *
 *	Handler holding all the Advertisements
 * @see BaseManager 
 * 
 */

public class AdvertisementManager extends BaseManager 
{
	
	/**
	 * Bundle name for this manager's queries, attribute lists and the "source" key; also the
	 * logger name passed through BaseManager.
	 */
	private static final String BUNDLE_NAME = "com.zalvedex.store.AdvertisementManager";

	// PROPERTIES BUNDLE KEY
	private static final String GET_ADVERTISEMENTS_QUERY = "selectAdvertisements";
	private static final String GET_NAV_ADVERTISEMENTS_QUERY = "selectNavAdvertisements";
	private static final String GET_HEADER_ADVERTISEMENT_QUERY = "selectHeaderAdvertisement";
	private static final String GET_LINK_INFO_QUERY = "selectLinkInfo";
	private static final String GET_LINK_PARAMETERS_INFO_QUERY = "selectLinkParametersInfo";
	
	// PROPERTIES BUNDLE KEY //Attributes list
	private static final String ADVERTISEMENT_ATTRIBUTES_LIST = "advertisementAttributesList";
	private static final String LINK_ATTRIBUTES_LIST = "linkAttributesList";
	private static final String LINK_PARAMETERS_ATTRIBUTES_LIST = "linkParametersAttributesList";
	
	/**
	 * Copied from BaseManager once in the constructor, so a later setQueryProcessor call does not
	 * reach this field. Every query here runs on this one processor, one after another.
	 */
	private QueryProcessor query = null;

	/** 
	* Default constructor. It initializes QueryProcessor which can access database based upon
	* the properties parameters.
	*
	*/
	public AdvertisementManager() 
	{
		// This is null when the bundle has no "source" key; the query methods below assume it was
		// set.
		query = getQueryProcessor();
	}

	/** 
	* Builds from the database query the collection which results to the resultset.
	*
	* @param p_query - database query 
	* @param p_type - query type (see {@link QueryProcessor#setType(int)}).
	* @param p_params - database query parameters for range (see {@link QueryProcessor#setParameters(Object[])}).
	* @param p_attributes - this database query parameters (see {@link QueryProcessor#setAttributes(String[])}).
	* @return java.util.Collection - the query database result
	* @exception QueryException - if an exception occurs
	*/
	protected Collection executeQuery(String p_query, int p_type, Object[] p_params, String p_attributes) throws QueryException 
	{
		// Stays null if any step throws; the QueryException then goes to the caller, after destroy
		// has run.
		Collection cResult = null;

		try 
		{
			// Each step depends on the one before: the SQL text is set before init, and the
			// attribute key is turned into column names before process.
			query.setValue(getProperty(p_query));
			query.init();
			query.setType(p_type);
			query.setParameters(p_params);
			query.setAttributes(getAttributes(p_attributes));
			query.process();
			cResult = query.getResult();
		}
		finally 
		{
			try 
			{
				// Runs whether process succeeded or threw. A failure here is only logged, so a
				// result already read is still returned.
				query.destroy();
			} 
			catch (QueryException qex) 
			{
				log(LoggerImpl.SEVERE, this.getClass().getName(), "executeQuery(String, int, Object[], String)", qex);
			}
		}

		return cResult;
	}
	
	/**
	 * get all the advertisements from table corresponding with the p_storeId (ArrayList defined Advertisement.class) 
	 * @param p_storeId
	 * @return ArrayList
	 */
	public ArrayList getStoreAdverts(int p_storeId) 
	{
		ArrayList list = new ArrayList();
		Object[] params = { new Integer(p_storeId) };
		Collection result = null;
		
		try
		{
			// Every query in this class uses type 0. A failure is logged, and the method returns
			// an empty list rather than null, so an error and "no rows" look the same to the
			// caller.
			result = executeQuery(GET_ADVERTISEMENTS_QUERY, 0, params, ADVERTISEMENT_ATTRIBUTES_LIST);
		}
		catch(QueryException qe)
		{
			log(LoggerImpl.SEVERE, this.getClass().getName(), "getAllAdverts(int)", qe);
		} 
		
		if(result == null)
		{
			return list;
		}
		
		for (Iterator i = result.iterator(); i.hasNext();) 
		{
			// Each row is an ArrayList in the order of advertisementAttributesList. Filling the
			// bean runs more queries for each row (link, then link parameters).
			Advertisement advertisement = fillAdvertisementBean((ArrayList)i.next());

			list.add(advertisement);
		}
		return list;
	}

	
	/**
	 * get all navigation advertisements (ArrayList defined Advertisement.class) 
	 * @param p_storeId
	 * @return ArrayList
	 */
	public ArrayList getStoreNavAdverts(int p_storeId) 
	{
		ArrayList adverts = new ArrayList();
		Object[] params = { new Integer(p_storeId) };
		Collection result = null;
		
		try
		{
			result = executeQuery(GET_NAV_ADVERTISEMENTS_QUERY, 0, params, ADVERTISEMENT_ATTRIBUTES_LIST);
		}
		catch(QueryException qe)
		{
			log(LoggerImpl.SEVERE, this.getClass().getName(), "getStoreNavAdverts(int)", qe);
		}
		
		// A failed query gives an empty list, the same as a store with no navigation adverts.
		if(result == null)
		{
			return adverts;
		}
		
		for (Iterator i = result.iterator(); i.hasNext();) 
		{
			Advertisement advertisement = fillAdvertisementBean((ArrayList)i.next());
			adverts.add(advertisement);
		}
		return adverts;
	}

	/**
	 *	select header advertisement based on the store id, taking the first result
	 * @param p_storeId
	 * @return Advertisement
	 */
	public Advertisement getStoreHeaderAdvert(int p_storeId) 
	{
		Advertisement headerAdvert = null;
		Object[] params = { new Integer(p_storeId) };
		Collection result = null;
		
		try
		{
			result = executeQuery(GET_HEADER_ADVERTISEMENT_QUERY, 0, params, ADVERTISEMENT_ATTRIBUTES_LIST);
		}
		catch(QueryException qe)
		{
			log(LoggerImpl.SEVERE, this.getClass().getName(), "getStoreHeaderAdverts(int)", qe);
		}
		
		if(result == null)
		{
			return headerAdvert;
		}
		
		// Only the first row is used and any others are ignored; with no rows, or a failed query,
		// the result is null.
		Iterator i = result.iterator();
		if (i.hasNext()) 
		{
			headerAdvert = fillAdvertisementBean((ArrayList)i.next());
		}
		return headerAdvert;
	}

	/**
	 * extracts values from the ArrayList into the Advertisement bean
	 * 
	 * @param advertisementValues
	 * @return Advertisement
	 */
	private Advertisement fillAdvertisementBean(ArrayList advertisementValues) 
	{
		// The index positions 0 to 7 must match the column order in advertisementAttributesList.
		Advertisement advertisement = new Advertisement();
		advertisement.setAdvertId((Integer)advertisementValues.get(0));
		Advertiser advertiser = new Advertiser();
		advertiser.setAdvertiserId((Integer)advertisementValues.get(1));
		advertiser.setAdvertiserName((String)advertisementValues.get(2));
		advertiser.setAdvertiserDescription((String)advertisementValues.get(3));
		advertisement.setAdvertiser(advertiser);
		advertisement.setLogoImageUrl((String)advertisementValues.get(4));
		advertisement.setBannerImageUrl((String)advertisementValues.get(5));
		advertisement.setAdvertTitle((String)advertisementValues.get(6));
		advertisement.setAdvertBlurb((String)advertisementValues.get(7));
		// Looks up the link using the value in column 0 of the advert row.
		advertisement.setLink(getLinkInfo((Integer)advertisementValues.get(0)));
		return advertisement;
	}

	/**
	 *	get link information based on the id provided
	 *  retrieves any network param and appends in url
	 * @param p_linkId
	 * @return Link
	 */
	
	private Link getLinkInfo(int p_linkId) 
	{
		Link link = new Link();
		Collection result = null;
		Object[] params = { new Integer(p_linkId) };
		
		try
		{
			result = executeQuery(GET_LINK_INFO_QUERY, 0, params, LINK_ATTRIBUTES_LIST);
		}
		catch(QueryException qex)
		{
			log(LoggerImpl.SEVERE, this.getClass().getName(), "getLinkInfo(Integer)", qex);
		}
		
		if(result == null)
		{
			return link;  // return an empty bean rather than null
		}
		Iterator i = result.iterator();
		// With no row, the returned Link still has all its fields unset.
		if (i.hasNext()) 
		{
			ArrayList linkValues = (ArrayList)i.next();
	
			link.setLinkId((Integer)linkValues.get(0));
			link.setLinkType((Integer)linkValues.get(1));
			// Column 4 is the base URL and the parameters are appended to it. Columns 2 and 3 are
			// not read. For example, "page" plus "?a=1&b=2" gives "page?a=1&b=2".
			String url = linkValues.get(4) + getLinkParameters(((Integer)linkValues.get(0)).intValue());
			link.setLinkUrl(url);
			link.setLinkName((String)linkValues.get(5));
			link.setLinkDescription((String)linkValues.get(6));
			
		}					
		return link;
	}

	/**
	 *
	 * Link is a Network Link so there are parameters so process them
	 * 
	 * @param p_linkId
	 * @return String
	 */
	private String getLinkParameters(int p_linkId) 
	{
		// The string starts with "?" so that the first parameter is preceded by it. The trailing
		// character is removed after the loop.
		StringBuffer parametersList = new StringBuffer("?");
		Collection result = null;
		Object[] params = { new Integer(p_linkId) };
		
		try
		{
			result = executeQuery(GET_LINK_PARAMETERS_INFO_QUERY, 0, params, LINK_PARAMETERS_ATTRIBUTES_LIST);
		}
		catch(QueryException qe)
		{
			log(LoggerImpl.SEVERE, this.getClass().getName(), "getLinkParameters(Integer)", qe);
		}
		
		if(result == null)
		{
			// A failed query adds nothing to the URL.
			return "";
		}
		
		for (Iterator i = result.iterator(); i.hasNext();) 
		{
			ArrayList linkParameterValues = (ArrayList)i.next();
			// Columns 1 and 2 are the name and the value, appended as they are, with no encoding.
			// Rows ("a","1") and ("b","2") give "?a=1&b=2&", which is then trimmed to "?a=1&b=2".
			// No rows give "?", which is trimmed to "".
			parametersList.append((String)linkParameterValues.get(1) + "=");
			parametersList.append((String)linkParameterValues.get(2) + "&");
		}
		
		// drops the trailing "&", or the "?" when there are no parameters
		parametersList = parametersList.deleteCharAt(parametersList.length() - 1);
		
		return parametersList.toString();
	}

	/** 
	* Getter of the name of property file associated with this class.
	*
	* @return java.lang.String - name of property file.
	*/
	protected String getConfig()
	{
	  // Called from the BaseManager constructor before this subclass's fields are set; this works
	  // only because BUNDLE_NAME is a compile-time constant.
	  return BUNDLE_NAME;
	}
	
}
