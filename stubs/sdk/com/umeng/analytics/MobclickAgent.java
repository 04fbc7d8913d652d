// Stand-in for Umeng analytics (not available here): logs each event.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Only logs; Umeng's agent records and uploads events.
 */
public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i("MobclickAgent", eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Log.i("MobclickAgent", eventId + " " + map + " " + value);
    }
}
