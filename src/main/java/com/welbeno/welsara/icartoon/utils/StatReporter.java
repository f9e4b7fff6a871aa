/*
 * Builds a persistent set of visitor parameters once and reuses them to send page, click and
 * search events to a remote stats endpoint as GET requests. initStatParams either generates the
 * parameters, including a composite umuuid, and saves them to preferences, or reloads the saved
 * copy. The report methods read those static fields, so they must run after it or the fields are
 * still null. Each report builds a pipe-separated event string, encodes it and ignores the
 * response.
 */
package com.welbeno.welsara.icartoon.utils;

import android.text.TextUtils;

import app.api.AppConstants;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import com.cytatro.utils.LogUtils;

public class StatReporter {
    /**
     * Static fields filled only by initStatParams and shared by every report method.
     */
    private static String rnd;
    private static String userAgent;
    private static String ntime;
    private static String cnzzEid;
    private static String showp;
    private static String umuuid;
    /**
     * Random ids are drawn from 0 up to, but not including, this bound.
     */
    private static final long RANDOM_BOUND = 1L << 31;// 2的31次方

    /**
     * Packs the list into one int, entry i into byte i, then XORs with salt; e.g. [0x64, 0x63]
     * with salt 0 gives 0x6364. The caller keeps the list at four entries or fewer.
     */
    private static int xorWithList(int salt, List<Integer> dataList) {
	int result = 0;

	for(int i = 0; i < dataList.size(); i++) {
	    result |= dataList.get(i) << (i * 8);
	}
	return salt ^ result;
    }

    /**
     * Writes the hex digits of a Math.random fraction after a leading "0" by multiplying by 16 and
     * peeling off the integer part; the loop ends because a double's fraction has finitely many
     * binary digits, e.g. 0.5 gives "08".
     */
    private static String randomHexString() {
        double rnd = Math.random();
        String result = "0";
        while (rnd != 0d) {
            rnd *= 16;
            int digit = (int)rnd;
            result += hexDigit(digit);
            rnd -= digit;
        }
        return result;
    }

    /**
     * Only 0 to 15 arise here; 10 to 15 become lowercase letters and the rest go through
     * String.valueOf.
     */
    private static String hexDigit(int digit) {
        switch (digit) {
            case 10:
                return "a";
            case 11:
                return "b";
            case 12:
                return "c";
            case 13:
                return "d";
            case 14:
                return "e";
            case 15:
                return "f";
        }
        return String.valueOf(digit);
    }

    /**
     * Folds each group of four characters' low bytes into the result, the latest character landing
     * in the lowest byte; "abcd" yields 0x61626364, printed as "61626364". A trailing group of
     * fewer than four is folded in at the end, and the hex output drops leading zeros.
     */
    private static String hashUserAgent(String userAgent) {
        List<Integer> stack = new ArrayList<>();
        int result = 0;

        for (int i = 0; i < userAgent.length(); i ++) {
            // Inserting at index 0 is what puts later characters into lower bytes.
            stack.add(0, ((int) userAgent.charAt(i)) & 0xff);
            if (stack.size() >= 4) {
                result = xorWithList(result, stack);
                stack = new ArrayList<>();
            }
        }

        if (stack.size() > 0) {
            result = xorWithList(result, stack);
        }

        return Integer.toHexString(result);
    }

