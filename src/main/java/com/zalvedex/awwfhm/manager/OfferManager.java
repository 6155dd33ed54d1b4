/*
 * Loads one offer by id into an OfferBean, then resolves its link through LinkManager so the bean
 * carries a finished URL. A failed query or a missing row yields an empty bean with no link set.
 * Otherwise two more queries run, one for the link and one for its parameters.
 */
package com.zalvedex.awwfhm.manager;

import com.zalvedex.awwfhm.bean.LinkBean;
import com.zalvedex.awwfhm.bean.OfferBean;
import com.zalvedex.dao.QueryException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class deals with getting offer information
 *
 * @see com.zalvedex.awwfhm.manager
 * @see OfferBean
 * @see LinkBean
 * @see BaseManager
 */
public class OfferManager extends BaseManager {

  //Resource bundle
  private static final String BUNDLE_NAME = "com.zalvedex.awwfhm.manager.OfferManager";

  //Queries
  private static final String GET_OFFER_INFO_QUERY = "selectOfferInfo";

  //Result sets
  private static final String OFFER_ATTRIBUTES_LIST = "offerAttributesList";

  /**
   * Returns an OfferBean object
   *
   * @param offerId int
   * @return OfferBean
   */
  public OfferBean getOfferInfo(int offerId) {

    OfferBean offer = new OfferBean();

    Collection results = null;
    ArrayList offerValues = null;

    Object[] params = {new Integer(offerId)};

    try {
      results = executeQuery(GET_OFFER_INFO_QUERY, 0, params, OFFER_ATTRIBUTES_LIST);
    } catch (QueryException qex){
      log(
         LoggerImpl.SEVERE,
         getClass().getName(),
         "getOfferInfo(int)",
         qex
      );
    }

    if (results == null) return offer;

    Iterator iterator = results.iterator();
    // Only the first row is mapped. Columns 2 to 5 hold the image, mini image, blurb and title.
    if (iterator.hasNext()){
      offerValues = (ArrayList)iterator.next();
      offer.setOfferImageUrl((String)offerValues.get(2));
      offer.setOfferMiniImageUrl((String)offerValues.get(3));
      offer.setOfferBlurb((String)offerValues.get(4));
      offer.setTitle((String)offerValues.get(5));

      // The link id comes from column 1. getLinkInfo always returns a non-null LinkBean, which is
      // empty if its own lookup fails.
      LinkManager linkManager = new LinkManager();
      LinkBean link = linkManager.getLinkInfo((Integer)offerValues.get(1));
      offer.setLink(link);
    }
    return offer;
  }

  /**
   * Returns the resource bundle name
   *
   * @return String
   */
  protected String getConfig(){
    // Supplies this manager's resource bundle name for the BaseManager hook.
    return BUNDLE_NAME;
  }
}
