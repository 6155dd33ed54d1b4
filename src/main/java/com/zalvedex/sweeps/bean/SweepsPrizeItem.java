/*
 * Serializable bean of a prize item's description and amount, identified by a nested Key of two
 * int ids; Key compares both ids, so keys work as composite identifiers and in hash-based
 * collections.
 */
package com.zalvedex.sweeps.bean;

public class SweepsPrizeItem implements java.io.Serializable {

    private Key key;
    private String description;
    /**
     * The amount is kept as text; nothing here parses it or checks its format.
     */
    private String amount;

    public Key getKey() {
        return key;
    }

    public void setKey(Key key) {
        this.key = key;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
    /** Composite key: the prize and the item's number within it. */
    public static class Key implements java.io.Serializable {
        private int spId;
        private int spItemId;

        public int getSpId() {
            return spId;
        }

        public void setSpId(int spId) {
            this.spId = spId;
        }

        public int getSpItemId() {
            return spItemId;
        }

        public void setSpItemId(int spItemId) {
            this.spItemId = spItemId;
        }

        public boolean equals(Object o) {
            return o instanceof Key && ((Key) o).spId == spId && ((Key) o).spItemId == spItemId;
        }

        public int hashCode() {
            // Combines both ids, e.g. spId 2 and spItemId 5 give 2 * 31 + 5 = 67, so equal keys
            // always hash alike.
            return spId * 31 + spItemId;
        }
    }
}
