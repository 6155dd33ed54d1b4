package com.zalvedex.profile.business;

import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberBundle;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.profile.dao.ProfileManagerException;

import java.util.Date;

/**
 * The orders of gated content and bundles, and the subscriptions they give members.
 */
public class MemberContentOrderHandler {

	/**
	 * Switches the automatic renewal of the member's subscription to a bundle on or off.
	 *
	 * @throws ProfileManagerException if the member has no subscription to the bundle
	 */
	public static void changeAutoRenewSubscription(Member member, int bundleId, boolean autoRenew)
		throws ProfileManagerException {
		MemberBundle memberBundle = MemberContentHandler.getMemberBundle(member.getMemberBundles(), bundleId);
		if (memberBundle == null) {
			throw new ProfileManagerException("Member " + member.getMemberId() + " has no bundle " + bundleId);
		}
		memberBundle.setAutoRenew(autoRenew);
		memberBundle.setUpdateDate(new Date());
		new MemberManager().updateMember(member);
	}
}
