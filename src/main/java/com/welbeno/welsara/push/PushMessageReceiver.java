/*
 * Receives push library callbacks: registration results feed PushLogic, and notification clicks
 * open CoverActivity with a deep link taken from the message extras. Plain messages and arrival
 * events are ignored. On a successful registration with a token, setPushInfo must run before
 * bindDevice because binding reads the stored token; a Huawei SDK init error switches to the
 * "JIGUANG" platform.
 */
package com.welbeno.welsara.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welbeno.welsara.icartoon.ui.CoverActivity;
import com.cytatro.utils.ServiceLocator;
import com.zenvorix.pushlibrary.BaseMessageReceiver;
import com.zenvorix.pushlibrary.bean.PushCommandMessage;
import com.zenvorix.pushlibrary.bean.PushMessage;

/**
 * 消息接收类
 */

public class PushMessageReceiver extends BaseMessageReceiver {
    public static final String LOG_TAG = "PushMessageReceiver";
    public static final String TAG_EXTRA_PUSH_MESSAGE_KEY = "tag_extra_push_message";
    public static final String TRACE_INFO_KEY = "trace_info";

    @Override
    protected void onMessageReceived(Context context, PushMessage message) {

    }

    @Override
    protected void onNotificationArrived(Context context, PushMessage message) {

    }

    @Override
    protected void onNotificationClicked(Context context, PushMessage message) {
        openJumpPage(context, message);
    }

    @Override
    protected void onCommandMessage(Context context, PushCommandMessage message) {
        // Only register commands are handled; other command types have no effect.
        if (message.command == PushCommandMessage.COMMAND_REGISTER) {
            if (message.resultCode == PushCommandMessage.COMMAND_SUCCESS) {
                if (!TextUtils.isEmpty(message.token)) {
                    ServiceLocator.get(PushLogic.class).setPushInfo(message.platform, message.token);
                    ServiceLocator.get(PushLogic.class).bindDevice();
                }
            } else if (message.resultCode == PushCommandMessage.COMMAND_HW_SDK_INIT_ERROR) {
                // Re-initialises push with "JIGUANG" as the platform, which also sets icon,
                // channel and account again.
                PushHelper.initPush("JIGUANG");
            }
        }
    }


    /**
     * The activity always starts, with or without data: a non-empty "jumpurl" in the extra JSON is
     * used as is; otherwise a comic id is read at the top level for "XIAOMI" or under "params" for
     * "JIGUANG" and "VIVO" and turned into a goto link. Other platforms without jumpurl get no
     * data.
     */
    private void openJumpPage(Context context, PushMessage message) {
        Intent intent = new Intent(context, CoverActivity.class);
        // NEW_TASK allows starting the activity from a context that is not an activity, as a
        // receiver's usually is.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        try {
            if (!TextUtils.isEmpty(message.extra)) {
                JSONObject jsonObject = JSON.parseObject(message.extra);
                String jumpUrl = jsonObject.getString("jumpurl");
                if (!TextUtils.isEmpty(jumpUrl)) {
                    intent.setData(Uri.parse(jumpUrl));
                } else {
                    String comicId = "";
                    if ("XIAOMI".equals(message.platform)) {
                        if (jsonObject.containsKey("comicId")) {
                            comicId = jsonObject.getString("comicId");
                        }
                    } else if ("JIGUANG".equals(message.platform) || "VIVO".equals(message.platform)) {
                        if (jsonObject.containsKey("params")) {
                            JSONObject params = jsonObject.getJSONObject("params");
                            if (params.containsKey("comicId")) {
                                comicId = params.getString("comicId");
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(comicId)) {
                        Uri uri = Uri.parse("tisamanapp://goto?page=dir&comic_id=" + comicId);
                        intent.setData(uri);
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON is only logged; the intent keeps whatever data was set before the
            // error and still starts.
            e.printStackTrace();
        }
        context.startActivity(intent);
    }
}
