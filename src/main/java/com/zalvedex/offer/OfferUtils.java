package com.zalvedex.offer;

import com.zalvedex.offer.bean.OfferContentBean;
import com.zalvedex.offer.bean.OrderBean;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Helpers shared by the offer actions.
 */
public class OfferUtils {

	private OfferUtils() {
	}

	/**
	 * Copies the tracking values the landing page kept in the session (trkid, lid, sid) onto each
	 * order of the collection.
	 */
	public static void setTrackingParametersToOrder(Collection orders, HttpServletRequest request) {
		if (orders == null) {
			return;
		}
		Iterator it = orders.iterator();
		while (it.hasNext()) {
			// Every element must be an OrderBean; any other element throws ClassCastException.
			setTrackingParametersToOrder((OrderBean) it.next(), request);
		}
	}

	/**
	 * Copies the tracking values the landing page kept in the session (trkid, lid, sid) onto the
	 * order; a value the order already has is kept.
	 */
	public static void setTrackingParametersToOrder(OrderBean order, HttpServletRequest request) {
		// getSession(true) creates a session when there is none, so the lookups below never meet a
		// null session. An attribute that is missing yields null and leaves that order field null.
		HttpSession session = request.getSession(true);
		String trkid = (String) session.getAttribute("trkid");
		if (order.getTrackingId() == null) {
			order.setTrackingId(trkid);
		}
		// The one session value trkid fills both the tracking id and the tid.
		if (order.getTid() == null) {
			order.setTid(trkid);
		}
		if (order.getLid() == null) {
			order.setLid((String) session.getAttribute("lid"));
		}
		if (order.getSid() == null) {
			order.setSid((String) session.getAttribute("sid"));
		}
	}

	/**
	 * The id of the e-mail template held by the content slot of this name, or null.
	 */
	public static String getEmailID(Collection offerContent, String slotName) {
		if (offerContent == null || slotName == null) {
			return null;
		}
		Iterator it = offerContent.iterator();
		while (it.hasNext()) {
			OfferContentBean content = (OfferContentBean) it.next();
			// The first content with a matching slot name wins. A content whose slot name is null
			// never matches.
			if (slotName.equals(content.getTemplateSlotName())) {
				return content.getUri();
			}
		}
		return null;
	}
}
