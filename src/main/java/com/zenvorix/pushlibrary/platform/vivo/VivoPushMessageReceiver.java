/*
 * Receives vivo push callbacks and forwards them to BaseMessageReceiver tagged "VIVO".
 * Notification clicks become a PushMessage sent with code 2, and a delivered register ID becomes a
 * successful register PushCommandMessage sent with code 3.
 */
package com.zenvorix.pushlibrary.platform.vivo;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.zenvorix.pushlibrary.BaseMessageReceiver;
import com.zenvorix.pushlibrary.bean.PushCommandMessage;
import com.zenvorix.pushlibrary.bean.PushMessage;

/**
 * VIVO 通知点击广播接受者
 */
public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {

    //接收打开通知
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        PushMessage message = new PushMessage();
        // The SDK message id is turned into text by string concatenation, so 123 becomes "123".
        message.msgId = msg.getMsgId()+"";
        message.title = msg.getTitle();
        message.content = msg.getContent();
        if (msg.getParams() != null) {
            // Params are serialised to JSON only when present; otherwise extra stays unset.
            message.extra = JSON.toJSONString(msg.getParams());
        }
        message.platform = "VIVO";

        BaseMessageReceiver.sendMessage(context, message, 2);
    }

    //获取到 Token
    @Override
    public void onReceiveRegId(Context context, String regId) {
        PushCommandMessage message = new PushCommandMessage();
        message.platform = "VIVO";
        message.command = PushCommandMessage.COMMAND_REGISTER;
        // Marked as success without checking the regId, which is passed on as given.
        message.resultCode = PushCommandMessage.COMMAND_SUCCESS;
        message.token = regId;
        BaseMessageReceiver.sendMessage(context, message, 3);
    }
}
