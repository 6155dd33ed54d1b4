package com.zalvedex.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts card numbers and security codes for storage, and decrypts them back: AES (CBC, a fresh
 * random IV written before the cipher text), Base64 text. The key is the setting
 * <code>creditcard.key</code> (Base64 of 16, 24 or 32 bytes) of creditcardcrypt.properties; a
 * system property of the same name overrides it.
 */
public class CreditCardCrypt
{
  private static final String SETTINGS = "creditcardcrypt.properties";
  private static final String KEY = "creditcard.key";
  private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
  /**
   * One shared generator; SecureRandom may be used by several threads at once.
   */
  private static final SecureRandom RANDOM = new SecureRandom();

  private CreditCardCrypt() {}

  /** The text encrypted; null stays null. */
  public static String encryptText(String text)
  {
    if (text == null) return null;
    try {
      // 16 bytes because the AES block, and so the CBC IV, is 16 bytes for every key size.
      byte[] iv = new byte[16];
      // A fresh IV each call makes the same card number encrypt to different text each time, so
      // stored values cannot be matched by comparing them.
      RANDOM.nextBytes(iv);
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
      byte[] sealed = cipher.doFinal(text.getBytes("UTF-8"));
      // Layout is IV then cipher text. decryptText reads the first 16 bytes back as the IV.
      byte[] out = new byte[iv.length + sealed.length];
      System.arraycopy(iv, 0, out, 0, iv.length);
      System.arraycopy(sealed, 0, out, iv.length, sealed.length);
      return Base64.getEncoder().encodeToString(out);
    } catch (GeneralSecurityException | IOException e) {
      throw new IllegalStateException("Card data cannot be encrypted: " + e);
    }
  }

  /**
   * The plain text of a value that encryptText gave; null stays null.
   * @throws IllegalArgumentException when the value was not encrypted with this key
   */
  public static String decryptText(String encrypted)
  {
    if (encrypted == null) return null;
    try {
      // Text that is not Base64 throws IllegalArgumentException from the decoder itself.
      byte[] in = Base64.getDecoder().decode(encrypted.trim());
      // Even an empty plain text seals to one 16-byte block, so 16 bytes or less cannot hold an IV
      // plus cipher text.
      if (in.length <= 16) throw new IllegalArgumentException("Not an encrypted card value");
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
      return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
    } catch (GeneralSecurityException | IOException e) {
      // A wrong key or altered text usually shows as a padding failure and is reported as not an
      // encrypted value.
      throw new IllegalArgumentException("Not an encrypted card value: " + e);
    }
  }

  private static SecretKeySpec key() throws IOException
  {
    // The key is not cached. Without the system property, the file is read again on every call.
    String value = System.getProperty(KEY);
    if (value == null) {
      Properties settings = new Properties();
      InputStream in = CreditCardCrypt.class.getClassLoader().getResourceAsStream(SETTINGS);
      if (in == null) throw new IllegalStateException(SETTINGS + " is missing");
      try {
        settings.load(in);
      } finally {
        in.close();
      }
      value = settings.getProperty(KEY);
    }
    if (value == null) throw new IllegalStateException(KEY + " is not set");
    // The key length picks AES-128, -192 or -256. Any other length fails at cipher.init.
    return new SecretKeySpec(Base64.getDecoder().decode(value.trim()), "AES");
  }
}
