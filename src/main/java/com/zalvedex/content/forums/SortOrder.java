package com.zalvedex.content.forums;

/**
 * The orders in which the posts of a discussion can be listed; value() is the name used in the
 * "sort" request parameter.
 */
public enum SortOrder {

    DATE_DESCENDING("DateDescending"),
    DATE_ASCENDING("DateAscending");

    private final String value;

    SortOrder(String value) {
        this.value = value;
    }

    /**
     * value() is the request parameter name matched by fromValue, not the constant's name().
     */
    public String value() {
        return value;
    }

    /** The order whose value is v (ignoring case), else defaultOrder. */
    public static SortOrder fromValue(String v, SortOrder defaultOrder) {
        // A null or unmatched v falls through to defaultOrder, since equalsIgnoreCase(null) is
        // false.
        for (SortOrder order : values()) {
            if (order.value.equalsIgnoreCase(v)) {
                return order;
            }
        }
        return defaultOrder;
    }
}
