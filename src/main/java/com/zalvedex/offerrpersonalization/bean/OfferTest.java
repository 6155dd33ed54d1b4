/*
 * Console check that loads one offer through OfferManager and prints its fields, its link and each
 * link parameter. main runs testOffer and then prints a completion line.
 */
package com.zalvedex.offerrpersonalization.bean;

import com.zalvedex.offerrpersonalization.OfferManager;

import java.util.Iterator;
import java.util.Set;

public class OfferTest {

    public OfferTest() {
    }
    
    /**
     * testOffer catches every exception itself, so "Test Complete..." is printed even when loading
     * or printing fails.
     */
    public static void main(String[] args) {
        OfferTest oTest = new OfferTest();
        
        oTest.testOffer();
        
        System.out.println("Test Complete...");
    }
    
    public void testOffer() {
        OfferManager ofMgr = new OfferManager();
        
        try {
            // The id 10 is fixed. A null offer, link or parameter set fails with
            // NullPointerException, which the catch below prints with its stack trace.
            Offer offer = ofMgr.getOffer(10);
            
            System.out.println("Offer id : " + offer.getOfferId());
            System.out.println("Offer Image URL : "+ offer.getOfferImageUrl());
            System.out.println("Offer Mini Image URL : "+offer.getOfferMiniImageUrl());
            System.out.println("Offer Blurb : "+offer.getOfferBlurb());
            System.out.println("Offer Site Id : "+offer.getSiteId());
            System.out.println("Offer Window Title : "+offer.getWindowTitle());
            
            Link l = offer.getLink();
            System.out.println("Link : " + l);
            System.out.println("Link : " + l.getLinkId());
            
            Set params = l.getLinkParameter();

            System.out.println("Params : " + params);
            LinkParameter lp;
            LinkParameterCompositeId lpId;
            
            Iterator ir = params.iterator();
            
            while (ir.hasNext()) {
                lp = (LinkParameter) ir.next();
                // The link id and name come from the composite id and the value from the parameter
                // itself, the same sources that generateQueryString in Link uses.
                lpId = lp.getLinkPameterCompositeId();
                
                System.out.println("ID:" + lpId.getLinkId());
                System.out.println("P:" + lpId.getParameterName());
                System.out.println("V:" + lp.getParameterValue());
            }
            
        } catch (Exception e) {
            System.out.println("Exception while getting the offer: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
