/*
 * Holds a plan identified by a separate Key object, plus a predrawn indicator string whose values
 * are not checked.
 */
package com.zalvedex.sweeps.bean;

public class SweepsPlan implements java.io.Serializable {

    private Key key;
    private String predrawnIndicator;

    public Key getKey() {
        return key;
    }

    public void setKey(Key key) {
        this.key = key;
    }

    public String getPredrawnIndicator() {
        return predrawnIndicator;
    }

    public void setPredrawnIndicator(String predrawnIndicator) {
        this.predrawnIndicator = predrawnIndicator;
    }
    /** Key of a plan. */
    public static class Key implements java.io.Serializable {
        /**
         * Key wraps only the plan id. equals and hashCode both use it, so two keys with the same
         * id are equal and hash alike.
         */
        private int sweepsPlanId;

        public int getSweepsPlanId() {
            return sweepsPlanId;
        }

        public void setSweepsPlanId(int sweepsPlanId) {
            this.sweepsPlanId = sweepsPlanId;
        }

        public boolean equals(Object o) {
            // instanceof is false for null, so equals(null) returns false without a separate null
            // check.
            return o instanceof Key && ((Key) o).sweepsPlanId == sweepsPlanId;
        }

        public int hashCode() {
            // Returning the id itself keeps hashCode consistent with equals. Changing sweepsPlanId
            // while the key sits in a HashMap or HashSet leaves it filed under the old hash, where
            // lookups no longer find it.
            return sweepsPlanId;
        }
    }
}
