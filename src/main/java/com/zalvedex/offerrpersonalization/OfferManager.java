package com.zalvedex.offerrpersonalization;

import com.zalvedex.dao.BaseHibernateManager;
import com.zalvedex.offerrpersonalization.bean.Ad;
import com.zalvedex.offerrpersonalization.bean.Link;
import com.zalvedex.offerrpersonalization.bean.Offer;
import com.zalvedex.offerrpersonalization.bean.Outcome;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;

/**
 * This class provides Hibernate access to the offer framework objects.
 *  
 */
public class OfferManager extends BaseHibernateManager{
	/**
	 * Configuration bundle name, returned by getConfig.
	 */
	private static final String BUNDLE_NAME =  "com.zalvedex.offerrpersonalization.dao.OfferManager";

	public OfferManager() {
	}

	public String getConfig() {
		return BUNDLE_NAME;
	}

	/**
	 * Load an Offer Bean from the database using its primary key.
	 * 
	 * @param offerId
	 * 		The Integer offer id.
	 * @throws OfferException
	 * 		
	 */
	public Offer getOffer(int offerId)
			throws OfferException {
		// session.load may return an uninitialised proxy, so a missing row may only fail on first
		// access, not here.
		try {
			Session session = HibernateUtil.getSession();
			return (Offer) session.load(Offer.class, new Integer(offerId));
		} catch (HibernateException he) {
			throw new OfferException(he);
		}
	}
	
	/**
	 * Load an Ad Bean from the database using its primary key.
	 * @param adId
	 * 		The Integer ad id
	 * @throws OfferException
	 */
	public Ad getAd(int adId)
		throws OfferException{
			// Same load pattern as getOffer; a Hibernate failure is wrapped in OfferException.
			try {
				Session session = HibernateUtil.getSession();
				return (Ad)session.load(Ad.class, new Integer(adId));
			}catch(HibernateException he){
				throw new OfferException(he);
			}
	}
	
	/**
	 * Load an Outcome Bean from the database using its primary key.
	 * @param outcomeId
	 * 		The integer outcome id.
	 * @throws OfferException
	 */
	public Outcome getOutcome(int outcomeId)
		throws OfferException{
			try {
				Session session = HibernateUtil.getSession();
				return (Outcome) session.load(Outcome.class, new Integer(outcomeId));
			}catch(HibernateException he){
				throw new OfferException(he);
			}
	}
	
	/**
	 * Loads a Link bean from the database using its primary key.
	 * @param linkId
	 * 		The integer link id
	 * @throws OfferException
	 */
	public Link getLink(int linkId)
		throws OfferException{
			try {
				Session session = HibernateUtil.getSession();
				return (Link)session.load(Link.class, new Integer(linkId));
			}catch(HibernateException he){
				throw new OfferException(he);
			}
	}
	
	/**
	 * Static, unlike the loaders above. Returns every Slot whose slotTypeId equals slotType; the
	 * list may be empty.
	 */
	public static List getSlotsForType(int slotType)
		throws OfferException {
			List offerSlots = null;
			try{
				Session session = HibernateUtil.getSession();
				Query slotQuery = session.createQuery("SELECT slot FROM com.zalvedex.offerrpersonalization.bean.Slot AS slot WHERE slot.slotTypeId = :typeid");
				slotQuery.setInteger("typeid", slotType);
				offerSlots = slotQuery.list();
			}catch(HibernateException he){
				throw new OfferException(he);
			}
			return offerSlots;
	}    

}
