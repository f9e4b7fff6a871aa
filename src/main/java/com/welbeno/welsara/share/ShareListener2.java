/*
 * Callback for the share sheet: a chapter choice (true means the first chapter) and a tapped share
 * item.
 */
package com.welbeno.welsara.share;

import com.welbeno.welsara.share.bean.ShareItemBean;

public interface ShareListener2 {
    void onChapterSelected(boolean chapterSelectFirst);

    void onShareItemClick(ShareItemBean shareItemBean);
}
