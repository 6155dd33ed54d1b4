package com.zalvedex.offer;

import com.zalvedex.dao.BaseManager;
import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryFactory;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.offer.bean.OfferBean;
import com.zalvedex.offer.bean.OfferContentBean;
import com.zalvedex.offer.bean.OfferPackageBean;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Loads offer packages, their content and the offers that hang from a package under a relation
 * type ("root" for the package's own offers, an upsell type for its upsells). The queries are the
 * settings of the bundle resources.com.zalvedex.offer.OfferManager.
 */
public class OfferManager extends BaseManager {

	/**
	 * Resolves to "resources.com.zalvedex.offer.OfferManager". The data source and each named
	 * query are read through getProperty from this bundle.
	 */
	private static final String BUNDLE_NAME = "resources." + OfferManager.class.getName();

	public OfferManager() {
		super();
	}

	protected String getConfig() {
		return BUNDLE_NAME;
	}

	/**
	 * Loads an offer package with its content.
	 */
	public OfferPackageBean getOfferPackage(int offerPackageId) throws OfferException {
		Collection rows = select("offerPackageQuery", new Object[] {new Integer(offerPackageId)});
		// An unknown id throws rather than returning null. When several rows match, only the first
		// is used.
		if (rows.isEmpty()) {
			throw new OfferException("No offer package " + offerPackageId);
		}
		ArrayList row = (ArrayList) rows.iterator().next();
		OfferPackageBean offerPackage = new OfferPackageBean();
		offerPackage.setId(offerPackageId);
		offerPackage.setName((String) row.get(0));
		// Columns are read by position: 0 name, 1 template type, 2 template uri, 3 form, 4
		// template id. Reordering the query's select list breaks this. Numeric columns go through
		// Number, so any numeric JDBC type fits, but a null there throws NullPointerException.
		offerPackage.setTemplateType(((Number) row.get(1)).intValue());
		offerPackage.setOfferTemplateUri((String) row.get(2));
		offerPackage.setOfferForm((String) row.get(3));
		// Column 4, the template id, picks the content to load. The content is copied into an
		// ArrayList before it is stored.
		offerPackage.setOfferContent(new ArrayList(getOfferContent(offerPackageId, ((Number) row.get(4)).intValue())));
		return offerPackage;
	}

	/**
	 * The content of an offer package's template, in slot order.
	 */
	public Collection getOfferContent(int offerPackageId, int offerTemplateId) throws OfferException {
		Collection content = new ArrayList();
		Iterator it = select("offerContentQuery", new Object[] {new Integer(offerPackageId), new Integer(offerTemplateId)}).iterator();
		while (it.hasNext()) {
			ArrayList row = (ArrayList) it.next();
			OfferContentBean bean = new OfferContentBean();
			bean.setTemplateSlotName((String) row.get(0));
			bean.setType(((Number) row.get(1)).intValue());
			bean.setUri((String) row.get(2));
			// Each content bean gets its own empty map, so parameters added to one slot do not
			// show up in another.
			bean.setParameters(new HashMap());
			content.add(bean);
		}
		return content;
	}

	/**
	 * The offers (of offer set 1) the package holds under the relation type, each a new bean with a
	 * quantity of 1.
	 */
	public Collection getAcceptedOffers(String offerPackageRelationType, OfferPackageBean rootOfferPackage) throws OfferException {
		// Always asks for offer set 1.
		return getAcceptedOffers(offerPackageRelationType, rootOfferPackage, 1);
	}

	/**
	 * The offers of one offer set (1 for the order's own offers, 2 for the alternate ones) that the
	 * package holds under the relation type, each a new bean with a quantity of 1.
	 */
	public Collection getAcceptedOffers(String offerPackageRelationType, OfferPackageBean rootOfferPackage, int offerSet) throws OfferException {
		// Checked before the query runs, because the package id is one of its parameters.
		if (rootOfferPackage == null) {
			throw new OfferException("No offer package in the session");
		}
		// A LinkedHashSet keeps the rows in query order and drops any offer equal, by OfferBean's
		// equals, to one already added.
		Collection offers = new LinkedHashSet();
		Iterator it = select("acceptedOffersQuery", new Object[] {new Integer(rootOfferPackage.getId()), offerPackageRelationType, new Integer(offerSet)}).iterator();
		while (it.hasNext()) {
			OfferBean offer = toOffer((ArrayList) it.next());
			// Every offer starts at quantity 1, whatever the stored data says.
			offer.setQuantity(1);
			offers.add(offer);
		}
		return offers;
	}

	/**
	 * The offer of this id among those the package holds under the relation type, or null.
	 */
	public OfferBean getAcceptedOffer(String offerPackageRelationType, OfferPackageBean rootOfferPackage, int offerId) throws OfferException {
		// Runs the full query on every call and looks only in offer set 1. The first offer with a
		// matching id wins, and no match returns null.
		Iterator it = getAcceptedOffers(offerPackageRelationType, rootOfferPackage).iterator();
		while (it.hasNext()) {
			OfferBean offer = (OfferBean) it.next();
			if (offer.getId() == offerId) {
				return offer;
			}
		}
		return null;
	}

	/**
	 * Loads one offer by its id.
	 */
	public OfferBean getOfferById(int offerId) throws OfferException {
		Collection rows = select("offerQuery", new Object[] {new Integer(offerId)});
		if (rows.isEmpty()) {
			throw new OfferException("No offer " + offerId);
		}
		OfferBean offer = toOffer((ArrayList) rows.iterator().next());
		// Set to 1 here too, matching offers loaded through getAcceptedOffers.
		offer.setQuantity(1);
		return offer;
	}

	/**
	 * Columns by position: 0 id, 1 name, 2 product id, 3 price, 4 term, 5 promotion key, 6
	 * fulfillment system id. Price is read as a double and the rest of the numbers as int. A null
	 * in a numeric column throws NullPointerException.
	 */
	private OfferBean toOffer(ArrayList row) {
		OfferBean offer = new OfferBean();
		offer.setId(((Number) row.get(0)).intValue());
		offer.setName((String) row.get(1));
		offer.setProductId(((Number) row.get(2)).intValue());
		offer.setPrice(((Number) row.get(3)).doubleValue());
		offer.setTerm(((Number) row.get(4)).intValue());
		offer.setPromotionKey((String) row.get(5));
		offer.setFulfillmentSystemId(((Number) row.get(6)).intValue());
		return offer;
	}

	private Collection select(String queryProperty, Object[] params) throws OfferException {
		// A fresh QueryProcessor is taken for every call, so nothing is shared between selects.
		QueryProcessor query = QueryFactory.getInstance(getProperty(DATA_SOURCE_PROPERTY));
		try {
			// The setup order is query text, init, type, parameters, then process.
			query.setValue(getProperty(queryProperty));
			query.init();
			query.setType(QueryProcessor.SELECT);
			query.setParameters(params);
			query.process();
			return query.getResult();
		} catch (QueryException qe) {
			// Only the message of the QueryException is carried into the OfferException.
			throw new OfferException(qe.getMessage());
		} finally {
			try {
				// Runs on success and failure alike. A failure here is logged and not thrown, so
				// it neither replaces the returned rows nor masks the exception already being
				// thrown.
				query.destroy();
			} catch (QueryException qe) {
				log(LoggerImpl.SEVERE, getClass().getName(), "select", qe);
			}
		}
	}
}
