// Stand-in for ACache as shipped with CanOkHttp: a small disk cache, one file per key in a folder,
// holding a Java-serialized value with an optional expiry time.
package com.canyinghao.canokhttp.cache;

import android.content.Context;

import com.canyinghao.canokhttp.util.CanOkHttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ACache {

    private static final Map<String, ACache> instances = new HashMap<>();

    private final File dir;
    private final boolean hashKey;

    /** What a cache file holds: the value and when it stops being valid (0 = never). */
    private static class Entry implements Serializable {
        private static final long serialVersionUID = 1L;
        long expiresAt;
        Object value;
    }

    private ACache(File dir, boolean hashKey) {
        this.dir = dir;
        this.hashKey = hashKey;
    }

    public static ACache get(Context context) {
        return get(new File(context.getCacheDir(), "ACache"));
    }

    public static ACache get(File dir) {
        return get(dir, true);
    }

    /** With hashKey false every key is used as the file name itself. */
    public static synchronized ACache get(File dir, boolean hashKey) {
        String id = dir.getAbsolutePath() + (hashKey ? "#h" : "#p");
        ACache cache = instances.get(id);
        if (cache == null) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            cache = new ACache(dir, hashKey);
            instances.put(id, cache);
        }
        return cache;
    }

    /** The size limit is accepted; this cache does not evict. */
    public static ACache get(File dir, long maxSize, boolean hashKey) {
        return get(dir, hashKey);
    }

    /** The file that holds (or would hold) the key. */
    public File file(String key) {
        return new File(dir, hashKey ? CanOkHttpUtil.MD5StringTo32Bit(key, true) : key);
    }

    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    public void put(String key, String value) {
        put(key, (Serializable) value, 0);
    }

    public void put(String key, String value, int saveTimeSeconds) {
        put(key, (Serializable) value, saveTimeSeconds);
    }

    /** Stores the value; with saveTimeSeconds above 0 it expires after that many seconds. */
    public synchronized void put(String key, Serializable value, int saveTimeSeconds) {
        if (value == null) {
            remove(key);
            return;
        }
        Entry entry = new Entry();
        entry.value = value;
        entry.expiresAt = saveTimeSeconds > 0 ? System.currentTimeMillis() + saveTimeSeconds * 1000L : 0;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = file(key);
        File temp = new File(target.getAbsolutePath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp))) {
            out.writeObject(entry);
        } catch (Exception e) {
            temp.delete();
            e.printStackTrace();
            return;
        }
        target.delete();
        temp.renameTo(target);
    }

    /** The stored value, or null when there is none, it expired, or it cannot be read. */
    public synchronized Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream fileIn = new FileInputStream(f);
             ObjectInputStream in = new ObjectInputStream(fileIn)) {
            Object read = in.readObject();
            if (!(read instanceof Entry)) {
                return null;
            }
            Entry entry = (Entry) read;
            if (entry.expiresAt != 0 && System.currentTimeMillis() > entry.expiresAt) {
                f.delete();
                return null;
            }
            return entry.value;
        } catch (Exception e) {
            return null;
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        return value instanceof String ? (String) value : null;
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
