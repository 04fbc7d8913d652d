/*
 * Stores Boolean and Integer values in one private preferences file named repmmath. The type of
 * the value, or of the default, picks which typed accessor is used.
 */
package com.valrira.repmmath.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("repmmath", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any value that is not a Boolean must be an Integer, or this cast throws
            // ClassCastException.
            editor.putInt(key, (Integer) value);
        }
        // apply writes to disk later, but reads in this process see the new value at once.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return prefs(context).getBoolean(key, (Boolean) defaultValue);
        }
        return prefs(context).getInt(key, (Integer) defaultValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
