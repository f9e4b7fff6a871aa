/*
 * Delivers push events inside the app as explicit broadcasts. sendMessage finds the app's own
 * receiver registered for PushConstants.msgReceiverAction and sends it an integer type plus a
 * Serializable payload. onReceive on that receiver reads both back and routes the payload to one
 * of the four abstract callbacks. A subclass must be registered for that action in the app's
 * manifest before sendMessage can find it, and failures on either side are printed and swallowed.
 */
package com.zenvorix.pushlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zenvorix.pushlibrary.bean.PushCommandMessage;
import com.zenvorix.pushlibrary.bean.PushMessage;

import java.io.Serializable;
import java.util.List;

/**
 * 推送消息处理
 *
 */
public abstract class BaseMessageReceiver extends BroadcastReceiver {

    /**
     * 发送消息
     * @param context 应用上下文
     * @param msgObject 消息对象
     * @param msgType 消息类型
     */
    public static void sendMessage(Context context,Serializable msgObject,int msgType){
        // A null context or null payload means nothing is sent.
        if (null != context && null != msgObject) {
            try {
                PackageManager manager = context.getPackageManager();
                Intent intent = new Intent(PushConstants.msgReceiverAction);
                // Limiting the query to this app's package keeps other apps' receivers for the
                // same action out of the match.
                intent.setPackage(context.getPackageName());
                List<ResolveInfo> infos = manager.queryBroadcastReceivers(intent, 0);
                // When no receiver matches, the event is dropped with no error.
                if (!infos.isEmpty()) {
                    // The new intent is made explicit with setClass, so only the first matched
                    // receiver gets the event even if several are registered.
                    intent = new Intent();
                    intent.putExtra(PushConstants.msgTypeKey, msgType);
                    intent.putExtra(PushConstants.msgObjectKey, msgObject);
                    intent.setAction(PushConstants.msgReceiverAction);
                    intent.setClass(context, Class.forName(infos.get(0).activityInfo.name));
                    context.sendBroadcast(intent);
                }
            } catch (Exception e) {
                // A receiver class that cannot be loaded by name also ends here, so callers get no
                // signal that delivery failed.
                e.printStackTrace();
            }
        }
    }

    /**
     * 收到消息
     *
     * @param context 应用上下文
     * @param message PushMessage
     */
    protected abstract void onMessageReceived(Context context, PushMessage message);

    /**
     * 通知送达
     * @param context 应用上下文
     * @param message PushMessage
     */
    protected abstract void onNotificationArrived(Context context, PushMessage message);

    /**
     * 通知被点击
     *
     * @param context 应用上下文
     * @param message PushMessage
     */
    protected abstract void onNotificationClicked(Context context, PushMessage message);

    /**
     * 收到命令消息
     *
     * @param context 应用上下文
     * @param message PushCommandMessage
     */
    protected abstract void onCommandMessage(Context context, PushCommandMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A missing type extra defaults to 0, which equals TYPE_MESSAGE, so such an intent
            // goes to onMessageReceived.
            int msgType = intent.getIntExtra(PushConstants.msgTypeKey,0);
            Serializable msgObject = intent.getSerializableExtra(PushConstants.msgObjectKey);
            // Unknown type codes fall to default and are ignored; a payload of the wrong class
            // makes the cast throw, and the catch below absorbs it.
            switch (msgType) {
                case PushConstants.TYPE_MESSAGE:
                    onMessageReceived(context,(PushMessage)msgObject);
                    break;
                case PushConstants.TYPE_NOTIFICATION:
                    onNotificationArrived(context,(PushMessage)msgObject);
                    break;
                case PushConstants.TYPE_CLICK:
                    onNotificationClicked(context,(PushMessage)msgObject);
                    break;
                case PushConstants.TYPE_COMMAND:
                    onCommandMessage(context,(PushCommandMessage)msgObject);
                    break;
                default:
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
