// Stand-in for BlockCanary's BlockCanaryContext: the settings of the main-thread block monitor, as
// a base class with defaults that an app overrides.
package com.github.moduth.blockcanary;

import android.content.Context;

import com.github.moduth.blockcanary.internal.BlockInfo;

import java.io.File;
import java.util.List;

public class BlockCanaryContext {

    public String provideQualifier() {
        return "unknown";
    }

    public String provideUid() {
        return "uid";
    }

    public String provideNetworkType() {
        return "unknown";
    }

    /** Minutes to monitor; -1 for no limit. */
    public int provideMonitorDuration() {
        return -1;
    }

    /** Milliseconds a main-thread message may take before it counts as a block. */
    public int provideBlockThreshold() {
        return 1000;
    }

    public int provideDumpInterval() {
        return provideBlockThreshold();
    }

    public String providePath() {
        return "/blockcanary/";
    }

    public boolean displayNotification() {
        return true;
    }

    public boolean zip(File[] src, File dest) {
        return false;
    }

    public void upload(File zippedFile) {
        throw new UnsupportedOperationException();
    }

    public List<String> concernPackages() {
        return null;
    }

    public boolean filterNonConcernStack() {
        return false;
    }

    public List<String> provideWhiteList() {
        return null;
    }

    public boolean deleteFilesInWhiteList() {
        return true;
    }

    public boolean stopWhenDebugging() {
        return true;
    }

    public void onBlock(Context context, BlockInfo blockInfo) {
    }
}
