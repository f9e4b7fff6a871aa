/*
 * Creates one process-wide manager that pairs an LruDiskCache in the mimo_res cache directory,
 * capped at MAX_CACHE_SIZE, with a DefaultResourceFetcher. init must run before getInstance, which
 * returns null until then.
 */
package download;

import android.content.Context;

import adsdk.core.base.common.internal.resource.fetch.DefaultResourceFetcher;

import storage.StorageUtils;

public class ResourceCacheManager extends BaseResourceManager {

    private static volatile ResourceCacheManager instance;

    private ResourceCacheManager(DiskCache diskCache, ResourceFetcher fetcher) {
        super(diskCache, fetcher);
    }

    public static ResourceCacheManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Double-checked locking: the volatile field lets other threads see only a fully built
        // instance, and later init calls are ignored, whatever context they pass.
        if (instance == null) {
            synchronized (ResourceCacheManager.class) {
                if (instance == null) {
                    LruDiskCache diskCache = LruDiskCache.create(StorageUtils.getCacheDir(context, DownloadConstants.DIR_NAME), DownloadConstants.MAX_CACHE_SIZE);
                    DefaultResourceFetcher fetcher = new DefaultResourceFetcher(context);
                    instance = new ResourceCacheManager(diskCache, fetcher);
                }
            }
        }
    }
}
