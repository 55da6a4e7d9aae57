/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:common). The served AAR does not load
 * under Robolectric: its old class files fail verification once instrumented ("VerifyError: Expecting
 * a stackmap frame") at BaseActivity.onResume. Its reports would go to Umeng's server, which can't be
 * had here, so this keeps the events it is given, to show what the app reported.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** Each reported event as "eventId:label" (a map label as its toString()). */
    public static final List<String> events = new ArrayList<>();
    /** Page durations are not kept. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + ":" + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        events.add(eventId + ":" + map);
    }
}
