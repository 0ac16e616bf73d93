/*
 * Stores and reads the signed-in user's token, guid and name as three string entries through
 * SharedPrefUtils, each under its own fixed key.
 */
package com.mirino.sdk.utils;

public class AccountUtils {

    public static void saveUserInfo(String token, String guid, String name) {
        SharedPrefUtils.putString("bs_token", token);
        SharedPrefUtils.putString("bs_guid", guid);
        SharedPrefUtils.putString("bs_uname", name);
    }

    public static String getGuid() {
        return SharedPrefUtils.getString("bs_guid");
    }

    public static String getToken() {
        return SharedPrefUtils.getString("bs_token");
    }

    public static String getUserName() {
        return SharedPrefUtils.getString("bs_uname");
    }

    /**
     * Writes empty strings instead of removing the keys, and getString also returns "" for a
     * missing key, so a cleared account reads the same as one never saved.
     */
    public static void clearUserInfo() {
        SharedPrefUtils.putString("bs_token", "");
        SharedPrefUtils.putString("bs_guid", "");
        SharedPrefUtils.putString("bs_uname", "");
    }
}
