/*
 * Pairs a composite key (a catalog key plus an oracleId) with an intake key string. The nested Key
 * defines value equality and a matching hash, so it can serve as a lookup key in maps and sets.
 * The outer object only stores that key and the intake string.
 */
package com.zalvedex.offer.bean;

import java.io.Serializable;

/**
 * Catalog CA business object
 * 
 */
public class CatalogueKeyCA implements Serializable {

    public static class Key implements Serializable {
        private String catalogKey;

        private String oracleId;

        public Key() {
            super();
        }

        public String getCatalogKey() {
            return catalogKey;
        }

        public void setCatalogKey(String catalogKey) {
            this.catalogKey = catalogKey;
        }

        public String getOracleId() {
            return oracleId;
        }

        public void setOracleId(String oracleId) {
            this.oracleId = oracleId;
        }

        /**
         * Two keys are equal when each field is null on both sides or equal by String.equals on
         * both sides. The three checks per field cover null on only the other side, null on only
         * this side, and differing text.
         */
        public boolean equals(Object o) {
            if (o == null)
                return false;
            if (o == this)
                return true;
            if (!(o instanceof CatalogueKeyCA.Key))
                return false;
            CatalogueKeyCA.Key k = (CatalogueKeyCA.Key) o;

            if (((k.getCatalogKey() != null) && (getCatalogKey() == null))

                || ((k.getCatalogKey() == null) && (getCatalogKey() != null))

                || ((getCatalogKey() != null) && (!this.catalogKey.equals(k.catalogKey))))
                return false;

            else if (((k.getOracleId() != null) && (getOracleId() == null))

                    || ((k.getOracleId() == null) && (getOracleId() != null))

                    || ((getOracleId() != null) && (!this.oracleId.equals(k.oracleId))))
                return false;

            else

                return true;
        }

        /**
         * Adds the field hashes, counting null as 0, so equal keys always hash alike. Swapped
         * values such as (a, b) and (b, a) give the same sum but are not equal.
         */
        public int hashCode() {
            return ((getCatalogKey() != null) ? getCatalogKey().hashCode() : 0)

                    + ((getOracleId() != null) ? getOracleId().hashCode() : 0);
        }
    }

    private Key key;

    private String intakeKey;

    public CatalogueKeyCA() {
        super();
    }

    public Key getKey() {
        return key;
    }

    public void setKey(Key key) {
        this.key = key;
    }

    public String getIntakeKey() {
        return intakeKey;
    }

    public void setIntakeKey(String intakeKey) {
        this.intakeKey = intakeKey;
    }
}
