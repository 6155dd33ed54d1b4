/*
 * Finds members by id, login name, owned email address or epid, and stores a member together with
 * its emails, bundle links and marketing attribute links. Each lookup by text goes through first,
 * which runs a one-parameter HQL query on the shared Hibernate session and keeps only the top row.
 * saveMember writes the member before its children and then flushes. updateMember wraps saveMember
 * and turns Hibernate failures into ProfileManagerException.
 */
package com.zalvedex.profile.dao;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.MarketingAttribute;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberBundle;
import com.zalvedex.profile.bean.MemberBundleCompositeId;
import com.zalvedex.profile.bean.MemberMarketingAttribute;
import com.zalvedex.profile.bean.MemberMarketingAttributeCompositeId;
import com.zalvedex.profile.bean.MemberStatus;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

/**
 * Reads and writes members with their emails, bundles and marketing attributes.
 */
public class MemberManager {

	/**
	 * The status of a new member bundle: awaiting the confirmation of the email address.
	 */
	static final int MEMBER_STATUS_UNCONFIRMED = 9;

	public Member getMember(int memberId) throws ProfileManagerException {
		try {
			return (Member) HibernateUtil.getSession().get(Member.class, new Integer(memberId));
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get member " + memberId, he);
		}
	}

	/**
	 * @return the member of a login name, or null
	 */
	public Member getMember(String memberName) throws ProfileManagerException {
		// Login names match case-insensitively, and only the first row returned is kept.
		return first("from Member m where lower(m.memberName) = lower(?)", memberName);
	}

	/**
	 * @return the member that owns an email address, or null
	 */
	public Member getMemberFromEmailAddress(String emailAddress) throws ProfileManagerException {
		// When the address is on several members' emails, the member of the email with the latest
		// effective date is returned.
		return first("select m from Member m, Email e where e.memberProfileId = m.memberId"
			+ " and lower(e.emailAddress) = lower(?) order by e.effectiveDate desc", emailAddress);
	}

	/**
	 * @return the member that owns the email of an epid, or null
	 */
	public Member getMemberForEpid(String epid) throws ProfileManagerException {
		return first("select m from Member m, Email e where e.memberProfileId = m.memberId and e.epid = ?", epid);
	}

	/**
	 * @return the current primary email address of a member
	 */
	public static String getMemberEmail(Member member) throws ProfileException {
		// A throwaway Profile wraps the member so that ProfileManager can choose its email. A
		// member without an email is reported as a ProfileException, not as null.
		Profile profile = new Profile();
		profile.setMember(member);
		Email email = new ProfileManager().getEmail(profile);
		if (email == null) {
			throw new ProfileException("Member " + member.getMemberId() + " has no email address");
		}
		return email.getEmailAddress();
	}

	public MarketingAttribute getMarketingAttribute(int marketingAttributeId) throws ProfileManagerException {
		try {
			return (MarketingAttribute) HibernateUtil.getSession().get(MarketingAttribute.class,
				new Integer(marketingAttributeId));
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get marketing attribute " + marketingAttributeId, he);
		}
	}

	public MarketingAttribute getMarketingAttribute(String name) throws ProfileManagerException {
		try {
			List attributes = HibernateUtil.getSession().find("from MarketingAttribute a where a.name = ?", name,
				Hibernate.STRING);
			// Unlike member names, attribute names must match exactly, case included. Returns null
			// when none matches.
			return attributes.isEmpty() ? null : (MarketingAttribute) attributes.get(0);
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get marketing attribute " + name, he);
		}
	}

	/**
	 * Stores the member, its new emails, bundles and marketing attributes and the changes of
	 * those it had.
	 */
	public void updateMember(Member member) throws ProfileManagerException {
		try {
			saveMember(HibernateUtil.getSession(), member);
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to update member " + member.getMemberId(), he);
		}
	}

	static void saveMember(Session session, Member member) throws HibernateException {
		// The member is saved first so that getMemberId holds its key before that key is copied
		// into each email.
		session.saveOrUpdate(member);
		for (Iterator it = member.getEmails().iterator(); it.hasNext();) {
			Email email = (Email) it.next();
			// An email added without an epid gets one here, in the same way
			// EmailManager.createEmail does for standalone emails.
			if (email.getEpid() == null) {
				email.setEpid(EmailManager.newEpid());
			}
			// Each email in the set is tied to this member by id, overwriting any owner id it had
			// before.
			email.setMemberProfileId(new Integer(member.getMemberId()));
			session.saveOrUpdate(email);
		}
		for (Iterator it = member.getMemberBundles().iterator(); it.hasNext();) {
			MemberBundle memberBundle = (MemberBundle) it.next();
			// A null composite id marks a link not yet stored. Its key is built from the member
			// and its bundle, and the link is saved as a new row rather than updated.
			if (memberBundle.getMemberBundleCompositeId() == null) {
				MemberBundleCompositeId id = new MemberBundleCompositeId();
				id.setMember(member);
				id.setBundle(memberBundle.getBundle());
				memberBundle.setMemberBundleCompositeId(id);
				// A new link gets status 9 (unconfirmed) unless the caller set one, so
				// BundleManager.getMemberBundleStatus then reports 9 for that bundle.
				if (memberBundle.getMemberStatus() == null) {
					MemberStatus status = new MemberStatus();
					status.setMemberStatusId(MEMBER_STATUS_UNCONFIRMED);
					memberBundle.setMemberStatus(status);
				}
				if (memberBundle.getCreateDate() == null) {
					memberBundle.setCreateDate(new Date());
				}
				session.save(memberBundle);
			} else {
				session.saveOrUpdate(memberBundle);
			}
		}
		for (Iterator it = member.getMemberMarketingAttributes().iterator(); it.hasNext();) {
			MemberMarketingAttribute attribute = (MemberMarketingAttribute) it.next();
			// Marketing attribute links follow the same rule: no composite id means a new row
			// keyed by member and attribute.
			if (attribute.getMemberMarketingAttributeCompositeId() == null) {
				MemberMarketingAttributeCompositeId id = new MemberMarketingAttributeCompositeId();
				id.setMember(member);
				id.setMarketingAttribute(attribute.getMarketingAttribute());
				attribute.setMemberMarketingAttributeCompositeId(id);
				session.save(attribute);
			} else {
				session.saveOrUpdate(attribute);
			}
		}
		// The flush writes all pending inserts and updates inside this call, so database errors
		// surface as a HibernateException that updateMember catches.
		session.flush();
	}

	private Member first(String query, String value) throws ProfileManagerException {
		// A null value returns null without running a query.
		if (value == null) {
			return null;
		}
		try {
			List members = HibernateUtil.getSession().find(query, value, Hibernate.STRING);
			return members.isEmpty() ? null : (Member) members.get(0);
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get member for " + value, he);
		}
	}
}
