/*
 * Looks up the dropdown rows set up for one country profile with an HQL query on the Hibernate
 * session, and reports any Hibernate failure as a SubmissionFormException.
 */
package com.zalvedex.rdi.submission.dao;

import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;

public class CountryDropdownListManager {
	
	/**
	 * Matches on the country profile ID inside the entity's composite key and sorts by that key's
	 * sequenceNo, so rows come back in ascending sequence order.
	 */
	private static final String DROP_DOWN_FOR_COUNTRY="FROM CountryDropdownList AS countryDropdownList " +
	"WHERE countryDropdownList.key.countryProfileID = :countryId " +
	"ORDER BY countryDropdownList.key.sequenceNo";
	
	private static final String BUNDLE_NAME = "com.zalvedex.rdi.submission.dao.CountryDropdownListManager" ;
	
	public List getCountryDropdownList(int countryID) throws
	SubmissionFormException {
	
		try {
				Session session=HibernateUtil.getSession();
				Query dropdownObj = session.createQuery(DROP_DOWN_FOR_COUNTRY);
				dropdownObj.setInteger("countryId", countryID);
				// The ID is bound as an int parameter; a country with no rows gives an empty list,
				// not null.
				return dropdownObj.list();
		} catch (HibernateException e){
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), 
						" getCountryDropdownList(int countryID)", "Failed: getCountryDropdownList");
			// The failure is logged at SEVERE before it is rethrown with only the Hibernate
			// message text.
			throw new SubmissionFormException(e.getMessage());
		}
	}

}
