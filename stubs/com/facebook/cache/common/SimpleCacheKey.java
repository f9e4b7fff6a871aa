// Stand-in for Fresco's SimpleCacheKey: a cache key made of one string (the image URI).
package com.facebook.cache.common;

public class SimpleCacheKey implements CacheKey {

    private final String key;

    public SimpleCacheKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        this.key = key;
    }

    @Override
    public String getUriString() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleCacheKey && key.equals(((SimpleCacheKey) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
