/*
 * Stand-in for com.javaexchange.utils.RandomGUID (javaexchange.com RandomGUID, not served on Maven
 * Central). Only the members the project calls: the two constructors and toString(), which gives a
 * random 128-bit id as 32 upper-case hex digits in the 8-4-4-4-12 form.
 */
package com.javaexchange.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class RandomGUID {

    private static final Random FAST = new Random(new SecureRandom().nextLong());
    private static final SecureRandom SECURE = new SecureRandom();

    private final String valueAfterMD5;

    public RandomGUID() {
        this(false);
    }

    /** @param secure true draws the random part from a SecureRandom */
    public RandomGUID(boolean secure) {
        long rand = secure ? SECURE.nextLong() : FAST.nextLong();
        // Unlike javaexchange's RandomGUID, which hashes the local host address, this seed uses no
        // host address.
        String seed = System.identityHashCode(this) + ":" + System.currentTimeMillis() + ":" + System.nanoTime() + ":" + rand;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes());
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int b = digest[i] & 0xff;
                if (b < 0x10) hex.append('0');
                hex.append(Integer.toHexString(b));
            }
            valueAfterMD5 = hex.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public String toString() {
        String raw = valueAfterMD5;
        return raw.substring(0, 8) + "-" + raw.substring(8, 12) + "-" + raw.substring(12, 16) + "-"
                + raw.substring(16, 20) + "-" + raw.substring(20);
    }
}
