/*
 * Package through which the React bridge gets a CryptoModule, created anew for each context the
 * bridge asks with.
 */
package com.meltano.c2.mobile.modules.crypto;

import com.meltano.c2.mobile.base.C2BasePackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * c2Crypto: exports CryptoModule.
 */
public class C2CryptoPackage extends C2BasePackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.<NativeModule>singletonList(new CryptoModule(reactContext));
  }
}
