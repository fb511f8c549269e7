/*
 * Encrypts and decrypts strings with DES, keeping ciphertext as a hex string. Both methods build
 * the key the same way, from the UTF-8 bytes of the key string, and use the provider's default DES
 * mode and padding. desDec works only on output from desEnc made with the same key: it decodes the
 * hex and runs the cipher in reverse.
 */
package com.dranolix.android.api.util;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Hex;

public class DESEncrypt {
	  static final private String ALGORITHM = "DES";
	  private static final Charset UTF8 = Charset.forName("utf-8");

	  public static String desEnc(String key, String plainText) throws Exception
	  {
	    byte[] encBody = null;
	    SecureRandom sr = new SecureRandom();
	    // DESKeySpec keeps only the first 8 bytes of the UTF-8 key, so keys that differ after byte
	    // 8 act the same, and a key under 8 bytes throws InvalidKeyException.
	    DESKeySpec keySpec = new DESKeySpec(key.getBytes(UTF8));
	    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
	    SecretKey secretkey = keyFactory.generateSecret(keySpec);
	    Cipher cipher = Cipher.getInstance(ALGORITHM);
	    cipher.init(Cipher.ENCRYPT_MODE, secretkey, sr);
	    // Plain text is encoded as UTF-8 before encryption, and desDec decodes the result as UTF-8
	    // as well, so the round trip keeps non-ASCII text.
	    byte[] byteaCryptograph = cipher.doFinal(plainText.getBytes(UTF8));
              //using apache commons code
              encBody = Hex.encodeHexString(byteaCryptograph).getBytes(UTF8);
              return new String(encBody,UTF8);
	  }

	  public static String desDec(String key, String encText) throws Exception
	  {
              // decodeHex throws DecoderException for an odd-length string or a non-hex character,
              // before any cipher work starts.
              byte[] encBody = Hex.decodeHex(encText.toCharArray());

	     SecureRandom sr = new SecureRandom();
	    DESKeySpec keySpec = new DESKeySpec(key.getBytes(UTF8));
	    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
	    SecretKey secretkey = keyFactory.generateSecret(keySpec);
	    Cipher cipher = Cipher.getInstance(ALGORITHM);
	    cipher.init(Cipher.DECRYPT_MODE, secretkey, sr);
	    // A wrong key or damaged ciphertext usually fails here with a padding exception rather
	    // than returning wrong text.
	    byte[] plainBytes = cipher.doFinal(encBody);

	    return new String(plainBytes,UTF8);
	  }
}
