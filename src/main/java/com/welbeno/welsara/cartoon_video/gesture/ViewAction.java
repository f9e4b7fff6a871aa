/*
 * Contract for views that can be hidden with a HideType, shown again, reset, and told the current
 * screen mode.
 */
package com.welbeno.welsara.cartoon_video.gesture;

import com.welbeno.welsara.cartoon_video.bean.ICartoonVideoPlayerScreenMode;

public interface ViewAction {

    enum HideType {
        Normal,
        End
    }

    void hide(ViewAction.HideType hideType);

    void reset();

    void show();

    /**
     * 横竖视频 竖 默认为空
     */
    void setScreenModeStatus(@ICartoonVideoPlayerScreenMode int screenMode);

}
