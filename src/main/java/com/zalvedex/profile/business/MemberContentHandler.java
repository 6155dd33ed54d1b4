package com.zalvedex.profile.business;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.profile.bean.Bundle;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberBundle;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Answers what gated content and bundles a member has access to.
 */
public class MemberContentHandler {

	/**
	 * @return the member bundle of the given bundle id in a set of member bundles, or null
	 */
	public static MemberBundle getMemberBundle(Set memberBundles, int bundleId) {
		// A null set throws. An empty set, or one with no match, gives null.
		for (Iterator it = memberBundles.iterator(); it.hasNext();) {
			MemberBundle memberBundle = (MemberBundle) it.next();
			// The bundle may sit in the composite key or directly on the member bundle. The key
			// wins when it is present.
			Bundle bundle = memberBundle.getMemberBundleCompositeId() != null
				? memberBundle.getMemberBundleCompositeId().getBundle() : memberBundle.getBundle();
			if (bundle != null && bundle.getBundleId() == bundleId) {
				return memberBundle;
			}
		}
		return null;
	}

	/**
	 * @return true if the subscription has an expiration date that has passed
	 */
	public static boolean isSubscriptionExpired(MemberBundle memberBundle) {
		// A null expiration date never expires. A date equal to now does not yet count as expired.
		return memberBundle.getExpirationDate() != null && memberBundle.getExpirationDate().before(new Date());
	}

	/**
	 * @return true if the member has a subscription to the bundle that has not expired
	 */
	public static boolean hasAccessToBundle(Bundle bundle, Member member) {
		MemberBundle memberBundle = getMemberBundle(member.getMemberBundles(), bundle.getBundleId());
		return memberBundle != null && !isSubscriptionExpired(memberBundle);
	}

	/**
	 * @return the member bundles of the member that have an expiration date (the paid, gated ones)
	 */
	public static List getMemberGatedBundles(Member member) {
		List gated = new ArrayList();
		for (Iterator it = member.getMemberBundles().iterator(); it.hasNext();) {
			MemberBundle memberBundle = (MemberBundle) it.next();
			// Having an expiration date is what marks a member bundle as gated here.
			if (memberBundle.getExpirationDate() != null) {
				gated.add(memberBundle);
			}
		}
		return gated;
	}

	/**
	 * @return true if the member bought the content itself, or has access to one of its bundles
	 */
	public static boolean hasGatedGrant(Content content, Member member) throws ProfileManagerException {
		// Bundles are checked first, so the member_content query runs only when no bundle grants
		// access.
		if (content.getBundles() != null) {
			for (Iterator it = content.getBundles().iterator(); it.hasNext();) {
				if (hasAccessToBundle((Bundle) it.next(), member)) {
					return true;
				}
			}
		}
		// The list holds boxed ids, so the content id is boxed to match.
		return getGrantedContentIds(member).contains(new Integer(content.getContentId()));
	}

	/**
	 * @return true if the content is not gated, or the member has a grant for it
	 */
	public static boolean hasAccessToGatedContent(Content content, Member member) throws ProfileManagerException {
		// Content with null or empty bundles is open to everyone and needs no query.
		return content.getBundles() == null || content.getBundles().isEmpty() || hasGatedGrant(content, member);
	}

	/**
	 * @return the contents the member bought one by one
	 */
	public static List getMemberGatedContent(Member member) throws ProfileManagerException, ContentManagerException {
		List contents = new ArrayList();
		for (Iterator it = getGrantedContentIds(member).iterator(); it.hasNext();) {
			// This does one content lookup per granted id, oldest grant first.
			contents.add(ContentHandler.getInstance().getContent((Integer) it.next()));
		}
		return contents;
	}

	/**
	 * @return the ids of the contents granted to the member (member_content)
	 */
	static List getGrantedContentIds(Member member) throws ProfileManagerException {
		PreparedStatement statement = null;
		try {
			// The connection belongs to the Hibernate session, so only the statement is closed
			// here.
			statement = HibernateUtil.getSession().connection().prepareStatement(
				"select content_id from member_content where member_id = ? order by create_date");
			statement.setInt(1, member.getMemberId());
			ResultSet resultSet = statement.executeQuery();
			List ids = new ArrayList();
			while (resultSet.next()) {
				ids.add(new Integer(resultSet.getInt(1)));
			}
			return ids;
		} catch (Exception e) {
			// SQL and session failures alike reach callers as ProfileManagerException.
			throw new ProfileManagerException("Failed to get the contents granted to member " + member.getMemberId(), e);
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException ignored) {
					// nothing left to do
				}
			}
		}
	}
}
