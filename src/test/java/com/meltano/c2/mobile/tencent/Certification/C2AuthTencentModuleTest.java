/*
 * Tests C2AuthTencentModule.start. The module builds an AuthConfig from the request map and the
 * appId and secretKey given to initService, hands it to AuthSDKApi.startMainPage, and answers once
 * with a code map and a result. AuthSDKApi's static fields record the config it received and
 * decide the reported identity status, so setUp resets them for each test. The host activity is
 * resumed first so that the module has a current activity to pass on.
 */
package com.meltano.c2.mobile.tencent.Certification;

import android.app.Activity;
import android.util.Base64;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NoSuchKeyException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.meltano.c2.mobile.Bridge;
import com.meltano.c2.mobile.tencent.Certification.module.C2AuthTencentModule;
import com.meltano.c2.mobile.tencent.Certification.module.C2AuthTencentPackage;
import com.tencent.authsdk.AuthConfig;
import com.tencent.authsdk.AuthSDKApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class C2AuthTencentModuleTest {
    private final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    private final Bridge.Answers answers = new Bridge.Answers();
    private C2AuthTencentModule module;

    /**
     * Like the bridge's own maps, a missing key throws.
     */
    private static JavaOnlyMap bridgeMap(Object... keysAndValues) {
        // Only getString is overridden; every other getter keeps JavaOnlyMap's behaviour. This
        // means a test fails on any getString call for a key the request leaves out, unless the
        // code checks hasKey first.
        JavaOnlyMap map = new JavaOnlyMap() {
            @Override
            public String getString(String name) {
                if (!hasKey(name)) {
                    throw new NoSuchKeyException(name);
                }
                return super.getString(name);
            }
        };
        // The pairs are copied into the throwing subclass, because JavaOnlyMap.of would return a
        // plain map.
        map.merge(JavaOnlyMap.of(keysAndValues));
        return map;
    }

    @Before
    public void setUp() {
        // onHostResume makes this activity the context's current activity, which start needs for
        // startMainPage.
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        module = (C2AuthTencentModule) new C2AuthTencentPackage().createNativeModules(context).get(0);
        // Every test starts from appId "app-7" and secret "s3cret"; the first test checks that
        // these reach the config.
        module.initService(bridgeMap("appId", "app-7", "secretKey", "s3cret"));
        // These statics outlive a test, so a leftover config or true status would leak into the
        // next one.
        AuthSDKApi.lastConfig = null;
        AuthSDKApi.identityStatus = false;
    }

    /**
     * Every answer has the same code map first; second comes a result whose data.token is the
     * token AuthSDKApi generated and whose errorcode comes from the identity status (false gives
     * 1, true gives 0 in these tests).
     */
    private void assertAnswer(int errorcode) throws Exception {
        Object[] answer = answers.next();
        assertEquals(JavaOnlyMap.of("code", "115301"), answer[0]);
        ReadableMap result = (ReadableMap) answer[1];
        assertNotNull(result.getMap("data").getString("token"));
        assertEquals(errorcode, result.getInt("errorcode"));
    }

    @Test
    public void aCheckWithoutSignatureIsSignedWithTheSecretKey() throws Exception {
        module.start(bridgeMap("type", "AuthTypeWithIDCardInfo"), answers);
        AuthConfig config = AuthSDKApi.lastConfig;
        assertEquals("https://iauth-sandbox.wecity.qq.com/new/cgi-bin/ app-7", config.host + " " + config.appId);
        // The generated signature decodes to a 20-byte HMAC-SHA1 followed by the text it signs.
        byte[] signature = Base64.decode(config.signature, Base64.DEFAULT);
        // Everything after the first 20 bytes is the signed plain text.
        byte[] plain = Arrays.copyOfRange(signature, 20, signature.length);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("s3cret".getBytes(), "HmacSHA1"));
        // Checks the MAC by recomputing HMAC-SHA1 of the plain text with the secret key and
        // comparing it with the leading 20 bytes.
        assertArrayEquals(mac.doFinal(plain), Arrays.copyOf(signature, 20));
        // The plain text names the app but does not contain the secret itself.
        assertTrue(new String(plain).contains("app-7") && !new String(plain).contains("s3cret"));
        assertAnswer(1);
    }

    @Test
    public void aGivenSignatureIsUsedAndATrueStatusAnswersZero() throws Exception {
        AuthSDKApi.identityStatus = true;
        module.start(bridgeMap("type", "AuthTypeOcrAll", "signature", "given"), answers);
        // A signature given in the request is passed through unchanged and none is computed.
        assertEquals("given", AuthSDKApi.lastConfig.signature);
        assertAnswer(0);
    }

    @Test
    public void aSecondVerificationPassesNameIdCardAndToken() throws Exception {
        module.start(bridgeMap("type", "AuthSecondVerification", "signature", "given", "username", "张三",
                "idCard", "110101199001011234", "token", "tok-1"), answers);
        AuthConfig config = AuthSDKApi.lastConfig;
        // The request keys username, idCard and token land in the config's name, idcard and pickey
        // respectively.
        assertEquals("张三 110101199001011234 tok-1", config.name + " " + config.idcard + " " + config.pickey);
        // This type alone sets secondary to true.
        assertTrue(config.secondary);
        assertAnswer(1);
    }

    @Test
    public void anUnknownTypeStartsNothing() {
        module.start(bridgeMap("type", "AuthTypeFace"), answers);
        assertNull(AuthSDKApi.lastConfig);
        // For a type start doesn't handle, no config reaches the SDK and no answer is queued at
        // all.
        assertTrue(answers.queue.isEmpty());
    }
}
