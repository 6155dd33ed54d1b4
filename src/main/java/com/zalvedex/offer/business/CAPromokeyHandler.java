package com.zalvedex.offer.business;

import com.zalvedex.offer.bean.PromoKey;
import com.zalvedex.offer.dao.CatalogueKeyCAManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * CAPromokeyHandler class retrieves the new intake keys as per the oracle ids
 * </p>
 */
public class CAPromokeyHandler {

	/**
	 *
	 * @param catalogKey
	 *            the key to fetch the ROC intake keys and oracle ids
	 * @param oracleIds
	 *            List of oracle Ids against which intake keys have to derived
	 * @return list of promo keys
	 *
	 */
	public ArrayList retrieveIntakeKeys(String catalogKey, List oracleIds) {
		// Returns an empty list rather than failing when the lookup throws, since the exception is
		// only printed.
		ArrayList intakeKeyList = new ArrayList();

		CatalogueKeyCAManager keyManager = new CatalogueKeyCAManager();

		try {

			// Map from oracle id to intake key for the catalogue key; a repeated oracle id keeps
			// the last row read.
			HashMap intakeKeyMap = keyManager.getIntakeKeyData(catalogKey);

			Iterator oIter = oracleIds.iterator();

			String oracleId = null;
			String intakeKey = null;

			while (oIter.hasNext()) {
				oracleId = (String) oIter.next();
				// Oracle ids with no mapping are skipped, so the result can be shorter than
				// oracleIds and keeps its order.
				intakeKey = (String) intakeKeyMap.get(oracleId);

				// Only if the intake key is found for a given oracleId.
				// we need to populate the intake promo key
				// if there is no mapping in the keys table, then
				// we have to eliminate the item from the product set.

				if (intakeKey != null) {
					PromoKey promoKeyCA = new PromoKey();
					promoKeyCA.setPromoKey(intakeKey);
					intakeKeyList.add(promoKeyCA);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return intakeKeyList;
	}

}
