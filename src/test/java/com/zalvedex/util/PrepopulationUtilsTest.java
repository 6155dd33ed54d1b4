package com.zalvedex.util;

import static org.junit.Assert.assertEquals;

import com.zalvedex.bean.ProfileBean;

import org.junit.Test;

/**
 * Prepopulation by id through the stored procedure: a known id fills the profile (postal code
 * trimmed), an unknown one gives empty fields.
 */
public class PrepopulationUtilsTest {

    @Test
    public void fillsTheProfileOfAKnownId() throws Exception {
        System.setProperty("db.mode", "mem");
        ProfileBean found = new PrepopulationUtils().getPrepopProfile("EP1001");
        assertEquals("Mary", found.getFirstName());
        assertEquals("Sample", found.getLastName());
        assertEquals("NY", found.getState());
        // The postal code is compared trimmed.
        assertEquals("10570", found.getPostalCode());
        assertEquals("mary.sample@example.com", found.getEmail());

        // An unknown id still returns a profile, with empty strings rather than nulls.
        ProfileBean missing = new PrepopulationUtils().getPrepopProfile("NO-SUCH-ID");
        assertEquals("", missing.getFirstName());
        assertEquals("", missing.getEmail());
    }
}
