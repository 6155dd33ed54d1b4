/*
 * Chooses, for each offer slot, the offer or offer package that a member's attributes select, and
 * stores it in a map keyed by slot id. Callers set attributesToMatch first and then call
 * populateSlotToOfferMap. That method walks the slots of type OFFER_SLOT_TYPE, runs each slot's
 * targeter, resolves the outcome through OutcomeManager and the offer through OfferManager, and
 * hands each offer to setOfferToMap. Readers then choose getOfferFromMap or getOfferPackageFromMap
 * according to what was stored for the slot.
 */
package com.zalvedex.offerrpersonalization.bean;

import com.zalvedex.offer.OfferException;
import com.zalvedex.offer.bean.OfferPackageBean;
import com.zalvedex.offerrpersonalization.OfferManager;
import com.zalvedex.personalization.Targeter;
import com.zalvedex.personalization.TargeterManager;
import com.zalvedex.personalization.bean.OutcomeBean;
import com.zalvedex.personalization.dao.OutcomeManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DisplayedOffers implements Serializable {
	private static final int OFFER_SLOT_TYPE = 1;
	
	private HashMap slotToOfferMap;
	/**
	 * Null until setAttributesToMatch is called, because the constructor leaves it unset;
	 * populateSlotToOfferMap passes it to each targeter as it is.
	 */
	private ArrayList attributesToMatch;

    public DisplayedOffers() {
        slotToOfferMap = new HashMap();
    }
    
    /**
     * Any exception, including an OfferException from setOfferToMap, stops the pass, and slots
     * handled earlier keep their entries. Outcomes with a null offer id add nothing, and the map
     * is not cleared between calls.
     */
    public void populateSlotToOfferMap() {
       	Integer outComeId  =  null;
       	Offer offer = null;
       	Targeter targeter = null;
       	try {
                OfferManager ofMgr = new OfferManager();
                    
                List offerSlots = OfferManager.getSlotsForType(OFFER_SLOT_TYPE);
                        
                if (offerSlots != null) {
                   Iterator it = offerSlots.iterator();
                   Slot st = null;
                   while (it.hasNext()) {
                       st = (Slot) it.next();
                       targeter = TargeterManager.getTargeterInstance(st.getTargeterId());
                       if (targeter != null) {
                           targeter.initializeTargeter(st.getTargeterId());
                           targeter.setAttributesToMatch(attributesToMatch);
                           targeter.processRulesToAttributesMatch();
                           outComeId = targeter.getOutcome();
                                        
                           targeter.destroyTargeter();
                                        
                           OutcomeManager om = new OutcomeManager();
                           OutcomeBean outcome = om.getOutcome(outComeId);
                           if (outcome.getOfferId() != null) {
                              offer = ofMgr.getOffer(outcome.getOfferId());
                              if (offer != null) {
                                  setOfferToMap(new Integer(st.getId()),offer);
                              }
                           }                            
                      }
                   }
                }
            } catch (Exception e) {
               System.out.println("Exception in getSlotIdToOfferIdMap:  " + 
                                       e.getClass().getName() + ":  " + e.getMessage());
            }        	
    }    
    
    // Offers linked to an offer package are stored as the package bean instead of the offer
    public void setOfferToMap(Integer slotId,Offer offer) throws OfferException {
    	// For example, an offer whose package id is 7 stores the OfferPackageBean fetched for 7
    	// from the com.zalvedex.offer OfferManager, not the offer itself. With a null package id
    	// the offer itself is stored.
    	if(offer.getEpipeOfferPackageId()!=null){
    		com.zalvedex.offer.OfferManager offerSystemOfferManager = new com.zalvedex.offer.OfferManager();
    		OfferPackageBean offerPackage = offerSystemOfferManager.getOfferPackage(offer.getEpipeOfferPackageId());
        	slotToOfferMap.put(slotId, offerPackage);
    	}else{
    		slotToOfferMap.put(slotId,offer);
    	}
    }
    /**
     * The entry's type depends on the branch setOfferToMap took, and this method casts to Offer.
     * Use it only for slots whose offer had no package id; it returns null for a slot with no
     * entry.
     */
    public Offer getOfferFromMap(Integer slotId) {
    	Offer offer = null;
    	if (slotToOfferMap.get(slotId) != null) {
    		offer = (Offer) slotToOfferMap.get(slotId);
    	}
    	return offer;
    }
    public OfferPackageBean getOfferPackageFromMap(Integer slotId) {
    	OfferPackageBean offerPackage = null;
    	if (slotToOfferMap.get(slotId) != null) {
    		offerPackage = (OfferPackageBean) slotToOfferMap.get(slotId);
    	}
    	return offerPackage;
    }
    public HashMap getSlotToOfferMap() {
		return slotToOfferMap;
	}


	/**
	 * Replaces the map object itself, so later populateSlotToOfferMap calls add to the map passed
	 * here.
	 */
	public void setSlotToOfferMap(HashMap slotToOfferMap) {
		this.slotToOfferMap = slotToOfferMap;
	}
	
	public ArrayList getAttributesToMatch() {
		return attributesToMatch;
	}
	public void setAttributesToMatch(ArrayList attributesToMatch) {
		this.attributesToMatch = attributesToMatch;
	}
}
