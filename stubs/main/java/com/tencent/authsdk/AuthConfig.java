package com.tencent.authsdk;

/**
 * Stand-in for Tencent's identity SDK (see AuthSDKApi): the settings of one identity check.
 */
public class AuthConfig {
    public String host;
    public String appId;
    public String packageName;
    public String signature;
    public String idcard;
    public String name;
    public String pickey;
    public boolean secondary;

    public static class Builder {
        private final AuthConfig config = new AuthConfig();

        public Builder(String host, String appId, String packageName) {
            config.host = host;
            config.appId = appId;
            config.packageName = packageName;
        }

        public Builder signature(String signature) {
            config.signature = signature;
            return this;
        }

        public Builder idcard(String idcard) {
            config.idcard = idcard;
            return this;
        }

        public Builder name(String name) {
            config.name = name;
            return this;
        }

        public Builder pickey(String pickey) {
            config.pickey = pickey;
            return this;
        }

        public Builder secondary(boolean secondary) {
            config.secondary = secondary;
            return this;
        }

        public AuthConfig build() {
            return config;
        }
    }
}
