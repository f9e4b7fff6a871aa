/*
 * Sends an activation conversion event over HTTP for accepted channels. reportActivation filters
 * the channel, gets an encoded info value from buildActivationInfo and sends it with fixed
 * parameters as a GET request through CanOkHttp with an empty callback. buildActivationInfo builds
 * a query-style string from a hashed device id and the current time, signs its URL-encoded form
 * with ContentUidUtils.hash, then passes the whole string through xor_encode and URL-encodes the
 * result.
 */
package com.welbeno.welsara.icartoon.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;

import java.net.URLEncoder;

import com.cytatro.utils.LogUtils;

public class ActivationReporter {

    public static void reportActivation(String channel) {
        // A null or empty channel ends the call before any work or network request.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        // Any Throwable from the channel check, from building the info value or from setting up
        // the request is printed and swallowed, so reporting never throws to the caller.
        try {
            String channelVal = channel.toLowerCase();
            if (!(channelVal.startsWith("")||channelVal.startsWith(""))) {
                return;
            }

            String url = "http://trail.e.mi.com/global/log";
            String activationInfo = buildActivationInfo();

            CanOkHttp.getInstance()
                    .add("appId", "")
                    .add("info", activationInfo)
                    .add("conv_type", "APP_ACTIVE")
                    .add("customer_id", "YOUR_CUSTOMER_ID")
                    .url(url)
                    .setCacheType(0)
                    .get(2)
                    .setCallBack(new CanSimpleCallBack() {

                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each char is XORed with the key char at i % key length and cut to its low 8 bits, so chars
     * above 0xFF lose their high bits; for example 'a' (0x61) with key char 'k' (0x6B) gives 0x0A.
     * Base64 flag 0 is DEFAULT, which puts line breaks in the output.
     */
    private static String xor_encode(String in, String key) {
        try {
            // Null or empty input or key gives null, as does any exception during encoding.
            if (TextUtils.isEmpty(in) || TextUtils.isEmpty(key)) {
                return null;
            }
            char[] charArray = in.toCharArray();
            char[] charArray2 = key.toCharArray();
            byte[] bArr = new byte[charArray.length];
            for (int i = 0; i < charArray.length; i++) {
                bArr[i] = (byte) ((charArray[i] ^ charArray2[i % charArray2.length]) & 0xFF);
            }
            String base64Data = Base64.encodeToString(bArr, 0);
            LogUtils.log("data:" + base64Data);
            return base64Data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The property is "imei=<hash>&conv_time=<millis>". URL-encoding turns it into, for example,
     * "imei%3Dabc%26conv_time%3D1000" before it is hashed into the signature.
     */
    public static String buildActivationInfo() {
        String imei = ComicUtils.getDeviceId();
        String encIMEI = ContentUidUtils.hash(imei);
        long convTime = System.currentTimeMillis();
        String property = "imei=" + encIMEI + "&conv_time=" + convTime;
        String encProperty = "" + URLEncoder.encode(property).replace("", "");
        LogUtils.log("property:" + encProperty);
        String signature = ContentUidUtils.hash(encProperty);
        LogUtils.log("signature:" + signature);
        // The payload carries the plain property, while the signature was computed over its
        // URL-encoded form.
        String baseData = property + "&sign=" + URLEncoder.encode(signature);
        LogUtils.log("base_data:" + baseData);
        String encBaseData = URLEncoder
                .encode(xor_encode(baseData, ""))
                .replace("", "")
                .replace("", "");
        return encBaseData;
    }
}
