// Stand-in for Fresco's CacheKey: the key of a cached image.
package com.facebook.cache.common;

public interface CacheKey {

    String getUriString();
}
