/*
 * Hashes text with SHA-1 over its UTF-8 bytes and returns Base64 of the 20-byte digest, always 28
 * characters.
 */
package com.zalvedex.util.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * One-way encryption of passwords: the SHA-1 digest of the UTF-8 bytes, Base64-encoded.
 */
public class OneWayEncrypter {

    public String encryptString(String text) throws NoSuchAlgorithmException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            return Base64.getEncoder().encodeToString(digest);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
