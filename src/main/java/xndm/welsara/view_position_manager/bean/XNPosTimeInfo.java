/*
 * Holds three long time values: local time, system uptime and server time. Each has a getter and a
 * setter and is 0 until set. This class does not fix their units.
 */
package xndm.welsara.view_position_manager.bean;

import androidx.annotation.Keep;

@Keep
public class XNPosTimeInfo {
    /**
     * 本地时间
     */
    private long localTime;
    /**
     * 系统启动时长
     */
    private long systemUpInterval;
    /**
     * 服务器时间
     */
    private long serverTime;

    public long getLocalTime() {
        return localTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getSystemUpInterval() {
        return systemUpInterval;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setSystemUpInterval(long systemUpInterval) {
        this.systemUpInterval = systemUpInterval;
    }
}
