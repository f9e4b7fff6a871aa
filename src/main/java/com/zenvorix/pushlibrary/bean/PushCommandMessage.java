package com.zenvorix.pushlibrary.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The result of a push command (register, alias, topic, account, quiet time) from a vendor
 * platform, as sent to the app's message receiver.
 */
@Keep
public class PushCommandMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int UNKNOWN = -1;
    public static final int COMMAND_REGISTER = 1;
    public static final int COMMAND_SET_ALIAS = 2;
    public static final int COMMAND_UNSET_ALIAS = 3;
    public static final int COMMAND_SET_ACCOUNT = 4;
    public static final int COMMAND_UNSET_ACCOUNT = 5;
    public static final int COMMAND_SUBSCRIBE_TOPIC = 6;
    public static final int COMMAND_UNSUBSCRIBE_TOPIC = 7;
    public static final int COMMAND_SET_ACCEPT_TIME = 8;

    /** resultCode of a command that succeeded. */
    public static final long COMMAND_SUCCESS = 0;
    /** resultCode when the Huawei push SDK could not start. */
    public static final long COMMAND_HW_SDK_INIT_ERROR = 907135000;

    public int command = UNKNOWN;
    public String originCommand;
    public long resultCode = -1;
    public String reason;
    public String cmdArg1;
    public String cmdArg2;
    public String token;
    public String platform;

    @Override
    public String toString() {
        return "PushCommandMessage{" +
                "command=" + command +
                ", originCommand='" + originCommand + '\'' +
                ", resultCode=" + resultCode +
                ", reason='" + reason + '\'' +
                ", cmdArg1='" + cmdArg1 + '\'' +
                ", cmdArg2='" + cmdArg2 + '\'' +
                ", token='" + token + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }
}
