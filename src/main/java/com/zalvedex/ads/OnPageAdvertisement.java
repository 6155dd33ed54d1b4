/*
 * Holds the ad state of one page request: the zone and site chosen for it, the content id, and
 * counters that number each ad slot. Each generateNewAd call advances the tile and picks that
 * slot's position before its getters are read.
 */
package com.zalvedex.ads;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OnPageAdvertisement {
	
	private String zone;
	private String zoneUrl;

	private int tile;
	private int contentId;
	/**
	 * Last automatic position handed out, per module+size key.
	 */
	private Map<String, Integer> moduleCount;
	private String currentModuleKey;
	/**
	 * Positions claimed explicitly, per key. The map is created on the first override, and
	 * automatic numbering skips these positions.
	 */
	private Map<String, Set<Integer>> overridenPositions;
	private Integer position;
	private String site = null;
	
	public OnPageAdvertisement() {
		super();
		this.zone = "misc";
		this.zoneUrl = "";
		moduleCount = new HashMap<String, Integer>();
		this.tile = 0;
	}
	
	/**
	 * Every call, overridden or not, bumps tile, so tiles run 1, 2, 3 across the page. A null
	 * module counts as "NoModule", giving keys such as "NoModule300x250". Example: an override of
	 * 2 for a key, then two automatic calls, yields positions 1 and 3, and the stored count
	 * becomes 3.
	 */
	public void generateNewAd(String module, String size, Integer overridePosition) {
		tile++;
		
		if (module==null) module="NoModule";
		
		currentModuleKey = module + size;
		
		if (overridePosition!=null) {
			position = overridePosition;
			if (overridenPositions==null) overridenPositions = new HashMap<String, Set<Integer>>();
			Set<Integer> overriden;
			if (overridenPositions.containsKey(currentModuleKey)) {
				overriden = overridenPositions.get(currentModuleKey);
			}
			else {
				overriden = new HashSet<Integer>();
			}
			overriden.add(overridePosition);
			overridenPositions.put(currentModuleKey, overriden);
		}
		else {
			Integer count = moduleCount.get(currentModuleKey);
			if (count==null) count = new Integer(0);
	
			count = new Integer(count.intValue() + 1);
			if (overridenPositions!=null && overridenPositions.containsKey(currentModuleKey)) {
					Set<Integer> overriden = overridenPositions.get(currentModuleKey);
					while (overriden.contains(count)) {
						count = new Integer(count.intValue() + 1);
					}
			}
			
			position = count;
			
			moduleCount.put(currentModuleKey, count);
		}

	}

	/**
	 * Returns the position from the latest generateNewAd call. Before the first call position is
	 * null, and unboxing it throws NullPointerException.
	 */
	public int getPosition() {
		return position;
	}

	public String getZone() {
		return zone;
	}

	/**
	 * The first real zone wins: the value is replaced only while it is null or "misc". So
	 * setZone("news") followed by setZone("sport") leaves "news".
	 */
	public void setZone(String zone) {
		if (this.zone==null || this.zone.equals("misc")) {
			this.zone = zone;
		}
	}

	public String getZoneUrl() {
		return zoneUrl;
	}

	/**
	 * Same first-wins rule, with the empty string as the unset value.
	 */
	public void setZoneUrl(String zoneUrl) {
		if (this.zoneUrl==null || this.zoneUrl.equals("")) {
			this.zoneUrl = zoneUrl;
		}
	}
	
	public int getTile() {
		return tile;
	}

	public int getContentId() {
		return contentId;
	}
	
	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public String getSite() {
		return site;
	}

	/**
	 * Unlike setZone, this always overwrites.
	 */
	public void setSite(String site) {
		this.site = site;
	}

}
