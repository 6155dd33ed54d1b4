package com.zalvedex.encryption;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes a key from a text that cannot be turned back into the text: the MD5 digest of its UTF-8
 * bytes in lower-case hexadecimal, safe to put in a link.
 */
public class Encryptor {

    public static String encryptString(String text) {
        try {
            // Null text throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // OR-ing 0x100 and dropping the first digit pads each byte to two digits. 0x0a
                // gives "10a", then "0a", so the key is always 32 characters.
                hex.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e.toString());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
