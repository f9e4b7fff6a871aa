// Stand-in for Fresco's disk cache (FileCache): one file per key, named by a hash of the key's
// URI, the oldest entries removed when the cache outgrows its size limit.
package com.facebook.cache.disk;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A class here, whereas Fresco's FileCache is an interface implemented by DiskStorageCache.
 */
public class FileCache {

    private final File directory;
    private final long maxSize;

    public FileCache(DiskCacheConfig config) {
        this.directory = config.getDirectory();
        this.maxSize = config.getDefaultSizeLimit();
    }

    private File fileOf(CacheKey key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getUriString().getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return new File(directory, sb.append(".cnt").toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public BinaryResource getResource(CacheKey key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return new FileBinaryResource(file);
    }

    public boolean hasKey(CacheKey key) {
        return fileOf(key).exists();
    }

    public boolean hasKeySync(CacheKey key) {
        return hasKey(key);
    }

    /** Writes the bytes under the key, then trims the cache to its size limit. */
    public synchronized BinaryResource insert(CacheKey key, byte[] data) throws IOException {
        // Takes raw bytes, unlike Fresco, whose insert takes a WriterCallback that writes the
        // entry.
        directory.mkdirs();
        File file = fileOf(key);
        File temp = new File(directory, file.getName() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(data);
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("cannot write " + file);
        }
        trim();
        return new FileBinaryResource(file);
    }

    public void remove(CacheKey key) {
        fileOf(key).delete();
    }

    private void trim() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        if (size <= maxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (size <= maxSize) {
                break;
            }
            size -= f.length();
            f.delete();
        }
    }

    public long getSize() {
        long size = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.length();
            }
        }
        return size;
    }

    public void clearAll() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
