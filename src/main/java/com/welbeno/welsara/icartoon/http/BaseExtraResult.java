/*
 * Generic serializable envelope for a server reply: a numeric status, two message texts, a server
 * time and a payload of type T.
 */
package com.welbeno.welsara.icartoon.http;

import java.io.Serializable;

public class BaseExtraResult<T> implements Serializable {
    public int status;
    public String msg;
    public String message;
    public long servicetime;
    public T data_info;

    public T getData_info() {
        return data_info;
    }

    public void setData_info(T data_info) {
        this.data_info = data_info;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Success means status is exactly 0; any other code, negative or positive, counts as failure.
     */
    public boolean isOk() {
        return status == 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
