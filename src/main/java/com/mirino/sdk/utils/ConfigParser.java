/*
 * Loads SDK settings from the BSSDKConfig.xml asset into a map keyed by element name, with each
 * element's attributes as the value. It also copies the first line of a META-INF entry inside the
 * installed APK into SdkConstants.REGION. A single shared instance comes from getInstance, and
 * init must run before getAppId, which reads the AppId attribute of the CPAppId element from that
 * map.
 */
package com.mirino.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.mirino.sdk.SdkConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ConfigParser {

    private static String TAG = "BSSDKXmlPullParser";

    /**
     * volatile is required by the double-checked locking in getInstance, so that another thread
     * never sees a partly built instance.
     */
    private static volatile ConfigParser instance = null;

    public static ConfigParser getInstance() {
        if (instance == null) {
            synchronized (ConfigParser.class) {
                if (instance == null) {
                    instance = new ConfigParser();
                }
            }
        }
        return instance;
    }

    // <element, attr>
    public HashMap<String, HashMap<String, String>> configMap = new HashMap();
    private Context context;

    private HashMap<String, HashMap<String, String>> getConfigMap() {
        if (configMap == null) {
            parseConfig(context);
        }
        return configMap;
    }

    public void init(Context context) {
        parseConfig(context);
        readMetaInfo(context);
    }

    /**
     * Returns "" when there is no CPAppId element, because the null map throws inside the try and
     * the catch swallows it. Returns null when the element exists but has no AppId attribute.
     */
    public String getAppId() {
        String appid = "";
        try {
            HashMap<String, String> appIdMap = this.getConfigMap().get("CPAppId");
            appid = appIdMap.get("AppId");
        } catch (Exception ex) {

        }
        return appid;
    }

    private void parseConfig(Context context) {
        this.context = context;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            InputStream reader = null;
            try {
                reader = context.getAssets().open("BSSDKConfig.xml");
            } catch (Throwable ex) {
                LogUtils.error(TAG, ex.toString());
            }
            parser.setInput(reader, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // Only start tags are recorded; text content and end tags are skipped.
                    case XmlPullParser.START_TAG:
                        String elemTag = parser.getName();
                        HashMap<String, String> attrMap = new HashMap();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            attrMap.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        // Entries are keyed by element name alone, so a repeated element replaces
                        // the earlier one's attributes and the last occurrence wins. An element
                        // with no attributes stores an empty map.
                        configMap.put(elemTag, attrMap);
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            reader.close();
        } catch (Throwable e) {
            LogUtils.logException(e);
        }
    }

    // Reads the first line of META-INF/bluestacks from the installed APK
    private void readMetaInfo(Context context) {
        ZipFile zip = null;
        try {
            final ApplicationInfo appinfo = context.getApplicationInfo();
            String sourceDir = appinfo.sourceDir;
            zip = new ZipFile(sourceDir);
            ZipEntry entry = zip.getEntry("META-INF/bluestacks");
            if (entry == null) {
                return;
            }
            // getSize returns -1 when the size is unknown, so an entry of unknown size is skipped
            // just like an empty one.
            if (entry.getSize() > 0) {
                BufferedReader br = new BufferedReader(new InputStreamReader(zip.getInputStream(entry)));
                // Only the first line is used, trimmed, so " x1 " becomes "x1". REGION stays
                // unchanged when the entry has no line at all.
                String metaData = br.readLine();
                if (metaData != null) {
                    SdkConstants.REGION = metaData.trim();
                }
                br.close();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            try {
                if (zip != null) {
                    zip.close();
                }
            } catch (IOException e) {
                LogUtils.logException(e);
            }
        }
    }
}
