package com.zalvedex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Drop-down lookups: a value's label found in a list read from its file, and a value that is not there. */
public class LookupDataManagerTest {

    @Test
    public void findsTheLabelOfAValue() throws Exception {
        LookupDataManager lookup = LookupDataManager.getInstance();
        assertEquals("March", lookup.findLabelKeyForValue("getMonths", "3"));
        assertEquals("Female", lookup.findLabelKeyForValue("getGenders", "F"));
        // A value missing from the list gives null rather than an error.
        assertNull(lookup.findLabelKeyForValue("getMonths", "13"));
        // The day list has 31 entries.
        assertEquals(31, lookup.getDays().size());
    }
}
