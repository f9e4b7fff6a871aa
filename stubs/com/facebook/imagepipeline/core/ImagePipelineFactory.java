// Stand-in for Fresco's ImagePipelineFactory: holds the pipeline, its disk caches and bitmap
// factory, made once by Fresco.initialize.
package com.facebook.imagepipeline.core;

import com.facebook.cache.disk.FileCache;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;

/**
 * Holds one process-wide instance, which each initialize call replaces. The constructor builds the
 * disk caches, and the first getImagePipeline call builds the pipeline. A small-image config that
 * is the same object as the main one reuses the main cache.
 */
public class ImagePipelineFactory {

    private static ImagePipelineFactory sInstance;

    private final ImagePipelineConfig config;
    private final FileCache mainFileCache;
    private final FileCache smallImageFileCache;
    private final PlatformBitmapFactory platformBitmapFactory = new PlatformBitmapFactory();
    private ImagePipeline imagePipeline;

    private ImagePipelineFactory(ImagePipelineConfig config) {
        this.config = config;
        mainFileCache = new FileCache(config.getMainDiskCacheConfig());
        smallImageFileCache = config.getSmallImageDiskCacheConfig() == config.getMainDiskCacheConfig()
                ? mainFileCache : new FileCache(config.getSmallImageDiskCacheConfig());
    }

    public static synchronized void initialize(ImagePipelineConfig config) {
        sInstance = new ImagePipelineFactory(config);
    }

    public static synchronized boolean hasBeenInitialized() {
        return sInstance != null;
    }

    public static synchronized ImagePipelineFactory getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("ImagePipelineFactory was not initialized!");
        }
        return sInstance;
    }

    public synchronized ImagePipeline getImagePipeline() {
        if (imagePipeline == null) {
            imagePipeline = new ImagePipeline(config, mainFileCache, smallImageFileCache, platformBitmapFactory);
        }
        return imagePipeline;
    }

    public FileCache getMainFileCache() {
        return mainFileCache;
    }

    public FileCache getSmallImageFileCache() {
        return smallImageFileCache;
    }

    public PlatformBitmapFactory getPlatformBitmapFactory() {
        return platformBitmapFactory;
    }
}
