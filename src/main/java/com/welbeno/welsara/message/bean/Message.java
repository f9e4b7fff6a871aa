package com.welbeno.welsara.message.bean;

import java.io.Serializable;

/**
 * 消息中心的一条消息。Two messages are equal when their msgId is the same, so a target message
 * passed by intent can be found in a loaded list.
 */
public class Message implements Serializable {
    public long msgId;
    /**
     * 消息类型，3 为版本更新通知
     */
    public int msgType;
    public String title;
    public String content;
    /**
     * 点击后打开的地址
     */
    public String jumpTo;
    /**
     * 1 表示可以点击跳转
     */
    public int canClick;
    public long createTime;
    public boolean read;
    /**
     * 列表顶部“打开通知”提示行，不是服务端消息
     */
    public transient boolean isHeader;

    public boolean isCanClick() {
        return canClick == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Message)) {
            return false;
        }
        Message other = (Message) o;
        return msgId == other.msgId && isHeader == other.isHeader;
    }

    @Override
    public int hashCode() {
        // The stable id of the list row: the header row (msgId 0) takes -1, apart from every message.
        return isHeader ? -1 : (int) (msgId ^ (msgId >>> 32));
    }
}
