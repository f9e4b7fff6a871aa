/*
 * Serializable push payload that BaseMessageReceiver carries in a broadcast extra and hands to its
 * callbacks. @Keep keeps code shrinking from removing or renaming it.
 */
package com.zenvorix.pushlibrary.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Push消息对象
 *
 */
@Keep
public class PushMessage implements Serializable {

    /**
     * A fixed UID keeps serialized instances readable when the class is recompiled with compatible
     * changes.
     */
    private static final long serialVersionUID = 1985312436654299854L;

    /**
     * 消息ID
     */
    public String msgId;

    /**
     * 内容
     */
    public String content;

    /**
     * 标题
     */
    public String title;

    /**
     * 推送平台
     */
    public String platform;

    /**
     * 扩展字段
     */
    public String extra;

    @Override
    public String toString() {
        // Null fields print as 'null' inside the quotes.
        return "PushMessage{" +
                "msgId='" + msgId + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", platform='" + platform + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
