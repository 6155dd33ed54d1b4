package com.zalvedex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Card data is stored encrypted (differently each time) and read back; a value not encrypted with the key is refused. */
public class CreditCardCryptTest {

    @Test
    public void encryptsAndDecrypts() {
        String once = CreditCardCrypt.encryptText("4111111111111111");
        String twice = CreditCardCrypt.encryptText("4111111111111111");
        // Each encryption of the same number differs, so stored values cannot be matched by
        // encrypting a number again.
        assertFalse(once.equals(twice));
        assertFalse(once.contains("4111"));
        assertEquals("4111111111111111", CreditCardCrypt.decryptText(once));
        assertEquals("4111111111111111", CreditCardCrypt.decryptText(twice));
        try {
            // A value that was never encrypted must raise IllegalArgumentException rather than
            // decrypt to something.
            CreditCardCrypt.decryptText("4111111111111111");
            fail("a plain card number is not an encrypted value");
        } catch (IllegalArgumentException expected) {
        }
    }
}
