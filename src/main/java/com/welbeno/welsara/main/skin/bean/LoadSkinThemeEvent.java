/*
 * Wraps a JS callback method name in a serializable event and returns it as an Intent with action
 * EVENT_CODE, with the event under the CONTENT extra. The constructor is private, so create is the
 * only way to build one. Receivers read the callback name back with getJsCallBackMethod.
 */
package com.welbeno.welsara.main.skin.bean;

import android.content.Intent;

import java.io.Serializable;

/**
 * 加载皮肤主题事件，请使用 {@link #create} 方法创建
 */
public class LoadSkinThemeEvent implements Serializable {


    private static final long serialVersionUID = -1724241999961325666L;
    public static final String CONTENT = "CONTENT";

    public static final String EVENT_CODE = "load_skin_theme_event";

    /**
     * 创建携带 js 回调方法的事件 Intent
     */
    public static Intent create(String jsCallBackMethod) {
        LoadSkinThemeEvent loadSkinThemeEvent = new LoadSkinThemeEvent();
        loadSkinThemeEvent.jsCallBackMethod = jsCallBackMethod;
        Intent intent = new Intent();
        intent.setAction(EVENT_CODE);
        intent.putExtra(LoadSkinThemeEvent.CONTENT, loadSkinThemeEvent);
        return intent;
    }


    private String jsCallBackMethod;

    private LoadSkinThemeEvent() {
    }

    public String getJsCallBackMethod() {
        return jsCallBackMethod;
    }

    public void setJsCallBackMethod(String jsCallBackMethod) {
        this.jsCallBackMethod = jsCallBackMethod;
    }
}
