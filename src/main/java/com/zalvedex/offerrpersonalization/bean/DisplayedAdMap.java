/*
 * Builds a map from ad slot id to the ad chosen for one member's attributes. populateSlotToAdMap
 * asks OfferManager for the slots of type AD_SLOT_TYPE and runs each slot's targeter over the
 * attributes given to the constructor. It then stores the ad of the resulting outcome under the
 * slot's id, and getAdFromMap and getSlotToAdMap read that map afterwards.
 */
package com.zalvedex.offerrpersonalization.bean;

import com.zalvedex.offerrpersonalization.OfferManager;
import com.zalvedex.personalization.Targeter;
import com.zalvedex.personalization.TargeterManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DisplayedAdMap  implements Serializable {
    private static final int AD_SLOT_TYPE = 2;
    
    private HashMap slotToAdMap = new HashMap();
    private ArrayList attributesToMatch;
    
    public DisplayedAdMap(ArrayList memberAttributes) {
    	attributesToMatch = memberAttributes;
    }

    /**
     * Any exception ends the whole pass, so slots handled earlier keep their entries and later
     * slots get none. The map is never cleared, so a second call overwrites entries with the same
     * slot id and keeps all the others.
     */
    public void populateSlotToAdMap() {
        	Integer outComeId  =  null;
        	Targeter targeter = null;
        	try {
        		OfferManager offerManager = new OfferManager();
        		List adSlots = OfferManager.getSlotsForType(AD_SLOT_TYPE);
        		if (adSlots != null) {
        			for (int i = 0; i < adSlots.size(); i++) {
        				Slot slot = (Slot) adSlots.get(i);	
        				targeter = TargeterManager.getTargeterInstance(slot.getTargeterId());
        		
        				if (targeter != null) {
        					targeter.initializeTargeter(slot.getTargeterId());
        					targeter.setAttributesToMatch(attributesToMatch);
        					targeter.processRulesToAttributesMatch();
        				
        					outComeId = targeter.getOutcome();
        				
        					targeter.destroyTargeter();
        				
        					Outcome outcome = offerManager.getOutcome(outComeId);
        					Ad ad = offerManager.getAd(outcome.getAdId());
        					if(ad!=null){    				
        						slotToAdMap.put(new Integer(slot.getId()), ad);
        					}
        				}
        			}
        		}
        	} catch (Exception e) {
        		System.out.println("Exception in populateSlotToAdMap: " + e.getMessage());
        	}        	
    }
    
    /**
     * Returns null for a slot with no entry. Keys were stored as Integer values of slot.getId(),
     * so pass an Integer with that value.
     */
    public Ad getAdFromMap(Integer slotId) {
    	Ad ad = null;
    	if (slotToAdMap.get(slotId) != null) {
    		ad = (Ad) slotToAdMap.get(slotId);
    	}
    	return ad;
    }

    public HashMap getSlotToAdMap() {
		return slotToAdMap;
    }
}
