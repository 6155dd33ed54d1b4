/*
 * Exercises the e-mail and text validators directly, with no server. Dotted local parts,
 * apostrophes, plus tags and hyphenated subdomains pass, while null, empty, a missing or doubled
 * @, spaces, a one-label domain, a dot before @ or a leading hyphen in the domain fail. A
 * validator keeps only the messages of its last check, and a blank value passes when it isn't
 * required.
 */
package com.zalvedex.tools.form.validation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

public class ValidatorsTest {

    @Test
    public void emailAddresses() {
        EmailValidator v = new EmailValidator();
        assertTrue(v.isValid("ann.lee@mail.example.com"));
        assertTrue(v.isValid("o'brien+news@sub-domain.example.org"));
        assertFalse(v.isValid(null));
        assertFalse(v.isValid(""));
        assertFalse(v.isValid("ann.lee"));
        assertFalse(v.isValid("ann@@mail.example"));
        assertFalse(v.isValid("ann lee@mail.example"));
        assertFalse(v.isValid("ann@mail"));
        assertFalse(v.isValid("ann.@mail.example"));
        assertFalse(v.isValid("ann@-mail.example"));
    }

    @Test
    public void storeFieldRules() {
        Properties zip = new Properties();
        zip.setProperty("minLength", "5");
        zip.setProperty("maxLength", "10");
        zip.setProperty("pattern", "[0-9-]+");
        InternationalTextValidator v = new InternationalTextValidator();
        StringBuffer buf = new StringBuffer();

        assertTrue(v.isValid("12345", zip, true, buf));
        assertEquals(0, v.getValidationErrorMessages().length);
        assertTrue(v.isValid(" ", zip, false, buf));
        assertFalse(v.isValid("", zip, true, buf));
        assertArrayEquals(new String[] {"#label# is required."}, v.getValidationErrorMessages());
        zip.setProperty("formatMessage", "#label# takes digits only.");
        // '12a' has three characters, below minLength 5, and a letter outside [0-9-]+, so the
        // length message and then formatMessage are reported.
        assertFalse(v.isValid("12a", zip, true, buf));
        assertArrayEquals(new String[] {"#label# has the wrong length.", "#label# takes digits only."},
                v.getValidationErrorMessages());

        InternationalTextValidator email = new EmailValidator();
        assertFalse(email.isValid("ann@mail", null, true, new StringBuffer()));
        assertTrue(email.isValid("ann@mail.example", null, true, new StringBuffer()));
    }
}
