/*
 * Turns an install referrer into an app-activation conversion report. Every non-empty referrer is
 * lowercased and handed to ActivationReporter first. Only referrers beginning with "gdt" go
 * further, and the rest of the string selects a sign key and advertiser id from AppConstants. The
 * chosen key signs a string built by buildEncString from the same conv_time and muid values that
 * are posted, so both must come from one computation.
 */
package com.welbeno.welsara.icartoon.utils;

import android.text.TextUtils;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;

import app.api.AppConstants;

public class GdtConversionReporter {

    public static void reportConversion(String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            return;
        }
        String referrerLower = referrer.toLowerCase();
        ActivationReporter.reportActivation(referrerLower);
        if (!referrerLower.startsWith("gdt")) {
            return;
        }
        // replace removes every occurrence, not only the prefix: "gdt_12" becomes "12" and
        // "gdt-ghss2-a" becomes "ghss2a".
        referrerLower = referrerLower.replace("gdt", "").replace("_", "").replace("-", "");

        // Map the channel suffix to its sign key and advertiser id
        String key = null;
        String advertiserId = null;
        boolean isNumber = ComicUtils.isNumeric(referrerLower);
        if (isNumber) {
            int index = 0;
            try {
                // A numeric suffix too large for an int, such as "99999999999", makes parseInt
                // throw, and the report is dropped.
                index = Integer.parseInt(referrerLower);
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }
            // Numeric suffixes map in bands of ten: 1–10 uses the YK pair, 11–20 QK and 21–30 DW.
            // 0 or anything above 30 sends nothing. For "gdt_12", index 12 selects QK.
            if (index <= 0) {
                return;
            } else if (index <= 10) {
                key = AppConstants.GDT_SIGN_KEY_YK;
                advertiserId = AppConstants.GDT_ADVERTISER_ID_YK;
            } else if (index <= 20) {
                key = AppConstants.GDT_SIGN_KEY_QK;
                advertiserId = AppConstants.GDT_ADVERTISER_ID_QK;
            } else if (index <= 30) {
                key = AppConstants.GDT_SIGN_KEY_DW;
                advertiserId = AppConstants.GDT_ADVERTISER_ID_DW;
            } else {
                return;
            }
        } else {
            // Text suffixes are matched by prefix, so "qk7" and "qk" both pick QK. An unknown
            // prefix sends nothing.
            if (referrerLower.startsWith("ghss1")) {
                key = AppConstants.GDT_SIGN_KEY_GHSS1;
                advertiserId = AppConstants.GDT_ADVERTISER_ID_GHSS1;
            } else if (referrerLower.startsWith("ghss2")) {
                key = AppConstants.GDT_SIGN_KEY_GHSS2;
                advertiserId = AppConstants.GDT_ADVERTISER_ID_GHSS2;
            } else if (referrerLower.startsWith("dw")) {
                key = AppConstants.GDT_SIGN_KEY_DW;
                advertiserId = AppConstants.GDT_ADVERTISER_ID_DW;
            } else if (referrerLower.startsWith("qk")) {
                key = AppConstants.GDT_SIGN_KEY_QK;
                advertiserId = AppConstants.GDT_ADVERTISER_ID_QK;
            } else if (referrerLower.startsWith("yk")) {
                key = AppConstants.GDT_SIGN_KEY_YK;
                advertiserId = AppConstants.GDT_ADVERTISER_ID_YK;
            } else {
                return;
            }
        }

        // The time is in seconds, not milliseconds. The same string is posted as conv_time and fed
        // to the signature.
        long timeSecond = System.currentTimeMillis() / 1000;
        String convTime = String.valueOf(timeSecond);
        String muid = ContentUidUtils.encode(ComicUtils.getDeviceId());
        // click_id, client_ip and value are posted empty, matching the empty click_id and
        // client_ip inside the signed string. The callback overrides nothing, so the response is
        // ignored.
        CanOkHttp.getInstance().add("click_id", "")
                .add("muid", muid)
                .add("appid", AppConstants.GDT_APP_ID)
                .add("conv_time", convTime)
                .add("client_ip", "")
                .add("encstr", buildEncString(convTime, muid, key))
                .add("encver", "1.0")
                .add("advertiser_id", advertiserId)
                .add("app_type", "ANDROID")
                .add("conv_type", "MOBILEAPP_ACTIVITE")
                .add("value", "")
                .url("https://t.gdt.qq.com/conv/app/" + AppConstants.GDT_APP_ID + "/conv")
                .setCacheType(0).post(2).setCallBack(new CanSimpleCallBack() {

        });
    }

    /**
     * Builds the plain string with its parameters in alphabetical order and sign_key last, then
     * passes it through ContentUidUtils.encode. convTime and muid must equal the posted fields for
     * the signature to match.
     */
    public static String buildEncString(String convTime, String muid, String signKey) {
        return ContentUidUtils.encode("app_type=ANDROID&click_id=&client_ip=&conv_time=" + convTime + "&muid=" + muid + "&sign_key=" + signKey);
    }
}
