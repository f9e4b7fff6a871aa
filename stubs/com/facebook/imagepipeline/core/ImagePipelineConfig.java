// Stand-in for Fresco's ImagePipelineConfig: the network fetcher, cache key factory, disk caches and
// bitmap config the pipeline uses.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.producers.NetworkFetcher;

public class ImagePipelineConfig {

    private final Context context;
    private final NetworkFetcher networkFetcher;
    private final DefaultCacheKeyFactory cacheKeyFactory;
    private final DiskCacheConfig mainDiskCacheConfig;
    private final DiskCacheConfig smallImageDiskCacheConfig;
    private final Bitmap.Config bitmapsConfig;
    private final boolean downsampleEnabled;

    private ImagePipelineConfig(Builder b) {
        context = b.context.getApplicationContext() != null ? b.context.getApplicationContext() : b.context;
        networkFetcher = b.networkFetcher;
        cacheKeyFactory = b.cacheKeyFactory != null ? b.cacheKeyFactory : DefaultCacheKeyFactory.getInstance();
        mainDiskCacheConfig = b.mainDiskCacheConfig != null ? b.mainDiskCacheConfig
                : DiskCacheConfig.newBuilder(context).setBaseDirectoryName("image_cache").build();
        smallImageDiskCacheConfig = b.smallImageDiskCacheConfig != null ? b.smallImageDiskCacheConfig
                : mainDiskCacheConfig;
        bitmapsConfig = b.bitmapsConfig;
        downsampleEnabled = b.downsampleEnabled;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return context;
    }

    public NetworkFetcher getNetworkFetcher() {
        return networkFetcher;
    }

    public DefaultCacheKeyFactory getCacheKeyFactory() {
        return cacheKeyFactory;
    }

    public DiskCacheConfig getMainDiskCacheConfig() {
        return mainDiskCacheConfig;
    }

    public DiskCacheConfig getSmallImageDiskCacheConfig() {
        return smallImageDiskCacheConfig;
    }

    public Bitmap.Config getBitmapsConfig() {
        return bitmapsConfig;
    }

    public boolean isDownsampleEnabled() {
        return downsampleEnabled;
    }

    public static class Builder {
        private final Context context;
        private NetworkFetcher networkFetcher;
        private DefaultCacheKeyFactory cacheKeyFactory;
        private DiskCacheConfig mainDiskCacheConfig;
        private DiskCacheConfig smallImageDiskCacheConfig;
        private Bitmap.Config bitmapsConfig = Bitmap.Config.ARGB_8888;
        private boolean downsampleEnabled;
        private boolean resizeAndRotateEnabledForNetwork;
        private MemoryTrimmableRegistry memoryTrimmableRegistry;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setNetworkFetcher(NetworkFetcher networkFetcher) {
            this.networkFetcher = networkFetcher;
            return this;
        }

        public Builder setCacheKeyFactory(DefaultCacheKeyFactory cacheKeyFactory) {
            this.cacheKeyFactory = cacheKeyFactory;
            return this;
        }

        public Builder setMainDiskCacheConfig(DiskCacheConfig config) {
            this.mainDiskCacheConfig = config;
            return this;
        }

        public Builder setSmallImageDiskCacheConfig(DiskCacheConfig config) {
            this.smallImageDiskCacheConfig = config;
            return this;
        }

        public Builder setBitmapsConfig(Bitmap.Config config) {
            this.bitmapsConfig = config;
            return this;
        }

        public Builder setDownsampleEnabled(boolean enabled) {
            this.downsampleEnabled = enabled;
            return this;
        }

        /**
         * Kept only on the builder: build() never copies it into the config, so it changes nothing
         * here, while in Fresco it turns on resizing and rotating of network images.
         */
        public Builder setResizeAndRotateEnabledForNetwork(boolean enabled) {
            this.resizeAndRotateEnabledForNetwork = enabled;
            return this;
        }

        /**
         * Kept only on the builder and never passed on by build(), so no cache is trimmed on
         * memory pressure, unlike Fresco, which registers its caches with this registry.
         */
        public Builder setMemoryTrimmableRegistry(MemoryTrimmableRegistry registry) {
            this.memoryTrimmableRegistry = registry;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
