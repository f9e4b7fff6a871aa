/*
 * JavaScript bridge object for web pages. Its callhandler method is marked @JavascriptInterface,
 * which lets page script open a WeChat mini program. It takes the Activity from the shared
 * JsX5Interation, creates a WeChat API handle with the app's WeChat id, fills a launch request
 * with the mini program's user name, path and type, and sends it.
 */
package com.welbeno.welsara.icartoon.common;

import android.content.Context;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.api.AppConstants;

/**
 * Description:为第三方提供的接口
 */
@Keep
public class ThirdPartInteration {

    // 默认，js注入使用的名字
    public static final String THIRD_PART_JS_NAME = "Api";

    private final JsX5Interation jsX5Interation;

    public ThirdPartInteration(JsX5Interation jsX5Interation) {
        this.jsX5Interation = jsX5Interation;
    }

    @JavascriptInterface
    public void callhandler(int mini_program_env, String platform_userName, String platform_path) {
        Context activity = jsX5Interation.getActivity();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConstants.WX_APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = platform_userName; //小程序原始id
        req.path = platform_path;             //启动小程序路径
        // The type is passed through exactly as the page supplies it, with no range check.
        req.miniprogramType = mini_program_env;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    public static ThirdPartInteration createInstance(JsX5Interation jsX5Interation) {
        return new ThirdPartInteration(jsX5Interation);
    }
}
