/*
 * Exposes two encryption calls to JavaScript as a React Native native module registered under the
 * name "C2CryptoModule". Each call passes its input to a helper encoder and answers through the
 * JavaScript callback instead of a promise.
 */
package com.meltano.c2.mobile.modules.crypto;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class CryptoModule extends ReactContextBaseJavaModule {
  private ReactApplicationContext mContext;
  public static final String REACT_CLASS = "C2CryptoModule";

  @Override
  public String getName() {
    // JavaScript finds this module by this returned name, so changing REACT_CLASS changes the name
    // that scripts must use.
    return REACT_CLASS;
  }

  public CryptoModule(ReactApplicationContext reactContext) {
    super(reactContext);
    mContext = reactContext;
  }

  /**
   * On success the callback gets the encoded string as its only argument. On any exception it is
   * invoked with no arguments, so the caller must treat a missing first argument as failure.
   */
  @ReactMethod
  public void desEncrypt(String string, String key, String iv, Callback callback) {
    try{
      String str = Des3Util.encode(string, key, iv);
      callback.invoke(str);
    }catch (Exception e){
      Log.v(REACT_CLASS, "加密失败");
      callback.invoke();
    }
  }

  /**
   * Both outcomes pass a map with a "code" entry as the first callback argument. "112201" comes
   * with the encoded string as the second argument, and "112102" comes alone after an exception.
   */
  @ReactMethod
  public void aesEncrypt(String string, String key, Callback callback) {
    try{
      String str = AesUtil.encode(string, key);
      WritableMap eventsMap =  Arguments.createMap();
      eventsMap.putString("code", "112201");
      callback.invoke(eventsMap, str);
    }catch (Exception e){
      Log.v(REACT_CLASS, "加密失败");
      WritableMap eventsMap =  Arguments.createMap();
      eventsMap.putString("code", "112102");
      callback.invoke(eventsMap);
    }
  }
}
