// Stand-in for BlockCanary's BlockInfo: what is known about one main-thread block.
package com.github.moduth.blockcanary.internal;

public class BlockInfo {

    public long timeCost;
    public String threadStackEntries;
}
