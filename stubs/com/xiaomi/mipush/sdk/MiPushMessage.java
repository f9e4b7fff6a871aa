// Stand-in for a Xiaomi push message; never delivered, since nothing registers.
package com.xiaomi.mipush.sdk;

import java.util.Map;

public class MiPushMessage {
    private String messageId;
    private String title;
    private String description;
    private Map<String, String> extra;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
