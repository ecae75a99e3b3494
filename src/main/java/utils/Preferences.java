/*
 * Static helpers read and write one private SharedPreferences file named after the app's package,
 * with fixed defaults for missing keys.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and play positions, in one SharedPreferences file.
 */
public class Preferences {

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string.
        return get(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0, so a stored 0 cannot be told apart from an unset key.
        return get(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }
}
