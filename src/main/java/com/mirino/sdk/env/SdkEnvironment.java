/*
 * setup must run before resolve has any effect; until it runs, or while the property is empty,
 * every URL passes through unchanged.
 */
package com.mirino.sdk.env;

import android.text.TextUtils;

/**
 * The server setting: when the system property bssdk.server names an origin (for example
 * http://127.0.0.1:8089), every request the SDK makes goes there, its path and query kept.
 */
public final class SdkEnvironment {
    private static String server;

    private SdkEnvironment() {
    }

    public static void setup() {
        server = System.getProperty("bssdk.server");
    }

    public static String resolve(String url) {
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        int pathStart = url.indexOf('/', hostStart < 0 ? 0 : hostStart + 3);
        String origin = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return origin + (pathStart < 0 ? "/" : url.substring(pathStart));
    }
}
