/*
 * Configures BlockCanary's main-thread stall detection. A dispatch longer than 1000 ms counts as a
 * block and is shown as a notification. Logs go under the /blockcanary/ path, tagged with the
 * current user's Uid and a version qualifier. Zipping is reported as not done, and there is no
 * custom block handling.
 */
package com.welbeno.welsara;

import android.content.Context;

import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.github.moduth.blockcanary.BlockCanaryContext;
import com.github.moduth.blockcanary.internal.BlockInfo;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

class BlockCanaryConfig extends BlockCanaryContext {

    @Override
    public int provideBlockThreshold() {
        // Milliseconds a main-thread message may run before it is reported; provideDumpInterval
        // reuses this value.
        return 1000;
    }

    @Override
    public boolean filterNonConcernStack() {

        return false;
    }

    @Override
    public boolean deleteFilesInWhiteList() {
        return true;
    }

    @Override
    public boolean displayNotification() {
        return true;
    }

    @Override
    public String provideUid() {
        return UserManager.getInstance().getUserBean().Uid;
    }

    @Override
    public String provideQualifier() {
        // With the current constants this yields "3.6.13_release".
        return AppConfig.VERSION_NAME + "_" + AppConfig.BUILD_TYPE;
    }

    @Override
    public void onBlock(Context context, BlockInfo blockInfo) {
    }

    @Override
    public String provideNetworkType() {
        return "unknown";
    }

    @Override
    public String providePath() {
        return "/blockcanary/";
    }

    @Override
    public int provideDumpInterval() {
        // The dump interval always equals the block threshold, so changing that moves both to the new value (1000 now).
        return provideBlockThreshold();
    }

    @Override
    public boolean zip(File[] blockLogFiles, File blockLogFile) {
        return false;
    }

    @Override
    public void upload(File file) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int provideMonitorDuration() {
        return -1;
    }

    @Override
    public List<String> provideWhiteList() {
        List<String> list = new LinkedList<>();
        // Package prefix of whitelisted stacks; because deleteFilesInWhiteList returns true, block
        // logs matching it are deleted rather than kept.
        list.add("org.chromium");
        return list;
    }

    @Override
    public List<String> concernPackages() {
        return null;
    }
}
