/*
 * Turns a server response into an exception. The response's status becomes the status code and its
 * msg becomes the message, and the whole response is kept for callers to inspect.
 */
package com.welbeno.welsara.icartoon.server.exception;

import com.welbeno.welsara.icartoon.server.response.IResponse;

/**
 * <b>className:</b> ResponseException
 * <b>package:</b>  com.welbeno.welsara.icartoon.server.exception
 */
public class ResponseException extends ServerException {
    private IResponse response;

    public ResponseException(IResponse response) {
        super(response.getStatus(), response.getMsg());
        this.response = response;
    }

    public IResponse getResponse() {
        return response;
    }
}
