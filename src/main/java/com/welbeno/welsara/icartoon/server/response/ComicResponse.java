package com.welbeno.welsara.icartoon.server.response;

/**
 * The common reply of the comic API read through retrofit: status, msg and the data payload.
 */
public class ComicResponse<T> implements IResponse<T> {
    public int status;
    public String msg;
    public T data;

    @Override
    public T getData() {
        return data;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public int getStatus() {
        return status;
    }

    /**
     * Only status 0 counts as success.
     */
    @Override
    public boolean isSuccessful() {
        return status == 0;
    }
}
