package com.welbeno.welsara.message;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消息列表的类型：0 全部，1 普通消息，2 系统消息
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({MessageType.ALL, MessageType.COMMON, MessageType.SYSTEM})
public @interface MessageType {
    int ALL = 0;
    int COMMON = 1;
    int SYSTEM = 2;
}
