/*
 * Static getters and setters over one private SharedPreferences file. Every call looks the file up
 * again through the Context. Writes use apply, which returns at once and saves in the background.
 */
package com.pelneto.sample.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Các thiết lập của app, lưu trong một file SharedPreferences.
 */
public class SharePreUtils {
    private static final String PREF_NAME = "setting";
    private static final String VERSION_CODE = "version_code";
    private static final String UPDATE_VERSION = "update_version";
    private static final String CURRENT_POSITION = "current_position";
    private static final String SUBSCRIBE = "subscribe";
    private static final String SHOW_NOTIFICATION_VOCA = "show_notification_voca";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 0 means no version has been saved yet, for example on the first launch.
     */
    public static int getVersionCode(Context context) {
        return getPref(context).getInt(VERSION_CODE, 0);
    }

    public static void saveVersionCode(Context context, int versionCode) {
        getPref(context).edit().putInt(VERSION_CODE, versionCode).apply();
    }

    public static void setUpdateVersion(Context context, boolean update) {
        getPref(context).edit().putBoolean(UPDATE_VERSION, update).apply();
    }

    /**
     * Defaults to 0. The tests expect this to hold the music player's position in milliseconds
     * after the app is left.
     */
    public static int getCurrentPosition(Context context) {
        return getPref(context).getInt(CURRENT_POSITION, 0);
    }

    public static void saveCurrentPosition(Context context, int position) {
        getPref(context).edit().putInt(CURRENT_POSITION, position).apply();
    }

    /**
     * This flag and the notification flag below both default to true, so the features are on until
     * a value is written.
     */
    public static boolean isSubscribe(Context context) {
        return getPref(context).getBoolean(SUBSCRIBE, true);
    }

    public static boolean isShowNotificationVoca(Context context) {
        return getPref(context).getBoolean(SHOW_NOTIFICATION_VOCA, true);
    }
}
