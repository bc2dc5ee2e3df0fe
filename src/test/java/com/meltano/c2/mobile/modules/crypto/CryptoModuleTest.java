/*
 * Checks CryptoModule's DES and AES encryption against fixed ciphertexts read from the callback.
 * DES answers with only the Base64 ciphertext, and AES answers with a code map followed by the
 * ciphertext. With a key the cipher refuses, DES answers with no arguments and AES with only a
 * failure code map.
 */
package com.meltano.c2.mobile.modules.crypto;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meltano.c2.mobile.Bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;

/**
 * Known answers made with openssl enc -des-ede3-cbc and -aes-128-ecb.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoModuleTest {
    /**
     * Created through the package list as the app would, with a context on the Robolectric
     * application.
     */
    private final CryptoModule module = Bridge.create(C2CryptoPackage.class,
            new ReactApplicationContext(RuntimeEnvironment.getApplication()), false);
    private final Bridge.Answers answers = new Bridge.Answers();

    @Test
    public void desEncryptAnswersTheCiphertext() throws Exception {
        // A 24-character key and an 8-character IV, the sizes triple DES in CBC mode takes.
        module.desEncrypt("政务 hello", "0123456789abcdefghijklmn", "12345678", answers);
        assertArrayEquals(new Object[]{"jaMIKruZ0R9cPHHo03anNg=="}, answers.next());
    }

    @Test
    public void aesEncryptAnswersCodeAndCiphertext() throws Exception {
        // A 16-character key, the size AES-128 takes.
        module.aesEncrypt("政务 hello", "abcdef0123456789", answers);
        assertArrayEquals(new Object[]{JavaOnlyMap.of("code", "112201"), "nEWS1wabT9hC4yM8Uk4fxA=="}, answers.next());
    }

    @Test
    public void aKeyTheCipherRefusesGivesAnEmptyOrFailureAnswer() throws Exception {
        // A 5-character key fits neither cipher.
        module.desEncrypt("text", "12345", "12345678", answers);
        assertArrayEquals(new Object[]{}, answers.next());
        module.aesEncrypt("text", "12345", answers);
        assertArrayEquals(new Object[]{JavaOnlyMap.of("code", "112102")}, answers.next());
    }
}