    //_cnzz_eid => <随机数>-<秒级时间戳>-
    //rnd => <随机数>
    //_showp => 1366x768
    public static void initStatParams() {
        try {

            // The saved _umuuid picks the branch: without it every value is generated and stored,
            // with it all are reloaded, so identifiers stay stable across launches.
            if (TextUtils.isEmpty(PreferenceUtils.getString("_umuuid", "", App.getInstance().getApplicationContext()))) {
                ntime = "" + System.currentTimeMillis() / 1000;
                int screenWidth = ScreenNotchHelper.getInstance().getScreenWidth();
                int screenHeight = ScreenNotchHelper.getInstance().getScreenHeight();
                cnzzEid = ((long) (Math.random() * RANDOM_BOUND)) + "-" + ntime + "-";
                showp = ScreenNotchHelper.getInstance().getScreenWidth() + "x" + ScreenNotchHelper.getInstance().getScreenHeight();
                rnd = ((long) (Math.random() * RANDOM_BOUND)) + "";
                userAgent = App.getInstance().getChannelName();
                // umuuid joins hex millis plus a random 0 to 999, the random hex string, the user
                // agent hash, the screen area and another hex time plus random; a 1080x1920 screen
                // gives area 2073600, "1fa400".
                umuuid = Long.toHexString(System.currentTimeMillis()) + Long.toHexString((int)(Math.random() * 1000)) + "-"
                        + randomHexString() + "-" + hashUserAgent(userAgent) + "-" + Long.toHexString(screenWidth * screenHeight) + "-"
                        + Long.toHexString(System.currentTimeMillis()) + Long.toHexString((int)(Math.random() * 1000));
                PreferenceUtils.putString("_ua", userAgent, App.getInstance().getApplicationContext());
                PreferenceUtils.putString("_ntime", ntime, App.getInstance().getApplicationContext());
                PreferenceUtils.putString("_cnzz_eid", cnzzEid, App.getInstance().getApplicationContext());
                PreferenceUtils.putString("_showp", showp, App.getInstance().getApplicationContext());
                PreferenceUtils.putString("_rnd", rnd, App.getInstance().getApplicationContext());
                // _umuuid is written last, so if anything earlier throws, the check above fails
                // next time and all values are generated again.
                PreferenceUtils.putString("_umuuid", umuuid, App.getInstance().getApplicationContext());
            } else {
                // The current static values act as defaults, so a missing key leaves a field as it
                // was.
                userAgent = PreferenceUtils.getString("_ua", userAgent, App.getInstance().getApplicationContext());
                ntime = PreferenceUtils.getString("_ntime", ntime, App.getInstance().getApplicationContext());
                cnzzEid = PreferenceUtils.getString("_cnzz_eid", cnzzEid, App.getInstance().getApplicationContext());
                showp = PreferenceUtils.getString("_showp", showp, App.getInstance().getApplicationContext());
                rnd = PreferenceUtils.getString("_rnd", rnd, App.getInstance().getApplicationContext());
                umuuid = PreferenceUtils.getString("_umuuid", umuuid, App.getInstance().getApplicationContext());
            }
        } catch (Throwable e) {
            // Any failure is swallowed, leaving the fields as set so far.
            e.printStackTrace();
        }
    }

    public static void reportPageEvent(String subPage, String name, String type) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // With a subPage the referer gains that segment and a slash.
        String referer = AppConstants.sharedStringLowerP;
        if (!TextUtils.isEmpty(subPage)){
            referer = AppConstants.sharedStringLowerP + subPage + "/";
        }
        String label = TextUtils.isEmpty(type) ? "" : type;

