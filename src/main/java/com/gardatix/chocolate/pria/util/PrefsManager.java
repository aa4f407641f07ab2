/*
 * Wraps one private SharedPreferences file named "pria" behind a lazily created single instance,
 * with typed read and write helpers that other utilities call with string keys.
 */
package com.gardatix.chocolate.pria.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

    private static PrefsManager instance = null;
    private SharedPreferences preferences;

    private PrefsManager(Context context) {
        preferences = context.getSharedPreferences("pria", Context.MODE_PRIVATE);
    }

    /**
     * Only the context passed on the first call is used to open the file; later calls return that
     * same instance and ignore their argument.
     */
    public static PrefsManager getInstance(Context context) {
        if (null == instance) {
            instance = new PrefsManager(context);
        }
        return instance;
    }

    /**
     * A key that was never saved reads as null here; readInt gives 0 and readBoolean gives false
     * instead.
     */
    public String readString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after this call already sees the new value.
     */
    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void saveBoolean(String key, Boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int readInt(String key) {
        return preferences.getInt(key, 0);
    }

    public Boolean readBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
