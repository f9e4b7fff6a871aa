package com.zenvorix.pushlibrary;

public interface PushConstants {
    /**
     * 消息类型
     */
    String msgTypeKey = "MSG_TYPE";

    /**
     * 消息对象
     */
    String msgObjectKey = "MSG_OBJECT";

    /**
     * KeyTag 前缀
     */
    String logTagPrefix = "PUSH-";

    /**
     * 小米推送 appID
     */
    String xiaomiAppIdKey = "XIAOMI_APPID";

    /**
     * 小米推送 appKey
     */
    String xiaomiAppKeyKey = "XIAOMI_APPKEY";

    /**
     * OPPO推送 appSecret
     */
    String oppoAppSecretKey = "OPPO_APPSECRET";

    /**
     * OPPO推送 appKey
     */
    String oppoAppKeyKey = "OPPO_APPKEY";

    /**
     * vivo 推送 appSecret
     */
    String vivoAppSecretKey = "VIVO_APPSECRET";

    /**
     * vivo 推送 api_key
     */
    String vivoApiKeyKey = "com.vivo.push.api_key";

    /**
     * vivo 推送 appID
     */
    String vivoAppIdKey = "VIVO_APPID";

    /**
     * 消息广播Action
     */
    String msgReceiverAction = "com.push.ACTION_MSG_RECEIVER";

    /**
     * 推送消息
     */
    int TYPE_MESSAGE = 0;

    /**
     * 通知消息（展示）
     */
    int TYPE_NOTIFICATION = 1;

    /**
     * 通知消息点击
     */
    int TYPE_CLICK = 2;

    /**
     * 命令消息
     */
    int TYPE_COMMAND = 3;
}
