/*
 * Keeps small string values encrypted with CipherUtil.getKey() in two places: a per-context
 * SecureStorage group, used by readStoredValue and storeValue, and a JSON object per group, used
 * by the system-value methods. writeSystemValue publishes that JSON as a system property and as a
 * file under .SystemConfig on external storage, and readSystemValue parses whatever
 * FileReader2.read returns for the group. Each group's JSON maps keys to encrypted strings, so one
 * group holds many keys. Both system-value methods lock on the class, so one thread's
 * read-modify-write of a group is not interleaved with another's. Failures are swallowed: reads
 * give null and writes do nothing.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;
import android.os.Environment;

import com.alipay.device.security.core.store.FileReader2;
import com.alipay.device.security.core.store.SecureStorage;
import com.alipay.device.security.core.store.StorageChecker;
import com.alipay.device.security.core.util.crypto.CipherUtil;

import static com.alipay.support.util.CommonUtils.isBlank;
import static com.alipay.support.util.CommonUtils.isNotBlank;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigStore {
	/**
	 * Returns null for a null context, a blank group or key, a missing or blank stored value, or
	 * any failure while reading or decrypting; otherwise it returns the decrypted text.
	 */
	public static String readStoredValue(Context context, String groupName, String key) {
		if ((context != null) && (!isBlank(groupName)) && (!isBlank(key))) {
			try {
				String encrypted = SecureStorage.read(context, groupName, key, "");
				if (isBlank(encrypted)) {
					return null;
				}
				return CipherUtil.decrypt(CipherUtil.getKey(), encrypted);
			} catch (Throwable e) {
				return null;
			}
		}
		return null;
	}

	public static String readSystemValue(String groupName, String name) {
		synchronized (ConfigStore.class) {
			if ((isBlank(groupName)) || (isBlank(name))) {
				return null;
			}
			try {
				// If FileReader2 gives blank text for the group, control skips the parse and falls
				// through to the final null.
				String valueString = FileReader2.read(groupName);
				if (!isBlank(valueString)) {
					JSONObject valueObj = new JSONObject(valueString);
					// getString throws for a missing key, and the catch below turns that into
					// null.
					String encrypted = valueObj.getString(name);
					if (isBlank(encrypted)) {
						return null;
					}
					return CipherUtil.decrypt(CipherUtil.getKey(), encrypted);
				}
			} catch (Throwable e) {
				return null;
			}
			
		}
		return null;
	}

	public static void storeValue(Context context, String groupName, String key, String value) {
		if (isBlank(groupName)) {
			return;
		}
		if (isBlank(key)) {
			return;
		}
		if (null == context) {
			return;
		}
		try {
			// The value is encrypted even when it is null or blank, and only this one key goes
			// into the map; if encryption fails, nothing is written.
			String encrypted = CipherUtil.encrypt(CipherUtil.getKey(), value);
			Map<String, String> values = new HashMap<String, String>();
			values.put(key, encrypted);
			SecureStorage.write(context, groupName, values);
		} catch (Throwable e) {
		}
	}

	public static void writeSystemValue(String groupName, String key, String value) {
		synchronized (ConfigStore.class) {
			if ((isBlank(groupName)) || (isBlank(key)))
				return;
			try {
				String valueString = FileReader2.read(groupName);

				// Other keys already in the group are kept and only this key is replaced; stored
				// text that will not parse is dropped for an empty object, so its earlier keys are
				// lost.
				JSONObject valueObj = new JSONObject();
				if (isNotBlank(valueString)) {
					try {
						valueObj = new JSONObject(valueString);
					} catch (Exception e) {
						valueObj = new JSONObject();
					}
				}
				String encrypted = CipherUtil.encrypt(CipherUtil.getKey(), value);

				valueObj.put(key, encrypted);

				valueString = valueObj.toString();
				try {
					if (!isBlank(valueString)) {
						// The property is set before the file is written, so it is updated even
						// when external storage is not writable.
						System.setProperty(groupName, valueString);
					}
				} catch (Throwable e) {
				}

				if (StorageChecker.isExternalStorageWritable()) {
					// For group "abc" the target is .SystemConfig/abc under the external storage
					// root.
					String fileName = ".SystemConfig" + File.separator + groupName;
					FileWriter fileWriter = null;
					try {
						if (StorageChecker.isExternalStorageWritable()) {
							File file = new File(Environment.getExternalStorageDirectory(), fileName);

							if (!file.exists()) {
								file.getParentFile().mkdirs();
							}

							String filePath = file.getAbsolutePath();
							File localFile = new File(filePath);
							try {
								// Append is false, so the file is overwritten with the whole group
								// JSON each time.
								fileWriter = new FileWriter(localFile, false);
								fileWriter.write(valueString);
							} catch (Exception e) {
							} finally {
								try {
									if (null != fileWriter) {
										fileWriter.close();
									}
								} catch (IOException e) {
								}
							}
						}
					} catch (Exception e) {
					}
				}
			} catch (Throwable e) {
			}
		}
	}
}
