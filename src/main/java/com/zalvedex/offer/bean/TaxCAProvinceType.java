/*
 * Maps a province and a purchase type, held in the nested Key, to up to three tax ids. Key
 * supplies null-safe value equality and a matching hash for use in maps. taxId1 is a primitive
 * that always holds a number, while taxId2 and taxId3 are Integer objects that can be null.
 */
package com.zalvedex.offer.bean;

import java.io.Serializable;

/**
 * Tax CA business object 
 * 
 */
public class TaxCAProvinceType {
	
	public static class Key implements Serializable {
		private String province;
		private String purchaseType;
		
		public Key() {
			super();
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getPurchaseType() {
			return purchaseType;
		}

		public void setPurchaseType(String purchaseType) {
			this.purchaseType = purchaseType;
		}
		
		public boolean equals(Object o) {
			if (o == null)
				return false;
			if (o == this)
				return true;
			if (!(o instanceof TaxCAProvinceType.Key))
				return false;
			TaxCAProvinceType.Key k = (TaxCAProvinceType.Key) o;
			
			// && binds tighter than ||, so each line is one whole case: the field is set on only
			// one side, or it is set on both sides and differs. Two nulls count as equal.
			if (    (k.getProvince() != null) && (this.getProvince() == null)
			
			     || (k.getProvince() == null) && (this.getProvince() != null)
			     
			     || (this.getProvince() != null) && (!this.province.equals(k.province)) )
				return false;
			
			else if (    (k.getPurchaseType() != null) && (this.getPurchaseType() == null)
					
				     || (k.getPurchaseType() == null) && (this.getPurchaseType() != null)
				     
				     || (this.getPurchaseType() != null) && (!this.purchaseType.equals(k.purchaseType)) )
					return false;
			
			else
				
				return true;
	    }
		
		/**
		 * Adds both field hashes with null counted as 0, so keys that are equal always hash alike.
		 */
		public int hashCode() {
			return ((getProvince() != null) ? getProvince().hashCode() : 0)
			+ ((getPurchaseType() != null) ? getPurchaseType().hashCode() : 0);
		}
	}
    
    private Key key;
    private int taxId1; 
    private Integer taxId2;
    private Integer taxId3;

    public TaxCAProvinceType() {
		super();
	}

	public int getTaxId1() {
		return taxId1;
	}

	public void setTaxId1(int taxId1) {
		this.taxId1 = taxId1;
	}

	public Integer getTaxId2() {
		return taxId2;
	}

	public void setTaxId2(Integer taxId2) {
		this.taxId2 = taxId2;
	}

	public Integer getTaxId3() {
		return taxId3;
	}

	public void setTaxId3(Integer taxId3) {
		this.taxId3 = taxId3;
	}

	public Key getKey() {
		return key;
	}

	public void setKey(Key key) {
		this.key = key;
	}
}
