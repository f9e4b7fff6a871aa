/*
 * Wraps Android SharedPreferences behind one lazily created instance. Every read and write opens
 * the named preferences file in MODE_PRIVATE, and each method with Default in its name routes to
 * the file called DEFAULT_NAME. A null context makes writes do nothing and makes reads return the
 * caller's default, or 0 or null where no default is passed. Single writes use apply, so the value
 * is visible to reads at once and reaches disk later, while putStrings batches its pairs and uses
 * commit.
 */
package com.cytatro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PrefsUtils {
	/**
	 * Created on the first getInstance call and kept for the life of the process; the private
	 * constructor leaves getInstance as the only way to obtain it.
	 */
	private static PrefsUtils instance = null;

	/**
	 * The outer null check skips locking once the instance exists; the inner check, taken under
	 * the class lock, stops two threads that both saw null from each building an instance.
	 */
	public static PrefsUtils getInstance() {
		if (instance == null) {
			synchronized (PrefsUtils.class) {
				if (instance == null)
					instance = new PrefsUtils();
			}
		}
		return instance;
	}

	private PrefsUtils() {
	}

	/**
	 * Preferences file name shared by all Default methods, so their keys live apart from those in
	 * any file named explicitly.
	 */
	public final static String defaultName = "DEFAULT_NAME";

	public void putDefaultString(Context context, String key, String value) {
		if (context == null) {
			return;
		}
		putString(context, defaultName, key, value);
	}

	/**
	 * No context check here: putStrings returns early itself on a null context.
	 */
	public void putDefaultStrings(Context context, String[] keys, String[] values) {
		putStrings(context, defaultName, keys, values);
	}

	public void putString(Context context, String name, String key, String value) {
		if (context == null) {
			return;
		}
		SharedPreferences settings = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * Writes keys[i] with values[i] through one editor. Pairs where either side is null are
	 * skipped, so keys {a, b, c} with values {1, null, 3} store a=1 and c=3 and leave b as it was;
	 * a null or empty keys array writes nothing.
	 */
	public void putStrings(Context context, String name, String[] keys, String[] values) {
		if (context == null) {
			return;
		}
		if (keys != null && keys.length > 0) {
			int size = keys.length;
			SharedPreferences settings = context.getSharedPreferences(name,
					Context.MODE_PRIVATE);
			Editor editor = settings.edit();
			for (int i = 0; i < size; i++) {
				if (keys[i] != null && values[i] != null) {
					editor.putString(keys[i], values[i]);
				}
			}
			// commit writes synchronously on the calling thread, so every pair in the batch is on
			// disk before this returns; its boolean result is not checked.
			editor.commit();
		}
	}

	public void removeDefault(Context context, String key) {
		remove(context, defaultName, key);
	}

	public void remove(Context context, String name, String key) {
		if (context == null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		// An absent key returns without creating an editor, so removing a missing key costs no
		// write.
		if (prefs.contains(key)) {
			Editor editor = prefs.edit();
			editor.remove(key);
			editor.apply();
		}
	}

	public boolean containsDefault(Context context, String key) {
		return contains(context, defaultName, key);
	}

	public boolean contains(Context context, String name, String key) {
		if (context == null) {
			return false;
		}
		SharedPreferences prefs = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		return prefs.contains(key);
	}

	public boolean getDefaultBoolean(Context context, String key,
									 boolean defaultValue) {
		if (context == null) {
			return defaultValue;
		}
		return getBoolean(context, defaultName, key, defaultValue);
	}

	public boolean getBoolean(Context context, String name, String key,
							   boolean defaultValue) {
		if (context == null) {
			return defaultValue;
		}
		SharedPreferences prefs = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defaultValue);
	}

	public float getDefaultFloat(Context context, String key, float defaultValue) {
		if (context == null) {
			return defaultValue;
		}
		return getFloat(context, defaultName, key, defaultValue);
	}

	public float getFloat(Context context, String name, String key,
						   float defaultValue) {
		if (context == null) {
			return defaultValue;
		}
		SharedPreferences prefs = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		return prefs.getFloat(key, defaultValue);
	}

	public int getDefaultInt(Context context, String key, int defaultValue) {
		if (context == null) {
			return defaultValue;
		}
		return getIntWithDefault(context, defaultName, key, defaultValue);
	}

	/**
	 * Static, unlike the other readers, and with a fixed fallback: a null context or a missing key
	 * both yield 0.
	 */
	public static int getInt(Context context, String name, String key) {
		if (context == null) {
			return 0;
		}
		SharedPreferences prefs = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		return prefs.getInt(key, 0);
	}

	public int getIntWithDefault(Context context, String name, String key,
								 int defaultValue) {
		if (context == null) {
			return defaultValue;
		}
		SharedPreferences prefs = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		return prefs.getInt(key, defaultValue);
	}

	public long getDefaultLong(Context context, String key, long defaultValue) {
		if (context == null) {
			return defaultValue;
		}
		return getLong(context, defaultName, key, defaultValue);
	}

	public long getLong(Context context, String name, String key,
						 long defaultValue) {
		if (context == null) {
			return defaultValue;
		}
		SharedPreferences prefs = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		return prefs.getLong(key, defaultValue);
	}

	public String getDefaultString(Context context, String key,
								   String defaultValue) {
		if (context == null) {
			return defaultValue;
		}
		return getString(context, defaultName, key, defaultValue);
	}

	public String getString(Context context, String name, String key,
							 String defaultValue) {
		if (context == null) {
			return defaultValue;
		}
		SharedPreferences prefs = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		return prefs.getString(key, defaultValue);
	}

	public String[] getDefaultStrings(Context context, String[] keys) {
		return getStrings(context, defaultName, keys);
	}

	/**
	 * Returns an array the same length as keys with one read per key, a missing key giving ""
	 * rather than null; a null context or a null or empty keys array gives null instead of an
	 * array.
	 */
	public String[] getStrings(Context context, String name, String[] keys) {
		if (context == null) {
			return null;
		}
		if (keys != null && keys.length > 0) {
			int size = keys.length;
			String[] values = new String[size];
			SharedPreferences prefs = context.getSharedPreferences(name,
					Context.MODE_PRIVATE);
			for(int i =0 ; i<size;i++){
				values[i] = prefs.getString(keys[i], "");
			}
		   return values;
		}
		return null;
	}

	public void removeDefaultKey(Context context, String key) {
		removeKey(context, defaultName, key);
	}

	/**
	 * Unlike remove, this skips the contains check and always opens an editor and applies, even
	 * when the key is absent.
	 */
	public void removeKey(Context context, String name, String key) {
		if (context == null) {
			return;
		}
		SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.remove(key);
		editor.apply();
	}

	// 无名字保存
	public void putDefaultText(Context context, String key, String value) {
		if (context == null) {
			return;
		}
		putString(context, defaultName, key, value);
	}

	public void putDefaultBoolean(Context context, String key, boolean value) {
		if (context == null) {
			return;
		}
		putBoolean(context, defaultName, key, value);
	}

	/**
	 * The null-context check happens inside putInt.
	 */
	public void putDefaultInt(Context context, String key, int value) {
		putInt(context, defaultName, key, value);
	}

	public void putDefaultLong(Context context, String key, long value) {
		putLong(context, defaultName, key, value);
	}

	public void putBoolean(Context context, String name, String key,
						   boolean value) {
		if (context == null) {
			return;
		}
		SharedPreferences settings = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public void putInt(Context context, String name, String key, int value) {
		if (context == null) {
			return;
		}
		SharedPreferences settings = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public void putLong(Context context, String name, String key, long value) {
		if (context == null) {
			return;
		}
		SharedPreferences settings = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putLong(key, value);
		editor.apply();
	}
}
