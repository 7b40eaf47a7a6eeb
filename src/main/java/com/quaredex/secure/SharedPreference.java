/*
 * Reads the userid and name strings from the private PREFS preferences file; each getter returns
 * null when its key has never been written.
 */
package com.quaredex.secure;

import android.content.Context;

public class SharedPreference {

    public static final String PREFS_NAME = "PREFS";

    private String getValue(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public String getValueuserid(Context context) {
        return getValue(context, "userid");
    }

    public String getValuename(Context context) {
        return getValue(context, "name");
    }
}
