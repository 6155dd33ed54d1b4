/*
 * Picks one promotional offer at random from parallel comma-separated lists read from the
 * RotatingOffer resource bundle. getRotatingOffer splits the image, percentage, price and trkid
 * properties into four lists, draws one index from the size of the image list, and reads that same
 * position from every list to fill an RDLPOffer. The lists are matched only by position, so each
 * must have at least as many entries as the image list, or the lookup throws
 * IndexOutOfBoundsException.
 */
package com.zalvedex.rdlp.util;

import com.zalvedex.rdlp.bean.RDLPOffer;

import java.util.ArrayList;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class RDLPUtils {

    // see property file name
    private static final String BUNDLE_NAME = "com.zalvedex.rdlp.util.RotatingOffer";

    // property key name
    private static final String IMAGE_PROPERTY = "offer.images";
    private static final String PERCENTAGE_PROPERTY = "offer.percentages";
    private static final String PRICE_PROPERTY = "offer.prices";
    private static final String TRKID_PROPERTY = "offer.trkids";

    /**
     * Builds a new offer on each call; a missing key makes getString throw
     * MissingResourceException before any offer is returned.
     */
    public static RDLPOffer getRotatingOffer() {
        RDLPOffer offer = new RDLPOffer();

        ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME);

        // offer image
        String offerImages = bundle.getString(IMAGE_PROPERTY);

        ArrayList offerImageList = new ArrayList();
        // StringTokenizer drops empty tokens, so "a.jpg,,b.jpg" gives two entries, not three, and
        // every later entry moves one position left against the other lists.
        StringTokenizer tokenizer = new StringTokenizer(offerImages, ",");
        while (tokenizer.hasMoreTokens()) {
            offerImageList.add(tokenizer.nextToken().trim());
        }

        // offer percentage value
        String offerPercentages = bundle.getString(PERCENTAGE_PROPERTY);

        ArrayList offerPercentageList = new ArrayList();
        tokenizer = new StringTokenizer(offerPercentages, ",");
        while (tokenizer.hasMoreTokens()) {
            offerPercentageList.add(tokenizer.nextToken().trim());
        }

        // offer price
        String offerPrices = bundle.getString(PRICE_PROPERTY);

        ArrayList offerPriceList = new ArrayList();
        tokenizer = new StringTokenizer(offerPrices, ",");
        while (tokenizer.hasMoreTokens()) {
            offerPriceList.add(tokenizer.nextToken().trim());
        }

        // offer trkid
        String offerTrkids = bundle.getString(TRKID_PROPERTY);

        ArrayList offerTrkidList = new ArrayList();
        tokenizer = new StringTokenizer(offerTrkids, ",");
        while (tokenizer.hasMoreTokens()) {
            offerTrkidList.add(tokenizer.nextToken().trim());
        }

        // randomize
        Random random = new Random();
        // The index comes from the image list alone, in the range 0 to size-1; with images "a.jpg,
        // b.jpg" it is 0 or 1, and an empty image list makes nextInt throw
        // IllegalArgumentException.
        int offerNum = random.nextInt(offerImageList.size());

        // correlate random information
        String selectedOfferImage = (String) offerImageList.get(offerNum);
        // One index serves all four lists, which keeps the image, percentage, price and trkid of a
        // single offer together.
        String selectedOfferPercentage = (String) offerPercentageList.get(offerNum);
        String selectedOfferPrice = (String) offerPriceList.get(offerNum);
        String selectedOfferTrkid = (String) offerTrkidList.get(offerNum);

        // build rotating offer object
        offer.setOfferImage(selectedOfferImage);
        offer.setOfferPercentage(selectedOfferPercentage);
        offer.setOfferPrice(selectedOfferPrice);
        offer.setOfferTrkid(selectedOfferTrkid);

        return offer;
    }

}
