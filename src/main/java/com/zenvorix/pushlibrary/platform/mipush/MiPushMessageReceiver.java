/*
 * Turns Xiaomi push SDK callbacks into the library's PushMessage and PushCommandMessage beans,
 * tags them "XIAOMI" and hands each to BaseMessageReceiver.sendMessage with an integer code. The
 * three message callbacks copy the id, title, description and extras the same way and differ only
 * in the code they pass. The two command callbacks take up to two SDK command arguments and map
 * the SDK command string to a library constant before sending with code 3. A register command
 * takes its token from the first argument in either callback.
 */
package com.zenvorix.pushlibrary.platform.mipush;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zenvorix.pushlibrary.BaseMessageReceiver;
import com.zenvorix.pushlibrary.bean.PushCommandMessage;
import com.zenvorix.pushlibrary.bean.PushMessage;

import java.util.List;

/**
 * 小米推送，消息接收器
 */

public class MiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context,
                                        MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // First command argument, or null when the SDK gives no list or an empty one; for ["abc",
        // "x"] this yields "abc".
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        PushCommandMessage message = new PushCommandMessage();
        message.cmdArg1 = cmdArg1;
        message.resultCode = miPushCommandMessage.getResultCode();
        message.reason = miPushCommandMessage.getReason();
        message.originCommand = command;
        message.platform = "XIAOMI";

        // Only the register command is recognised here, with the first argument as the token; any
        // other command is sent as UNKNOWN, while originCommand still holds the raw string.
        if ("register".equals(command)) {
            message.token = cmdArg1;
            message.command = PushCommandMessage.COMMAND_REGISTER;
        } else {
            message.command = PushCommandMessage.UNKNOWN;
        }
        BaseMessageReceiver.sendMessage(context, message, 3);
    }

    /**
     * 接收服务器推送的通知消息
     */
    @Override
    public void onNotificationMessageArrived(Context context,
                                             MiPushMessage miPushMessage) {
        PushMessage message = new PushMessage();
        message.msgId = miPushMessage.getMessageId();
        message.title = miPushMessage.getTitle();
        message.content = miPushMessage.getDescription();
        // Extras are serialised to a JSON string with fastjson only when present, so a message
        // without extras leaves the field unset.
        if (miPushMessage.getExtra() != null) {
            message.extra = JSON.toJSONString(miPushMessage.getExtra());
        }
        message.platform = "XIAOMI";
        // Arrival, click and pass-through build identical beans; only the code passed here (1), in
        // the click handler (2) and in the pass-through handler (0) tells them apart.
        BaseMessageReceiver.sendMessage(context, message, 1);
    }

    /**
     * 点击通知
     */
    @Override
    public void onNotificationMessageClicked(Context context,
                                             MiPushMessage miPushMessage) {
        PushMessage message = new PushMessage();
        message.msgId = miPushMessage.getMessageId();
        message.title = miPushMessage.getTitle();
        message.content = miPushMessage.getDescription();
        if (miPushMessage.getExtra() != null) {
            message.extra = JSON.toJSONString(miPushMessage.getExtra());
        }
        message.platform = "XIAOMI";
        BaseMessageReceiver.sendMessage(context, message, 2);
    }

    /**
     * 接收服务器推送的透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context,
                                            MiPushMessage miPushMessage) {
        PushMessage message = new PushMessage();
        message.msgId = miPushMessage.getMessageId();
        message.title = miPushMessage.getTitle();
        message.content = miPushMessage.getDescription();
        if (miPushMessage.getExtra() != null) {
            message.extra = JSON.toJSONString(miPushMessage.getExtra());
        }
        message.platform = "XIAOMI";
        BaseMessageReceiver.sendMessage(context, message, 0);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // The second argument needs at least two entries, so a one-element list gives cmdArg1 set
        // and cmdArg2 null.
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        PushCommandMessage message = new PushCommandMessage();
        message.cmdArg1 = cmdArg1;
        message.cmdArg2 = cmdArg2;
        message.resultCode = miPushCommandMessage.getResultCode();
        message.reason = miPushCommandMessage.getReason();
        message.originCommand = command;
        message.platform = "XIAOMI";

        // Each SDK command string maps to a library constant by exact, case-sensitive match, and
        // only register fills the token. Any unmatched string becomes UNKNOWN, with the raw value
        // still in originCommand.
        if ("register".equals(command)) {
            message.command = PushCommandMessage.COMMAND_REGISTER;
            message.token = cmdArg1;
        } else if ("set-alias".equals(command)) {
            message.command = PushCommandMessage.COMMAND_SET_ALIAS;
        } else if ("unset-alias".equals(command)) {
            message.command = PushCommandMessage.COMMAND_UNSET_ALIAS;
        } else if ("set-account".equals(command)) {
            message.command = PushCommandMessage.COMMAND_SET_ACCOUNT;
        } else if ("unset-account".equals(command)) {
            message.command = PushCommandMessage.COMMAND_UNSET_ACCOUNT;
        } else if ("subscribe-topic".equals(command)) {
            message.command = PushCommandMessage.COMMAND_SUBSCRIBE_TOPIC;
        } else if ("unsubscibe-topic".equals(command)) {
            message.command = PushCommandMessage.COMMAND_UNSUBSCRIBE_TOPIC;
        } else if ("accept-time".equals(command)) {
            message.command = PushCommandMessage.COMMAND_SET_ACCEPT_TIME;
        } else {
            message.command = PushCommandMessage.UNKNOWN;
        }
        BaseMessageReceiver.sendMessage(context, message, 3);
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        // Only defers to the SDK base class; nothing is forwarded to BaseMessageReceiver for
        // permission requests.
        super.onRequirePermissions(context, permissions);
    }
}
