// Stand-in for Fresco's DiskCacheConfig: where a disk cache lives and how large it may grow.
package com.facebook.cache.disk;

import android.content.Context;

import java.io.File;

public class DiskCacheConfig {

    final File baseDirectoryPath;
    final String baseDirectoryName;
    final long maxCacheSize;

    private DiskCacheConfig(Builder builder) {
        baseDirectoryPath = builder.baseDirectoryPath != null
                ? builder.baseDirectoryPath : builder.context.getApplicationContext().getCacheDir();
        baseDirectoryName = builder.baseDirectoryName;
        maxCacheSize = builder.maxCacheSize;
    }

    public File getDirectory() {
        return new File(baseDirectoryPath, baseDirectoryName);
    }

    public long getDefaultSizeLimit() {
        return maxCacheSize;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File baseDirectoryPath;
        private String baseDirectoryName = "image_cache";
        private long maxCacheSize = 40L * 1024 * 1024;
        private long maxCacheSizeOnLowDiskSpace;
        private long maxCacheSizeOnVeryLowDiskSpace;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setBaseDirectoryPath(File baseDirectoryPath) {
            this.baseDirectoryPath = baseDirectoryPath;
            return this;
        }

        public Builder setBaseDirectoryName(String baseDirectoryName) {
            this.baseDirectoryName = baseDirectoryName;
            return this;
        }

        public Builder setMaxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        /**
         * Both low-disk-space sizes stay in the builder; unlike Fresco, the built config carries
         * no low-disk-space limits.
         */
        public Builder setMaxCacheSizeOnLowDiskSpace(long size) {
            this.maxCacheSizeOnLowDiskSpace = size;
            return this;
        }

        public Builder setMaxCacheSizeOnVeryLowDiskSpace(long size) {
            this.maxCacheSizeOnVeryLowDiskSpace = size;
            return this;
        }

        public DiskCacheConfig build() {
            return new DiskCacheConfig(this);
        }
    }
}
