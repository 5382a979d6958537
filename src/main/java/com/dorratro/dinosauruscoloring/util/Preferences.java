/*
 * Wraps one private SharedPreferences file in typed getters and setters; getters return defaults
 * for keys never written, and setters save with apply.
 */
package com.dorratro.dinosauruscoloring.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: handedness of the colour bar, how many pictures were opened and
 * whether the app was rated.
 */
public class Preferences {

    private static final String PREF_NAME = "PREFERENCES_NAME_SETTINGS";
    private static final String PREF_RIGHT_HANDED = "PREF_RIGHT_HANDED";
    private static final String PREF_OPENED_PICTURE = "PREF_OPENED_PICTURE";
    private static final String PREF_RATED = "PREF_RATED";

    private SharedPreferences mPreferences;

    public Preferences(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getRightHanded() {
        // Defaults to true, so the bar is right-handed until the user changes it.
        return mPreferences.getBoolean(PREF_RIGHT_HANDED, true);
    }

    public void setRightHanded(boolean rightHanded) {
        mPreferences.edit().putBoolean(PREF_RIGHT_HANDED, rightHanded).apply();
    }

    public long getOpenedPicture() {
        // Returns 0 before the first setOpenedPicture.
        return mPreferences.getLong(PREF_OPENED_PICTURE, 0);
    }

    public void setOpenedPicture(long openedPicture) {
        // apply() updates memory at once, so the next getter sees the value, while the disk write
        // runs asynchronously.
        mPreferences.edit().putLong(PREF_OPENED_PICTURE, openedPicture).apply();
    }

    public boolean isRated() {
        return mPreferences.getBoolean(PREF_RATED, false);
    }

    public void setRated(boolean rated) {
        mPreferences.edit().putBoolean(PREF_RATED, rated).apply();
    }
}