        // The order here is name, a constant, the type label and 0; an empty type gives an empty
        // label.
        String ei = name + "|" + AppConstants.sharedStringLowerM + "|" + label + "|0|";
        try {
            // Encoding twice and turning "%257C" back into "%7C" leaves pipes single-encoded and
            // everything else double-encoded: "a b|c" becomes "a+b%7Cc", then "a%2Bb%257Cc", then
            // "a%2Bb%7Cc".
            ei = URLEncoder.encode(URLEncoder.encode(ei, "utf-8"), "utf-8").replace("%257C", "%7C");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Every callback is empty, so success or failure of the request is ignored.
        CanOkHttp.getInstance()
                .addHeader("Referer", referer)
                .addHeader("User-Agent", userAgent)
                .add("id", AppConstants.cachedStringO5)
                .add("r", "")
                .add("lg", "zh-cn")
                .add("ntime", ntime)
                .add("cnzz_eid", cnzzEid)
                .add("showp", showp)
                .add("ei", ei)
                .add("t", "")
                .add("umuuid", umuuid)
                .add("h", "1")
                .add("rnd", rnd)
                .url("http://ei.cnzz.com/stat.htm")
                .setCacheType(0)
                .get(2)
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onProgress(long p, long maxp, boolean isCompleted) {

                    }

                    @Override
                    public void onFileSuccess(int statusCode, String msg, String filePath) {

                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {

                    }
                });
    }

    /**
     * 统计点击事件，type 取值：
     * 0 => 视频观看
     * 1 => 按钮点击
     * 2 => 图片观看
     * 3 => 图片点击
     * 4 => 退出点击
     */
    public static void reportClickEvent(int type, String name) {
        // A type outside 0 to 4 keeps an empty label but the event is still sent.
        String typeText = "";
        switch (type) {
            case 0:
                typeText = "视频观看";
                break;
            case 1:
                typeText = "按钮点击";
                break;
            case 2:
                typeText = "图片观看";
                break;
            case 3:
                typeText = "图片点击";
                break;
            case 4:
                typeText = "退出点击";
                break;
        }

        // Unlike reportPageEvent, the label comes first and the name second.
        String ei = typeText + "|" + name + "|" + AppConstants.sharedStringLowerM + "|0|";
        LogUtils.log(ei);

        try {
            ei = URLEncoder.encode(URLEncoder.encode(ei, "utf-8"), "utf-8").replace("%257C", "%7C");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        CanOkHttp.getInstance()
                .addHeader("Referer", AppConstants.sharedStringLowerP)
                .addHeader("User-Agent", userAgent)
                .add("id", AppConstants.cachedStringQ5)
                .add("r", "")
                .add("lg", "zh-cn")
                .add("ntime", ntime)
                .add("cnzz_eid", cnzzEid)
                .add("showp", showp)
                .add("ei", ei)
                .add("t", "")
                .add("umuuid", umuuid)
                .add("h", "1")
                .add("rnd", rnd)
                .url("http://ei.cnzz.com/stat.htm")
                .setCacheType(0)
                .get(2)
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onProgress(long p, long maxp, boolean isCompleted) {

                    }

                    @Override
                    public void onFileSuccess(int statusCode, String msg, String filePath) {

                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {

                    }
                });
    }

    /**
     * 搜索结果的统计上报
     */
    public static void reportSearchResult(String key, boolean success) {
        // The success flag only picks the label resource; the key goes in as given and is encoded
        // with the rest below.
        String descrip = "";
        if (success) {
            descrip = App.getInstance().getString(R.string.search_success) + "|" + key + "|"+AppConstants.sharedStringLowerM+"|0|";
        } else {
            descrip = App.getInstance().getString(R.string.search_fail) + "|" + key+ "|"+AppConstants.sharedStringLowerM+"|0|";
        }

        LogUtils.log(descrip);

        try {
            descrip = URLEncoder.encode(URLEncoder.encode(descrip, "utf-8"), "utf-8").replace("%257C", "%7C");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Sends the same parameters as the other reports, with a search referer and its own id
        // constant.
        CanOkHttp.getInstance()
                .addHeader("Referer", AppConstants.sharedStringLowerP+"search/")
                .addHeader("User-Agent", userAgent)
                .add("id", AppConstants.cachedStringP5)
                .add("r", "")
                .add("lg", "zh-cn")
                .add("ntime", ntime)
                .add("cnzz_eid", cnzzEid)
                .add("showp", showp)
                .add("ei", descrip)
                .add("t", "")
                .add("umuuid", umuuid)
                .add("h", "1")
                .add("rnd", rnd)
                .url("http://ei.cnzz.com/stat.htm")
                .setCacheType(0)
                .get(2)
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onProgress(long p, long maxp, boolean isCompleted) {

                    }

                    @Override
                    public void onFileSuccess(int statusCode, String msg, String filePath) {

                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {

                    }
                });
    }
}
