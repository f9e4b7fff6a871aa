/*
 * Represents an unauthorized request as a server exception that carries status code 401 and the
 * fixed message "Invalid Token".
 */
package com.welbeno.welsara.icartoon.server.exception;

/**
 * <b>className:</b> InvalidTokenException
 * <b>package:</b>  com.welbeno.welsara.icartoon.server.exception
 * <b>description:</b> InvalidTokenException
 */
public class InvalidTokenException extends ServerException {
    public InvalidTokenException() {
        super(ErrorCodes.CODE_UNAUTHORIZED, "Invalid Token");
    }


}
