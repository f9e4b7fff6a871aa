/*
 * Wraps one named SharedPreferences file with a lazily created editor that is shared across calls.
 * putString and remove queue changes on that editor. commit writes them, first stamping key "t"
 * with the current time unless skipTimestamp is set, and then fetches the preferences again. Key
 * "t" is reserved, so putString and remove ignore it and empty keys. With a null context, writes
 * do nothing and getString returns "".
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.crypto.StringUtils;

public class PrefsStore {
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;

    public boolean skipTimestamp;
    public String prefsName;
    public Context context;

    public PrefsStore(Context ctx, String clazz, String prefsName, boolean sync, boolean skipTimestamp) {
        this.skipTimestamp = skipTimestamp;
        this.prefsName = prefsName;
        this.context = ctx;
        if (null != ctx) {
            // Mode 0 is Context.MODE_PRIVATE.
            prefs = ctx.getSharedPreferences(prefsName, 0);
        }
    }

    /**
     * The editor is created once and is never reset, so later commits reuse it.
     */
    private void ensureEditor() {
        if (null == editor && null != prefs) {
            editor = prefs.edit();
        }
    }

    public String getString(String key) {
        String value = "";
        if (null != prefs) {
            value = prefs.getString(key, "");
            // Any value that StringUtils.isEmpty rejects is returned as "".
            if (StringUtils.isEmpty(value)) {
                value = "";
            }
        }
        return value;
    }

    public void putString(String key, String value) {
        if (!StringUtils.isEmpty(key) && !key.equals("t")) {
            ensureEditor();
            if (null != editor) {
                editor.putString(key, value);
            }
        }
    }

    public boolean commit() {
        boolean success = true;
        long current = System.currentTimeMillis();
        // With no editor yet, nothing is written and the result is true.
        if (null != editor) {
            if (!skipTimestamp && null != prefs) {
                editor.putLong("t", current);
            }
            success = editor.commit();
        }

        if (null != prefs && null != context) {
            prefs = context.getSharedPreferences(prefsName, 0);
        }
        return success;
    }

    public void remove(String key) {
        if (!StringUtils.isEmpty(key) && !key.equals("t")) {
            ensureEditor();
            if (null != editor) {
                editor.remove(key);
            }
        }
    }
}
