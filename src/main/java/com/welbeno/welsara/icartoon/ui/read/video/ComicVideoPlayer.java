/*
 * Extends BaseAliVideoPlayer with a one-time non-Wi-Fi toast and two per-player flags that
 * VideoReadPresenter reads. One flag is a manual pause, which blocks source loading and
 * auto-start; the other marks that the next-comic recommendation has already appeared.
 */
package com.welbeno.welsara.icartoon.ui.read.video;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.video.bean.BaseAliVideoPlayer;

public class ComicVideoPlayer extends BaseAliVideoPlayer {

    /**
     * Static, so every player shares it. The first warning turns it false and nothing in this
     * class turns it back on, so the toast shows at most once while it stays false.
     */
    public static boolean wifiWarningShown = true;
    private boolean recommendShown = false;
    private boolean manualPause = false;

    public ComicVideoPlayer(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public void checkWifiAndWarn() {
        if (!wifiWarningShown) {
            return;
        }
        // Only a non-Wi-Fi check uses up the flag. On Wi-Fi it stays true, so a later call on
        // mobile data can still warn.
        if (!ToastHelper.getInstance().isWifiConnected()) {
            ToastHelper.getInstance().showToast(ResourceUtils.getString(R.string.hint_non_wifi));
            wifiWarningShown = false;
        }
    }

    public static ComicVideoPlayer create(BaseActivity baseActivity) {
        return new ComicVideoPlayer(baseActivity);
    }

    public boolean isManualPause() {
        return manualPause;
    }

    public boolean isRecommendShown() {
        return recommendShown;
    }

    public void setManualPause(boolean manualPause) {
        this.manualPause = manualPause;
    }

    public void setRecommendShown(boolean recommendShown) {
        this.recommendShown = recommendShown;
    }
}
