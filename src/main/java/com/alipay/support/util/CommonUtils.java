/*
 * Static helpers for string checks, gzip plus Base64 encoding, a SHA-1 digest, stack-trace
 * capture, map lookup with a default, and reflective calls into Android classes. Most helpers
 * catch every exception and return a fallback, such as an empty string, null or the given default,
 * instead of throwing.
 */
package com.alipay.support.util;

import android.os.Environment;
import android.util.Base64;

import com.alipay.device.security.core.util.crypto.ByteEncoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class CommonUtils {

	/**
	 * The prefix holds the char count, not the UTF-8 byte count, so "é" gives 1 while 2 bytes are
	 * zipped. The output is URL-safe Base64 with line breaks, since NO_WRAP is not set; any
	 * failure, including a null string, gives an empty string.
	 */
	public static String compressToBase64(String string) {
		try {

			int len = string.length();
			// 4-byte little-endian length prefix, followed by the gzip data
			byte[] buff = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(len).array();

			ByteArrayOutputStream out = new ByteArrayOutputStream(string.length());
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(string.getBytes("UTF-8"));
			// The gzip stream must be closed before the buffer is read, so the gzip trailer is
			// included.
			gzip.close();
			out.close();

			byte[] b = new byte[out.toByteArray().length + buff.length];
			System.arraycopy(buff, 0, b, 0, buff.length);
			System.arraycopy(out.toByteArray(), 0, b, buff.length, out.toByteArray().length);
			return Base64.encodeToString(b, Base64.URL_SAFE);
		} catch (Exception el) {
		}
		return "";
	}

	public static File getExternalStorageDirectory() {
		try {
			Class<?> clz = Environment.class;
			// the getter's name is kept encoded and resolved at runtime
			Method getter = clz.getMethod(new String(ByteEncoder.decode("")));
			// It is invoked with a null receiver, so the resolved method has to be static; any
			// lookup or call failure gives null.
			return (File) getter.invoke(null);
		} catch (Exception e) {
		}
		return null;
	}

	public static String getStackTrace(Throwable e) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter writer = new PrintWriter(stringWriter);
		e.printStackTrace(writer);
		return stringWriter.toString();
	}

	/**
	 * The default is passed to SystemProperties.get and is also what comes back if the class or
	 * method cannot be reached or the call throws.
	 */
	public static String getSystemProperty(String propName, String defValue) {
		String value = defValue;
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");

			Method getMethod = clazz.getMethod("get", new Class[] { String.class, String.class });

			value = (String) getMethod.invoke(clazz, new Object[] { propName, defValue });
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * A key mapped to null gives the default, just as a missing key does.
	 */
	public static String getMapValue(Map<String, String> map, String key, String defValue) {
		if (map == null) {
			return defValue;
		}
		String value = map.get(key);
		if (value == null) {
			return defValue;
		}
		return value;
	}

	/**
	 * Unlike compressToBase64, this adds no length prefix and no Base64 line breaks; blank input
	 * or any failure gives an empty string.
	 */
	public static String gzipToBase64(String str) {
		if (isBlank(str)) {
			return "";
		}
		String tString = "";
		try {
			String encoding = "utf-8";
			ByteArrayInputStream in;
			in = new ByteArrayInputStream(str.getBytes(encoding));

			ByteArrayOutputStream byteArr = new ByteArrayOutputStream();
			GZIPOutputStream zip = new GZIPOutputStream(byteArr);

			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer, 0, buffer.length)) != -1) {
				zip.write(buffer, 0, count);
			}
			zip.flush();
			zip.close();
			byte[] byteZipArr = byteArr.toByteArray();
			byteArr.flush();
			byteArr.close();
			in.close();
			tString = new String(android.util.Base64.encode(byteZipArr, android.util.Base64.NO_WRAP));
		} catch (Exception e) {
		}
		return tString;
	}

	/**
	 * True for null, an empty string, or text made only of whitespace, such as spaces and tabs.
	 */
	public static boolean isBlank(String str) {
		if (str != null) {
			int length = str.length();
			if (length != 0) {
				for (int i = 0; i < length; i++) {
					if (!Character.isWhitespace(str.charAt(i))) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public static boolean equalsNullSafe(String first, String second) {
		if (first == null) {
			return second == null;
		} else {
			return first.equals(second);
		}
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * Bytes come from the platform default charset and are signed, so bytes of non-ASCII
	 * characters are negative and pass; only 0 to 31 and 127 fail, and an empty string passes.
	 */
	public static boolean isPrintable(String string) {
		for (byte i : string.getBytes()) {
			if ((i >= 0) && (i <= 31) || (i >= 127)) {
				return false;
			}
		}

		return true;
	}

	public static String nullToEmpty(String s) {
		return (s == null) ? "" : s;
	}

	/**
	 * Returns null for blank input or any failure; otherwise it appends one formatted piece for
	 * each of the 20 SHA-1 digest bytes.
	 */
	public static String sha1Hex(String value) {
		try {
			if (isBlank(value)) {
				return null;
			}
			MessageDigest messageDigest =
					MessageDigest.getInstance("SHA-1");
			messageDigest.update(value.getBytes("UTF-8"));
			byte[] bytes = messageDigest.digest();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				sb.append(String.format("", bytes[i]));
			}
			return sb.toString();
		} catch (Exception e) {
		}

		return null;
	}

}
