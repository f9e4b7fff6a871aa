/*
 * Estimates server time by pairing server_time with a SystemClock.elapsedRealtime baseline taken
 * in checkServerTime, then adding the time elapsed since that baseline. The elapsed clock keeps
 * running through sleep and ignores wall-clock changes. checkServerTime must run after server_time
 * is set. If server_time is 0 or less, it falls back to the device clock, and localTime builds
 * exactly such an instance, flagged as not remote.
 */
package com.welbeno.welsara.icartoon.common.logic;

import android.os.SystemClock;

import androidx.annotation.Keep;

import com.cytatro.utils.SingletonCache;

import java.io.Serializable;

/**
 * <p>
 * Description:服务器时间相关信息
 * </p>
 */

@Keep
public class ServerTimeLogic implements Serializable {

    private static final long serialVersionUID = -3566696397065777582L;

    public long server_time;
    /**
     * 标记当前服务器时间 是否已经下发值
     */
    private boolean isRemoteTime = true;
    /**
     * 手机开机到现在的一个毫秒数
     */
    private long systemElapsedRealtime;

    public static long getNowTime() {
        return SingletonCache.get(NoticeWelfareLogic.class).getServerTime().getServerNowTime();
    }

    private long getServerTime() {
        if (server_time <= 0) {
            server_time = System.currentTimeMillis();
        }
        return server_time;
    }

    public ServerTimeLogic() {
    }

    public static ServerTimeLogic localTime() {
        ServerTimeLogic serverTimeLogic = new ServerTimeLogic();
        serverTimeLogic.checkServerTime();
        serverTimeLogic.setRemoteTime(false);
        return serverTimeLogic;
    }

    /**
     * 初始化当前服务器时间相关信息
     */
    public void checkServerTime() {
        getServerTime();
        systemElapsedRealtime = getSystemElapsedRealtime();
    }

    private long getSystemElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public long getServerNowTime() {
        // For example, server_time 1,000,000 with a baseline of 5,000 and a current elapsed
        // reading of 8,000 gives 1,003,000. If checkServerTime never ran, the baseline is 0 and
        // the whole uptime is added.
        return getServerTime() + (getSystemElapsedRealtime() - systemElapsedRealtime);
    }

    public long getServerNowTimeInSec() {
        // Integer division truncates, so 1,003,999 ms gives 1003.
        return getServerNowTime() / 1000;
    }

    public boolean isRemoteTime() {
        return isRemoteTime;
    }

    public void setRemoteTime(boolean remoteTime) {
        isRemoteTime = remoteTime;
    }
}
