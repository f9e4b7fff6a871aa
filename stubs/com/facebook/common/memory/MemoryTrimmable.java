// Stand-in for Fresco's MemoryTrimmable: something that can give memory back.
package com.facebook.common.memory;

public interface MemoryTrimmable {

    void trim(MemoryTrimType trimType);
}
