package com.zalvedex.profile.business;

import com.zalvedex.profile.bean.Bundle;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberBundle;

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
		for (Iterator it = memberBundles.iterator(); it.hasNext();) {
			MemberBundle memberBundle = (MemberBundle) it.next();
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
			if (memberBundle.getExpirationDate() != null) {
				gated.add(memberBundle);
			}
		}
		return gated;
	}
}
