/*
 * Builds a time-limited signature. A parameter string is signed with HMAC-SHA1, and the Base64 of
 * the hash followed by the string is appended to a buffer the caller supplies.
 */
package com.meltano.c2.mobile.tencent.Certification.sign;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名: the app signature that Tencent's cloud services take.
 */
public class Sign {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Appends to mySign the Base64 of HMAC-SHA1(plain text, secretKey) followed by the plain text.
     * The plain text holds appId, the word, the expiry time, the current time and a random number,
     * never the secret.
     */
    public static void appSign(String appId, String word, String secretKey, long expiredSeconds, StringBuffer mySign) {
        // Seconds, not milliseconds, for both the t and e fields.
        long now = System.currentTimeMillis() / 1000;
        // With now at 1000 and expiredSeconds at 60, e is 1060 and t is 1000.
        String plainText = "a=" + appId + "&w=" + word + "&e=" + (now + expiredSeconds) + "&t=" + now
                + "&r=" + new Random().nextInt(Integer.MAX_VALUE);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(UTF_8), "HmacSHA1"));
            byte[] hmac = mac.doFinal(plainText.getBytes(UTF_8));
            byte[] plain = plainText.getBytes(UTF_8);
            // The 20-byte HMAC-SHA1 digest comes first, then the plain text, so the digest always
            // fills the first 20 bytes.
            byte[] all = new byte[hmac.length + plain.length];
            System.arraycopy(hmac, 0, all, 0, hmac.length);
            System.arraycopy(plain, 0, all, hmac.length, plain.length);
            // NO_WRAP keeps the signature on one line. The buffer is appended to, never cleared.
            mySign.append(Base64.encodeToString(all, Base64.NO_WRAP));
        } catch (Exception e) {
            // Nothing is appended, so the caller gets an empty signature.
        }
    }
}
