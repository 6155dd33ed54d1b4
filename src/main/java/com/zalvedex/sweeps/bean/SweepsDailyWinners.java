/*
 * Pairs an int item id and an awarded string with a nested composite Key made of an int id and two
 * dates. Key overrides equals and hashCode together, so two separate Key objects holding the same
 * three values behave as one key in hash-based maps and sets.
 */
package com.zalvedex.sweeps.bean;

import java.io.Serializable;
import java.util.Date;

public class SweepsDailyWinners implements Serializable{
	private int spItemId;
	private String awarded;
	private Key key;
	
	public int getSpItemId() {
		return spItemId;
	}
	public void setSpItemId(int spItemId) {
		this.spItemId = spItemId;
	}
	public String getAwarded() {
		return awarded;
	}
	public void setAwarded(String awarded) {
		this.awarded = awarded;
	}
	public Key getKey() {
		return key;
	}
	public void setKey(Key key) {
		this.key = key;
	}
	/**
	 * Key is mutable; changing a field of a Key already stored in a hash-based collection changes
	 * its hash and the collection can no longer find it.
	 */
	public static class Key implements Serializable{
		private int sepId;
		private Date createDate;
		private Date winTime;
		
		public int getSepId() {
			return sepId;
		}
		public void setSepId(int sepId) {
			this.sepId = sepId;
		}
		public Date getCreateDate() {
			return createDate;
		}
		public void setCreateDate(Date createDate) {
			this.createDate = createDate;
		}
		public Date getWinTime() {
			return winTime;
		}
		public void setWinTime(Date winTime) {
			this.winTime = winTime;
		}
		@Override
		public boolean equals(Object o){
			if(o == null)
				return false;
			else if( o == this)
				return true;
			else if( !(o instanceof Key))
				return false;
			else{
				Key k = (Key) o;
				// Each date is compared null-safely: both null counts as equal, exactly one null
				// as unequal, otherwise Date.equals decides.
				if((k.createDate != null && this.createDate == null) || 
						(k.createDate == null && this.createDate != null) || 
							(this.createDate != null && !this.createDate.equals(k.createDate)) )
					return false;
				else if((k.winTime != null && this.winTime == null) || 
						(k.winTime == null && this.winTime != null) || 
							(this.winTime != null && !this.winTime.equals(k.winTime)) )
					return false;
				else if( k.sepId != this.sepId)
					return false;
				else 
				return true;
			}
		}
		@Override
		public int hashCode(){
			// Sums the id and the two date hashes, using 0 for a null date, so equal keys always
			// hash equal; for example sepId 5 with both dates null hashes to 5.
			return sepId + ( createDate != null ? createDate.hashCode() : 0 ) + ( winTime != null ? winTime.hashCode() : 0 ) ;
		}
	}	
}
