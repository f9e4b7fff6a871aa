/*
 * Adds nothing to BaseAliVideoPlayer; it only passes the activity to the base constructor.
 */
package com.welbeno.welsara.video.bean;

import com.welbeno.welsara.icartoon.base.BaseActivity;

public class IsamAliVideoPlayer extends BaseAliVideoPlayer {

    public IsamAliVideoPlayer(BaseActivity baseActivity) {
        super(baseActivity);
    }

}
