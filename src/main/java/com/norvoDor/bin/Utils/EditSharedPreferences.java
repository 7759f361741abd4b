/*
 * Static typed read and write helpers over one private preferences file, opened again on every
 * call through the static context. That context must be set before any call. Login state comes
 * from the stored user id, and VIP is a plain boolean. Writes use apply, so they are in memory at
 * once and reach disk asynchronously.
 */
package com.norvoDor.bin.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's configuration, kept in the private preferences file "config".
 */
public class EditSharedPreferences {
    /** Set by the Application. */
    public static Context context;

    /**
     * Every helper goes through here, so a context that was never set makes each of them throw a
     * NullPointerException.
     */
    private static SharedPreferences config() {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean readBooleanFromConfig(String key, boolean defValue) {
        return config().getBoolean(key, defValue);
    }

    public static void writeBooleanToConfig(String key, boolean value) {
        config().edit().putBoolean(key, value).apply();
    }

    public static String readStringFromConfig(String key, String defValue) {
        return config().getString(key, defValue);
    }

    public static void writeStringToConfig(String key, String value) {
        config().edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as 0.
     */
    public static int readIntFromConfig(String key) {
        return readIntFromConfig(key, 0);
    }

    public static int readIntFromConfig(String key, int defValue) {
        return config().getInt(key, defValue);
    }

    public static void writeIntToConfig(String key, int value) {
        config().edit().putInt(key, value).apply();
    }

    /**
     * Logged in means a non-empty stored "UserId". With no id stored, the default "" makes this
     * false.
     */
    public static boolean isLogin() {
        return !getUserId().isEmpty();
    }

    public static boolean getVip() {
        return readBooleanFromConfig("VIP", false);
    }

    /**
     * Returns the same value as getVip.
     */
    public static boolean getVipStatus() {
        return getVip();
    }

    public static void setVip(boolean vip) {
        writeBooleanToConfig("VIP", vip);
    }

    public static String getUserId() {
        return readStringFromConfig("UserId", "");
    }

    public static void setUserId(String id) {
        writeStringToConfig("UserId", id);
    }

    public static String getUserName() {
        return readStringFromConfig("UserName", "");
    }

    public static void setUserName(String name) {
        writeStringToConfig("UserName", name);
    }

    public static void setUserImg(String img) {
        writeStringToConfig("UserImg", img);
    }

    public static void setLoginPlatform(String platform) {
        writeStringToConfig("LoginPlatform", platform);
    }

    /** Logs out: the user's fields and the VIP flag go. */
    public static void clearUserData() {
        // One editor removes the four user keys and sets VIP to false rather than removing it, so
        // a single apply commits them together. getVip reads false in either case.
        config().edit().remove("UserId").remove("UserName").remove("UserImg").remove("LoginPlatform")
                .putBoolean("VIP", false).apply();
    }
}
