package com.zalvedex.profile.dao;

import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.EmailType;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;

/**
 * Reads and writes the email addresses of members and non-members.
 */
public class EmailManager {

	/**
	 * Stores a new email, giving it its epid (the id used in links sent to the address).
	 */
	public void createEmail(Email email) throws ProfileManagerException {
		try {
			// An epid the caller already set is kept. The effective date likewise defaults to now
			// only when it is missing.
			if (email.getEpid() == null) {
				email.setEpid(newEpid());
			}
			if (email.getEffectiveDate() == null) {
				email.setEffectiveDate(new Date());
			}
			HibernateUtil.getSession().save(email);
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to create email " + email.getEmailAddress(), he);
		}
	}

	public void updateEmail(Email email) throws ProfileManagerException {
		try {
			HibernateUtil.getSession().saveOrUpdate(email);
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to update email " + email.getEmailAddress(), he);
		}
	}

	/**
	 * @return the email row of an address (members' rows first), or null
	 */
	public Email getEmailForAddress(String emailAddress) throws ProfileManagerException {
		// Matches ignoring case. When several rows share the address, the highest member profile
		// id wins, then the highest email id.
		return first("from Email e where lower(e.emailAddress) = lower(?) order by e.memberProfileId desc, e.emailId desc",
			emailAddress);
	}

	/**
	 * @return the email row of an address that belongs to no member, or null
	 */
	public Email getNonMemberEmail(String emailAddress) throws ProfileManagerException {
		return first("from Email e where lower(e.emailAddress) = lower(?) and e.memberProfileId is null order by e.emailId desc",
			emailAddress);
	}

	public Email getEmailFromEpid(String epid) throws ProfileManagerException {
		return first("from Email e where e.epid = ?", epid);
	}

	public EmailType getEmailType(int emailTypeId) throws ProfileManagerException {
		try {
			return (EmailType) HibernateUtil.getSession().get(EmailType.class, new Integer(emailTypeId));
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get email type " + emailTypeId, he);
		}
	}

	static String newEpid() {
		// A random UUID with its hyphens removed, which leaves 32 lowercase hex digits. saveMember
		// gives member emails the same form.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	/**
	 * A null value returns null without querying. Otherwise only the first row of the ordered
	 * result is used.
	 */
	private Email first(String query, String value) throws ProfileManagerException {
		if (value == null) {
			return null;
		}
		try {
			List emails = HibernateUtil.getSession().find(query, value, Hibernate.STRING);
			return emails.isEmpty() ? null : (Email) emails.get(0);
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get email " + value, he);
		}
	}
}
