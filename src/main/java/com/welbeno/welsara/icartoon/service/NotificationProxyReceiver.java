/*
 * Routes notification taps by an integer ACTION extra. 101 opens the download screen, 110 and 10
 * open a comic detail page using different extras, and 11 or any other value does nothing. Each
 * launch adds FLAG_ACTIVITY_NEW_TASK because a receiver's context is not an activity.
 */
package com.welbeno.welsara.icartoon.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welbeno.welsara.icartoon.ui.shelves.DownLoadActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;

public class NotificationProxyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing ACTION falls back to -1, which matches no case.
        int action = intent.getIntExtra("ACTION", -1);
        switch (action) {
            case 101:
                Intent intentMyPage = new Intent(context, DownLoadActivity.class).putExtra("go", true);
                intentMyPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ChannelUtils.startActivity(context, intentMyPage);
                break;
            case 110:
                // Case 110 reads the id from comic_id and passes an empty title, and an empty id
                // launches nothing.
                if (intent.hasExtra("comic_id")) {
                    String id = intent.getStringExtra("comic_id");
                    if (!TextUtils.isEmpty(id))
                        ChannelUtils.startComicDetailWithFlags(null, context, id, "",
                                true, "", false, Intent.FLAG_ACTIVITY_NEW_TASK, 101);
                }
                break;
            case 10:
            case 11:
                // 只有 10 打开详情，11 不做处理
                if (action == 10) {
                    // Case 10 reads the id from openId and the title from openTitle. The title may
                    // be null, and only a non-empty id opens the page.
                    String title = intent.getStringExtra("openTitle");
                    String id = intent.getStringExtra("openId");
                    if (!TextUtils.isEmpty(id))
                        ChannelUtils.startComicDetailWithFlags(null, context, id, title,
                                true, "", false, Intent.FLAG_ACTIVITY_NEW_TASK, 101);
                }
                break;
        }
    }
}
