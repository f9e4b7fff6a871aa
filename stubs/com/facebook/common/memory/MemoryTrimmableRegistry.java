// Stand-in for Fresco's MemoryTrimmableRegistry: where trimmables are registered.
package com.facebook.common.memory;

public interface MemoryTrimmableRegistry {

    void registerMemoryTrimmable(MemoryTrimmable trimmable);

    void unregisterMemoryTrimmable(MemoryTrimmable trimmable);
}
