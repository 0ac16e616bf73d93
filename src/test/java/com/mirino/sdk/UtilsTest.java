/*
 * Exercises two utility helpers under Robolectric. GsonUtils.parseList turns a JSON array into a
 * list of maps, and Md5Utils.md5OfFile hashes the bytes of a temporary file into hex text.
 */
package com.mirino.sdk;

import com.mirino.sdk.utils.GsonUtils;
import com.mirino.sdk.utils.Md5Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listKeepsNestedObjectsAndSpaces() {
        // The array holds a nested object and a newline and space between its elements, so parsing
        // must tolerate whitespace and keep the inner object as a map.
        List<Map> list = GsonUtils.parseList("[{\"name\":\"Star pack\",\"item\":{\"id\":1}},\n {\"name\":\"b\"}]", Map.class);
        assertEquals(2, list.size());
        assertEquals("Star pack", list.get(0).get("name"));
        // The nested id comes back as a Double, so the expectation is 1.0; an Integer 1 would not
        // be equal to it.
        assertEquals(1.0, ((Map) list.get(0).get("item")).get("id"));
        assertEquals("b", list.get(1).get("name"));
    }

    @Test
    public void fileHashKeepsItsLeadingZero() throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), "x15".getBytes("UTF-8"));
        // The expected digest begins with a zero digit, so a hex conversion that dropped leading
        // zeros would give 31 characters and fail here.
        assertEquals("0e39f3f6373d84e769136923b2a7cef5", Md5Utils.md5OfFile(file));
    }
}
