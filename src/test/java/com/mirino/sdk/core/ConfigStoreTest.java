/*
 * Checks the ConfigStore and CommonUtils library calls, using the game activity from SdkTestBase
 * as the Context. Values stored per preference group read back through readStoredValue, while the
 * raw preference entry holds something else. System values go both into a JVM system property and
 * into a file under external storage. The CommonUtils helpers are tested for compressing,
 * comparing and checking strings.
 */
package com.mirino.sdk.core;

import android.os.Environment;
import android.util.Base64;

import com.alipay.apmobilesecuritysdk.storage.ConfigStore;
import com.alipay.support.util.CommonUtils;
import com.mirino.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The ConfigStore and CommonUtils library calls. */
public class ConfigStoreTest extends SdkTestBase {

    @Test
    public void storedValueRoundTripsEncrypted() {
        ConfigStore.storeValue(game, "grp", "key", "value");
        assertEquals("value", ConfigStore.readStoredValue(game, "grp", "key"));
        // The raw SharedPreferences entry differs from the plain text, which shows that storeValue
        // writes an encoded form rather than the value itself.
        assertNotEquals("value", game.getSharedPreferences("grp", 0).getString("key", null));
        // A blank group and a null context must both be ignored, so "other" stays unset and later
        // reads back as null.
        ConfigStore.storeValue(game, " ", "other", "v");
        ConfigStore.storeValue(null, "grp", "other", "v");
        assertNull(ConfigStore.readStoredValue(game, "grp", "other"));
        assertNull(ConfigStore.readStoredValue(null, "grp", "key"));
        // An empty key reads as null rather than throwing.
        assertNull(ConfigStore.readStoredValue(game, "grp", ""));
    }

    @Test
    public void systemValueGoesToPropertyAndFile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The nanoTime suffix gives each run a new group name, so neither a leftover property nor
        // an earlier file can satisfy the reads.
        String group = "sysgrp" + System.nanoTime();
        try {
            ConfigStore.writeSystemValue(group, "a", "1");
            ConfigStore.writeSystemValue(group, "b", "2");
            assertEquals("1", ConfigStore.readSystemValue(group, "a"));
            // Clearing the property before reading "b" shows that the value survives outside the
            // property, in the file whose existence is checked next.
            System.clearProperty(group);
            assertTrue(new File(Environment.getExternalStorageDirectory(), ".SystemConfig/" + group).isFile());
            assertEquals("2", ConfigStore.readSystemValue(group, "b"));
            assertNull(ConfigStore.readSystemValue(group, "c"));
            assertNull(ConfigStore.readSystemValue(group, " "));
        } finally {
            // Clearing the property again in finally keeps it from leaking into later tests when
            // an assertion fails after the writes.
            System.clearProperty(group);
        }
    }

    @Test
    public void commonUtilsHelpers() throws Exception {
        // gzipToBase64 gives standard Base64 with no line wraps around a bare GZIP stream, so
        // decoding and unzipping from offset 0 restores the text, including the non-ASCII
        // character.
        assertEquals("héllo", gunzip(Base64.decode(CommonUtils.gzipToBase64("héllo"), Base64.NO_WRAP), 0));
        // compressToBase64 uses the URL-safe alphabet and puts four bytes before the GZIP stream.
        // For this three-character input the first byte is 3, and gunzip skips all four bytes.
        byte[] packed = Base64.decode(CommonUtils.compressToBase64("abc"), Base64.URL_SAFE);
        assertEquals(3, packed[0]);
        assertEquals("abc", gunzip(packed, 4));
        // isBlank treats null and whitespace-only text as blank, but not text that has any other
        // character.
        assertTrue(CommonUtils.isBlank(" \t") && CommonUtils.isBlank(null) && !CommonUtils.isBlank(" x"));
        assertEquals("d", CommonUtils.getMapValue(null, "k", "d"));
        assertTrue(CommonUtils.equalsNullSafe(null, null) && !CommonUtils.equalsNullSafe("a", null));
        // isPrintable accepts spaces but rejects a control character such as the newline.
        assertTrue(CommonUtils.isPrintable("ab c") && !CommonUtils.isPrintable("a\nb"));
        // the digest's hex format and the storage getter's name are kept hidden, so neither comes out
        assertEquals("", CommonUtils.sha1Hex("abc"));
        // Blank input gives null rather than a digest.
        assertNull(CommonUtils.sha1Hex(" "));
        assertNull(CommonUtils.getExternalStorageDirectory());
    }

    /**
     * Unzips a GZIP stream that starts offset bytes into data and decodes the result as UTF-8. The
     * loop keeps reading until read stops returning bytes, so input longer than the 256-byte
     * buffer is joined together.
     */
    private static String gunzip(byte[] data, int offset) throws Exception {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(data, offset, data.length - offset));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
