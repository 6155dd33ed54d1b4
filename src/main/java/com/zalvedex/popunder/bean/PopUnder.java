package com.zalvedex.popunder.bean;

import com.zalvedex.offerrpersonalization.bean.Offer;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Bean for storing pop unders requested by the member
 */
public class PopUnder implements Serializable {
	/**
	 * The bean is Serializable for session storage, so the values in these maps and the Offer must
	 * also be serializable for it to persist or replicate.
	 */
	private HashMap popOffers = null;
	// can be used to store the number of times pop under was called for the page view and
	// therefore use different pop under offers for multiple occurances on the same page.
	private HashMap popOffersDisplayed = null;
	private Offer popOffer = null; // populates the offer (name, url and image url)
	private boolean popUnderDisplayed = false;
	/**
	 * By default a pop-under is shown only once per session; popUnderDisplayed records that it has
	 * been shown.
	 */
	private boolean popUnderOnlyOncePerSession = true;
	
	// Name of the popwindow to be redirected to the target url, taken from the creation time.
	private Long popWindowName;
	
	public PopUnder() {
		super();
		// The window name is the creation time in milliseconds, which gives a distinct name per
		// bean. Two beans created in the same millisecond would share it.
		setPopWindowName(new Long(System.currentTimeMillis()));
	// initialize the hash map.
		popOffers = new HashMap();
		// Both maps start empty rather than null, so callers can put entries without checking.
		popOffersDisplayed = new HashMap();
	}

	public Offer getPopOffer() {
		return popOffer;
	}

	public boolean isPopUnderDisplayed() {
		return popUnderDisplayed;
	}

	/**
	 * @param bean
	 */
	public void setPopOffer(Offer bean) {
		popOffer = bean;
	}

	/**
	 * @param b
	 */
	public void setPopUnderDisplayed(boolean b) {
		popUnderDisplayed = b;
	}

	public boolean isPopUnderOnlyOncePerSession() {
		return popUnderOnlyOncePerSession;
	}

	/**
	 * @param b
	 */
	public void setPopUnderOnlyOncePerSession(boolean b) {
		popUnderOnlyOncePerSession = b;
	}

	public Long getPopWindowName() {
		return popWindowName;
	}

	/**
	 * @param popWindowName
	 */
	public void setPopWindowName(Long popWindowName) {
		this.popWindowName = popWindowName;
	}

	public HashMap getPopOffers() {
		return popOffers;
	}

	/**
	 * @param popOffers
	 */
	public void setPopOffers(HashMap popOffers) {
		this.popOffers = popOffers;
	}

	/**
	 * @return popOffersDisplayed
	 */
	public HashMap getPopOffersDisplayed() {
		return popOffersDisplayed;
	}

	/**
	 * @param popOffersDisplayed
	 */
	public void setPopOffersDisplayed(HashMap popOffersDisplayed) {
		this.popOffersDisplayed = popOffersDisplayed;
	}

}
