/*
 * A serializable holder for one horn message, with public fields and matching getters and setters;
 * each setter stores its value unchanged, so nulls pass through.
 */
package com.welbeno.welsara.horn.bean;

import java.io.Serializable;

/**
 * 喇叭（全站广播）的一条消息：发送人和内容；id 为 -1 表示本地刚发出的消息
 */
public class HornMessage implements Serializable {
    public long id;
    public String uid;
    public String name;
    public String message;

    public long getId() {
        return id;
    }

    /**
     * No value is checked here, so the -1 marker for a local message is set by the caller.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
