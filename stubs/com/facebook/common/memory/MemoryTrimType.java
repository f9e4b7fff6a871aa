// Stand-in for Fresco's MemoryTrimType: the kinds of memory pressure, each with a trim ratio.
package com.facebook.common.memory;

public enum MemoryTrimType {
    OnCloseToDalvikHeapLimit(0.5),
    OnSystemMemoryCriticallyLowWhileAppInForeground(0.5),
    OnSystemLowMemoryWhileAppInForeground(0.5),
    OnSystemLowMemoryWhileAppInBackground(1.0),
    OnAppBackgrounded(1.0);

    private final double suggestedTrimRatio;

    MemoryTrimType(double suggestedTrimRatio) {
        this.suggestedTrimRatio = suggestedTrimRatio;
    }

    public double getSuggestedTrimRatio() {
        return suggestedTrimRatio;
    }
}
