/*
 * An IOException carrying an integer status code, set at construction and changeable later; the
 * image fetcher raises it with the HTTP code of failed responses.
 */
package com.welbeno.welsara.icartoon.net;

import java.io.IOException;

/**
 * 携带状态码的异常
 */
public class CodeException extends IOException {

    private int code;

    public CodeException(String message, int code) {
        super(message);
        this.code = code;
    }

    /**
     * 获取异常状态码
     */
    public int getCode() {
        return code;
    }

    /**
     * 设置异常状态码
     */
    public void setCode(int code) {
        this.code = code;
    }

}
