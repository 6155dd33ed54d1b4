/*
 * Loads bundles through the shared Hibernate session, either by id or as the gated set sorted by
 * name, and turns Hibernate failures into ProfileManagerException. It also reads a member's status
 * for one bundle from the MemberBundle links the member already holds, without running a query.
 */
package com.zalvedex.profile.dao;

import com.zalvedex.profile.bean.Bundle;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberBundle;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;

/**
 * Reads the bundles members subscribe to.
 */
public class BundleManager {

	public Bundle getBundle(int bundleId) throws ProfileManagerException {
		try {
			return (Bundle) HibernateUtil.getSession().get(Bundle.class, new Integer(bundleId));
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get bundle " + bundleId, he);
		}
	}

	/**
	 * @return the gated bundles, by name
	 */
	public List getGatedBundles() throws ProfileManagerException {
		try {
			return HibernateUtil.getSession().find("from Bundle b where b.gated = ? order by b.name", Boolean.TRUE,
				Hibernate.BOOLEAN);
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get the gated bundles", he);
		}
	}

	/**
	 * @return the member status id of the member's subscription to a bundle, or 0 if the member
	 *         has no such subscription
	 */
	public static int getMemberBundleStatus(Member member, int bundleId) {
		for (Iterator it = member.getMemberBundles().iterator(); it.hasNext();) {
			MemberBundle memberBundle = (MemberBundle) it.next();
			// A link stored through MemberManager.saveMember carries its bundle in the composite
			// id, while a link not yet stored has only its own bundle field, so both places are
			// checked.
			Bundle bundle = memberBundle.getMemberBundleCompositeId() != null
				? memberBundle.getMemberBundleCompositeId().getBundle() : memberBundle.getBundle();
			// A matching link whose status is null is passed over, so such a bundle yields 0.
			if (bundle != null && bundle.getBundleId() == bundleId && memberBundle.getMemberStatus() != null) {
				return memberBundle.getMemberStatus().getMemberStatusId();
			}
		}
		return 0;
	}
}
