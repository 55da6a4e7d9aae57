/*
 * Stand-in for Umeng's online configuration (com.umeng.umsdk:abtest). The served AAR needs Umeng's
 * common AAR, which does not load under Robolectric (see MobclickAgent), and it takes its values only
 * from Umeng's server, which can't be had here. This keeps the values that server would send: none
 * until something sets them, so getConfigValue answers null and the app uses its built-in values.
 */
package com.umeng.cconfig;

import java.util.HashMap;
import java.util.Map;

public class UMRemoteConfig {
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();
    private final Map<String, String> values = new HashMap<>();

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigValue(String key) {
        return values.get(key);
    }

    /** The values as the server would deliver them; null removes one. */
    public void setConfigValue(String key, String value) {
        if (value == null) values.remove(key); else values.put(key, value);
    }
}
