/*
 * Holds a catalogue record identified by a composite Key of an int catalogue id and a String
 * Oracle id; Key compares and hashes on both parts, so it can serve as a map or set key.
 */
package com.zalvedex.offer.bean;

import java.io.Serializable;

/**
 * A Canadian catalogue, found by its catalogue id and Oracle id.
 */
public class CatalogueCA implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Composite key of catalogue id and Oracle id.
	 */
	public static class Key implements Serializable {
		private static final long serialVersionUID = 1L;

		private int catalogueId;

		private String oracleId;

		public int getCatalogueId() {
			return catalogueId;
		}

		public void setCatalogueId(int catalogueId) {
			this.catalogueId = catalogueId;
		}

		public String getOracleId() {
			return oracleId;
		}

		public void setOracleId(String oracleId) {
			this.oracleId = oracleId;
		}

		public boolean equals(Object o) {
			if (!(o instanceof Key)) {
				return false;
			}
			Key k = (Key) o;
			// Keys are equal only when the catalogue ids match and the Oracle ids are both null or
			// equal strings; a non-Key argument, null included, gives false.
			return catalogueId == k.catalogueId && (oracleId == null ? k.oracleId == null : oracleId.equals(k.oracleId));
		}

		public int hashCode() {
			// Matches equals: catalogue id 2 with a null Oracle id hashes to 2 * 31 + 0 = 62.
			return catalogueId * 31 + (oracleId == null ? 0 : oracleId.hashCode());
		}
	}

	private Key key;

	public Key getKey() {
		return key;
	}

	public void setKey(Key key) {
		this.key = key;
	}
}
