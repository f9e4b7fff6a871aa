/*
 * A no-op ShareListener2, so callers override only the callbacks they need. onItemClick is an
 * extra empty hook outside the interface.
 */
package com.welbeno.welsara.share;

import com.welbeno.welsara.share.bean.ShareItemBean;

public class ShareListenerAdapter implements ShareListener2 {
    @Override
    public void onChapterSelected(boolean chapterSelectFirst) {

    }

    @Override
    public void onShareItemClick(ShareItemBean shareItemBean) {

    }

    public void onItemClick(ShareItemBean shareItemBean, int shareType, int order) {

    }
}
