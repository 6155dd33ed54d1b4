package com.zalvedex.profile.dao;

import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.AddressType;
import com.zalvedex.profile.bean.Country;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.Subdivision;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.Date;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.type.Type;

/**
 * Reads and writes the postal addresses of members and non-members, and reads the countries,
 * subdivisions and address types they refer to.
 */
public class AddressManager {

	/**
	 * Stores a new address, effective now unless it carries its own effective date.
	 */
	public void createAddress(Address address) throws ProfileManagerException {
		try {
			// An address with a future effective date is saved as is. It is not current until that
			// date passes.
			if (address.getEffectiveDate() == null) {
				address.setEffectiveDate(new Date());
			}
			HibernateUtil.getSession().save(address);
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to create address", he);
		}
	}

	/**
	 * @return the member's address of the given type with the latest effective date that has
	 *         passed, or null if the member has none
	 */
	public Address getCurrentAddressByType(Member member, int addressTypeId) throws ProfileManagerException {
		try {
			// Only addresses already in effect count. The newest comes first, and among equal
			// dates the highest address id wins.
			List addresses = HibernateUtil.getSession().find(
				"from Address a where a.memberProfileId = ? and a.type.addressTypeId = ? and a.effectiveDate <= ?"
					+ " order by a.effectiveDate desc, a.addressId desc",
				new Object[] {new Integer(member.getMemberId()), new Integer(addressTypeId), new Date()},
				new Type[] {Hibernate.INTEGER, Hibernate.INTEGER, Hibernate.TIMESTAMP});
			// This returns null, not an exception, when no address matches.
			return addresses.isEmpty() ? null : (Address) addresses.get(0);
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get address of member " + member.getMemberId(), he);
		}
	}

	public AddressType getAddressType(int addressTypeId) throws ProfileManagerException {
		try {
			// Session.get returns null when no row has this id.
			return (AddressType) HibernateUtil.getSession().get(AddressType.class, new Integer(addressTypeId));
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get address type " + addressTypeId, he);
		}
	}

	/**
	 * @return the country of an ISO code such as "US", or null
	 */
	public static Country getCountryForCode(String countryCode) throws ProfileManagerException {
		// A null code gives null without running a query.
		if (countryCode == null) {
			return null;
		}
		try {
			// The code is upper-cased first, so "us" finds "US". Stored codes must be upper case.
			return (Country) HibernateUtil.getSession().get(Country.class, countryCode.toUpperCase());
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get country " + countryCode, he);
		}
	}

	/**
	 * @return the subdivision of a code such as "US-NY", or null
	 */
	public static Subdivision getSubdivisionForCode(String subdivisionCode) throws ProfileManagerException {
		if (subdivisionCode == null) {
			return null;
		}
		try {
			// The code is upper-cased the same way, so "us-ny" finds "US-NY".
			return (Subdivision) HibernateUtil.getSession().get(Subdivision.class, subdivisionCode.toUpperCase());
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get subdivision " + subdivisionCode, he);
		}
	}

	/**
	 * @return the countries ordered by name
	 */
	public static List getAllCountries() throws ProfileManagerException {
		try {
			return HibernateUtil.getSession().find("from Country c order by c.name");
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get the countries", he);
		}
	}

	/**
	 * @return the subdivisions of a country ordered by name
	 */
	public static List getAllSubdivisionsByCountry(String countryCode) throws ProfileManagerException {
		try {
			// A null country code is bound as a null parameter. Since "= null" matches no rows in
			// SQL, the list is then empty.
			return HibernateUtil.getSession().find(
				"from Subdivision s where s.countryCode = ? order by s.name1",
				countryCode == null ? null : countryCode.toUpperCase(), Hibernate.STRING);
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get the subdivisions of " + countryCode, he);
		}
	}
}
