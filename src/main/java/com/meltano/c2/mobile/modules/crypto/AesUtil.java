/*
 * Encrypts UTF-8 text with AES and returns the ciphertext as one Base64 line.
 */
package com.meltano.c2.mobile.modules.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密: AES/ECB/PKCS5Padding with a 16, 24 or 32-byte key, Base64 without line breaks.
 */
public class AesUtil {
  public static String encode(String text, String key) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    // The key's UTF-8 bytes are used as the AES key as they stand, so a key of any other byte
    // length makes init throw.
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
    // Padding rounds the output up to whole 16-byte blocks: 20 bytes of text become 32 bytes
    // before Base64.
    return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
  }
}
