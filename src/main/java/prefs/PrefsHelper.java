/*
 * Typed shortcuts over SpUtils in which an absent key reads as false or 0; boolean writes go
 * straight to SpUtils.
 */
package prefs;

import android.content.Context;

import com.valrira.repmmath.utils.SpUtils;

public class PrefsHelper {
    public static boolean getBoolean(Context context, String key) {
        return (Boolean) SpUtils.get(context, key, false);
    }

    public static int getInt(Context context, String key) {
        return (Integer) SpUtils.get(context, key, 0);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SpUtils.put(context, key, value);
    }
}
