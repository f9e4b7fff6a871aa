// Stand-in for Fresco's NoOpMemoryTrimmableRegistry: a registry that never asks anyone to trim.
package com.facebook.common.memory;

public class NoOpMemoryTrimmableRegistry implements MemoryTrimmableRegistry {

    private static NoOpMemoryTrimmableRegistry sInstance;

    public static synchronized NoOpMemoryTrimmableRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new NoOpMemoryTrimmableRegistry();
        }
        return sInstance;
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
    }
}
