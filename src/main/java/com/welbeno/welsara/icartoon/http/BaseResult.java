package com.welbeno.welsara.icartoon.http;

import java.io.Serializable;

/**
 * Response wrapper of the app's API; the payload is in data. Results are cached whole (ACache),
 * so the class is Serializable.
 */
public class BaseResult<T> implements Serializable {
    public int status;
    public String msg;
    public long servicetime;
    public String template_id;
    /**
     * 1 when the home recommend menu (tab placeholder) is closed.
     */
    public int close_home_recommend_menu;
    public T data;

    /**
     * Set locally on a result read from the cache, never by the server.
     */
    public transient boolean isCacheData;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only status 0 counts as success.
     */
    public boolean isOk() {
        return status == 0;
    }

    public boolean isOkWithContent() {
        return isOk() && data != null;
    }

    public boolean isCloseHomeRecommendMenu() {
        return close_home_recommend_menu == 1;
    }
}
