/*
 * Encrypts UTF-8 text with triple DES in CBC mode and returns one Base64 line. The key and IV are
 * taken as raw UTF-8 bytes.
 */
package com.meltano.c2.mobile.modules.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES加密: DESede/CBC/PKCS5Padding with a 24-byte key and an 8-byte IV, Base64 without line breaks.
 */
public class Des3Util {
  public static String encode(String text, String key, String iv) throws Exception {
    Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
    // An IV that is not exactly 8 bytes makes init throw. The same text, key and IV always give
    // the same output.
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"),
        new IvParameterSpec(iv.getBytes("UTF-8")));
    // With 8-byte blocks, 10 bytes of text pad to 16 bytes of ciphertext.
    return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
  }
}
