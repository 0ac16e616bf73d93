/*
 * Derives a device identifier as the uppercase MD5 of the telephony device id when
 * READ_PHONE_STATE is granted, or of ANDROID_ID otherwise. When neither value is usable it falls
 * back to a random 16-character string. hasPermission checks grants for the app's own package.
 */
package com.mirino.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.SecureRandom;

public class DeviceUtils {
    public static boolean hasPermission(Context $context, String $permission) {
        PackageManager pk = $context.getPackageManager();
        int result = pk.checkPermission($permission, $context.getPackageName());
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        // Without the permission, ANDROID_ID is hashed straight away, with none of the empty or
        // "0" checks that the granted path makes.
        if (!hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
            LogUtils.error("lost permissioin", "lost==>" + android.Manifest.permission.READ_PHONE_STATE);
            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return Md5Utils.md5(android_id).toUpperCase();
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String deviceId = tm.getDeviceId();
        // Both an empty id and the literal "0" count as missing and are replaced by ANDROID_ID.
        if (TextUtils.isEmpty(deviceId) || TextUtils.equals("0", deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            LogUtils.error("AppUtils", "deviceId:" + deviceId);

            return Md5Utils.md5(deviceId).toUpperCase();
        } else {
            LogUtils.error("AppUtils", "deviceId is null");
            // A random id differs on every call, so the result is stable only when a real id was
            // found.
            return randomString(16);
        }

    }

    /**
     * nextInt(36) covers every index of the 36-character alphabet; the final uppercase turns the
     * output into digits and A to Z.
     */
    private static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        SecureRandom rand = new SecureRandom();
        String chars = "0123456789abcdefghijklmnopqrstuvwxyz";
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(rand.nextInt(36)));
        }
        return sb.toString().toUpperCase();
    }
}
