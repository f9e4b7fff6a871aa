/*
 * Builds one DeviceInfo per process and keeps it in a static field. getInfo returns the cached
 * record or, with a non-null context, creates it; a failed creation returns null and caches
 * nothing, so the next call tries again. createInfo fills the ids, timestamp and device data, then
 * adds an Adler32 checksum over them.
 */
package device;

import android.content.Context;

import java.util.zip.Adler32;

import crypto.DeviceIdUtils;
import crypto.StringUtils;

public class DeviceInfoCache {

    public static DeviceInfo cachedInfo;
    public static final Object LOCK = new Object();

    public static DeviceInfo createInfo(Context context) {
        if (context == null) return null;
        synchronized (LOCK) {
            String deviceInfo = com.alipay.sdk.m.n0.d_2.a(context).e();
            // No device data means no record at all.
            if (StringUtils.isEmpty(deviceInfo)) return null;
            // Removes only one trailing newline: "abc\n\n" becomes "abc\n".
            if (deviceInfo.endsWith("\n")) deviceInfo = deviceInfo.substring(0, deviceInfo.length() - 1);

            DeviceInfo ret = new DeviceInfo();
            long now = System.currentTimeMillis();
            String did = DeviceIdUtils.getDeviceId(context);
            String udid = DeviceIdUtils.getUdid(context);
            ret.setDeviceId(did);
            // The client id is the same value as the device id.
            ret.setClientId(did);
            ret.setTimestamp(now);
            ret.setUdid(udid);
            ret.setDeviceData(deviceInfo);
            // Must come after every field is set, since the checksum covers them all.
            ret.setChecksum(computeChecksum(ret));
            return ret;
        }
    }

    public static long computeChecksum(DeviceInfo info) {
        if (info != null) {
            // Values are joined with no separator in this order, and null fields print as "null".
            // The timestamp always adds digits, so the string is never empty and 0 comes back only
            // for a null info.
            String deviceInfo = String.format("%s%s%s%s%s", info.getDeviceId(), info.getUdid(), Long.valueOf(info.getTimestamp()), info.getDeviceData(), info.getClientId());
            if (!StringUtils.isEmpty(deviceInfo)) {
                Adler32 adler = new Adler32();
                adler.reset();
                adler.update(deviceInfo.getBytes());
                return adler.getValue();
            }
        }
        return 0;
    }

    public static synchronized DeviceInfo getInfo(Context context) {
        if (cachedInfo != null) return cachedInfo;
        return context != null ? (cachedInfo = createInfo(context)) : null;
    }

}
