/*
 * Reads and writes string values in a named preference store through AdViewUtils. Each value is
 * encrypted with CipherUtils under CipherUtils.getKey before it is stored and decrypted when read.
 * Both methods hold the EncryptedPrefs class lock, so a read and a write made through this class
 * never interleave. Bad arguments and any thrown error end quietly: reads return null and writes
 * are dropped.
 */
package app.storage;

import android.content.Context;

import cipher.CipherUtils;
import strings.StringChecks;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地存储及读取相关的静态方法封装
 */
public class EncryptedPrefs {
    /**
     * 读取解密后的数据
     *
     * @param context 上下文
     * @param preference preference名称
     * @param key 读取键值
     * @return string
     */
	public static String readEncrypted(Context context, String preference, String key) {
		synchronized (EncryptedPrefs.class) {
			// 若数据有误直接返回null
			if (context == null || StringChecks.isEmpty(preference)
					|| StringChecks.isEmpty(key)) {
				return null;
			}

			// Catching Throwable means that a decryption failure also ends in null.
			try {
				String ret;

				// An absent key reads as the empty default, which leads to null without any
				// attempt to decrypt.
				ret = AdViewUtils.getString(context, preference, key, "");
				if (!StringChecks.isEmpty(ret)){
					return CipherUtils.decrypt(CipherUtils.getKey(), ret);
				}
			} catch (Throwable e) {
			}
		}
		return null;
	}

    /**
     * 保存加密后的数据
     *
     * @param context 保存数据使用的Context
     * @param sharedPreferencesName 存储名称
     * @param key 保存的数据key
     * @param entry 保存的数据value
     */
    public static void writeEncrypted(Context context,
                                      String sharedPreferencesName, String key, String entry) {
        // PrefsWriter.saveEncrypted writes the same way but locks PrefsWriter.class, so it is not
        // serialized with this method.
        synchronized (EncryptedPrefs.class) {
            // 若数据有误直接返回结果
            if (StringChecks.isEmpty(sharedPreferencesName)
                    || StringChecks.isEmpty(key) || context == null) {
                return;
            }
            try {
                entry = CipherUtils.encrypt(CipherUtils.getKey(),
                        entry);


                /**
                 * 保存数据可以直接保存加密数据
                 */
                Map<String, String> hashMap = new HashMap<String, String>();
                // Each call writes only this one key.
                hashMap.put(key, entry);
                AdViewUtils.putStrings(context, sharedPreferencesName, hashMap);

            } catch (Throwable e) {
            }
        }
    }
}
