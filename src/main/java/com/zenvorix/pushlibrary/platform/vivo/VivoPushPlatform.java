/*
 * Adapts the vivo push SDK to PushService, using PushClient for topics and aliases and VUpsManager
 * for the token. isSupported checks three config values, initialises the client and starts token
 * registration. The token and each alias or topic result come back through listeners, which build
 * a PushCommandMessage tagged "VIVO" and send it with code 3. Tags are vivo topics, so setTags,
 * unsetTags and pausePush are built from subscribeTopic and unsubscribeTopic, and each topic they
 * touch yields its own result message.
 */
package com.zenvorix.pushlibrary.platform.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.ups.TokenResult;
import com.vivo.push.ups.UPSRegisterCallback;
import com.vivo.push.ups.VUpsManager;
import com.zenvorix.pushlibrary.BaseMessageReceiver;
import com.zenvorix.pushlibrary.PushConfigReader;
import com.zenvorix.pushlibrary.PushService;
import com.zenvorix.pushlibrary.bean.PushCommandMessage;

import java.util.List;
import java.util.Set;

public class VivoPushPlatform implements PushService {

    @Override
    public void setTags(Context context, Set<String> tags) {
        // 获取全量标签
        List<String> allTags = PushClient.getInstance(context).getTopics();

        // Compares the current topics with the requested set. A topic that is both subscribed and
        // requested is removed from the set so it is not subscribed again, and a subscribed topic
        // that is not requested is unsubscribed. With current {a, b} and requested {b, c}, a is
        // unsubscribed, b is left alone and c is subscribed below. The caller's set is changed, so
        // it must be mutable.
        for (String tag : allTags) {
            if (tags.contains(tag)) {
                tags.remove(tag);
            } else {
                unsubscribeTopic(context, tag);
            }
        }
        // Whatever remains in the set was requested but not yet subscribed.
        if (!tags.isEmpty()) {
            for (String tag : tags) {
                subscribeTopic(context, tag);
            }
        }
    }

    @Override
    public boolean isSupported(Context context) {
        if (PushClient.getInstance(context).isSupport()) {
            String appSecret = PushConfigReader.readValue(context, "VIVO_APPSECRET");
            String apiKey = PushConfigReader.readValue(context, "com.vivo.push.api_key");
            String appId = PushConfigReader.readValue(context, "VIVO_APPID");
            // If any of the three values is missing or empty, the method reports unsupported
            // before the client is initialised.
            if (TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(appId)) {
                return false;
            }
            try {
                // Initialisation failures, Errors included, are swallowed so that token
                // registration is still attempted.
                PushClient.getInstance(context).initialize();
            } catch (Throwable throwable) {
                // 初始化失败时忽略
            }
            VUpsManager.getInstance().registerToken(context, appId, apiKey, appSecret, new UPSRegisterCallback() {
                @Override
                public void onResult(TokenResult tokenResult) {
                    PushCommandMessage message = new PushCommandMessage();
                    message.platform = "VIVO";
                    message.command = PushCommandMessage.COMMAND_REGISTER;
                    message.resultCode = tokenResult.getReturnCode();
                    // Only return code 0 carries a token; for other codes no token or reason is
                    // set, so receivers see just the code.
                    if (tokenResult.getReturnCode() == 0) {
                        message.token = tokenResult.getToken();
                    }
                    BaseMessageReceiver.sendMessage(context, message, 3);
                }
            });
            // True once registration is requested, not once the token has arrived.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void unsetTags(Context context, Set<String> tags) {
        // Each tag is a separate delTopic request with its own result message; an empty set sends
        // nothing.
        for (String tag : tags) {
            unsubscribeTopic(context, tag);
        }
    }

    @Override
    public void pausePush(Context context) {
        // 获取全量标签
        List<String> allTags = PushClient.getInstance(context).getTopics();
        // Pausing unsubscribes every current topic; nothing keeps the list, and resumePush is
        // empty.
        for (String tag : allTags) {
            unsubscribeTopic(context, tag);
        }
    }

    @Override
    public void setAlias(final Context context, final String alias) {
        // The listener's state becomes resultCode and the alias goes in cmdArg1, so a receiver can
        // match each result to its request.
        PushClient.getInstance(context).bindAlias(alias, new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                PushCommandMessage message = new PushCommandMessage();
                message.platform = "VIVO";
                message.command = PushCommandMessage.COMMAND_SET_ALIAS;
                message.resultCode = state;
                message.cmdArg1 = alias;
                BaseMessageReceiver.sendMessage(context, message, 3);
            }

        });
    }

    @Override
    public void register(final Context context) {

    }

    @Override
    public void unsetAlias(final Context context, final String alias) {
        PushClient.getInstance(context).unBindAlias(alias, new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                PushCommandMessage message = new PushCommandMessage();
                message.platform = "VIVO";
                message.command = PushCommandMessage.COMMAND_UNSET_ALIAS;
                message.resultCode = state;
                message.cmdArg1 = alias;
                BaseMessageReceiver.sendMessage(context, message, 3);
            }
        });
    }

    @Override
    public void subscribeTopic(final Context context, final String topic) {
        // The subscription result carries the listener state as resultCode and the topic in
        // cmdArg1.
        PushClient.getInstance(context).setTopic(topic, new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                PushCommandMessage message = new PushCommandMessage();
                message.platform = "VIVO";
                message.command = PushCommandMessage.COMMAND_SUBSCRIBE_TOPIC;
                message.resultCode = state;
                message.cmdArg1 = topic;
                BaseMessageReceiver.sendMessage(context, message, 3);
            }
        });
    }

    @Override
    public void unsubscribeTopic(final Context context, final String topic) {
        PushClient.getInstance(context).delTopic(topic, new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                PushCommandMessage message = new PushCommandMessage();
                message.platform = "VIVO";
                message.command = PushCommandMessage.COMMAND_UNSUBSCRIBE_TOPIC;
                message.resultCode = state;
                message.cmdArg1 = topic;
                BaseMessageReceiver.sendMessage(context, message, 3);
            }
        });
    }

    @Override
    public void unregister(Context context) {
    }

    @Override
    public void setUserAccount(Context context, String account) {
    }

    @Override
    public void unsetUserAccount(Context context, String account) {

    }

    @Override
    public void clearNotifications(Context context) {
    }

    @Override
    public void setNotificationQuietHours(Context context, int startHour, int startMinute, int endHour, int endMinute) {
    }

    @Override
    public void setSmallIcon(Context context, int resId) {
    }

    @Override
    public void resumePush(Context context) {
    }

    @Override
    public void setChannel(final Context context, final String channel) {
        // The channel is bound as a vivo alias and reported as COMMAND_SET_ALIAS with the channel
        // in cmdArg1, so receivers see it exactly like a setAlias result.
        PushClient.getInstance(context).bindAlias(channel, new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                PushCommandMessage message = new PushCommandMessage();
                message.platform = "VIVO";
                message.command = PushCommandMessage.COMMAND_SET_ALIAS;
                message.resultCode = state;
                message.cmdArg1 = channel;
                BaseMessageReceiver.sendMessage(context, message, 3);
            }
        });
    }

}
