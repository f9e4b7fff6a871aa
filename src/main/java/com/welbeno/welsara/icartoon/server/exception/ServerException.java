/*
 * Defines an IOException that carries a numeric status code next to its message, plus shared
 * error-code constants, so server and network failures can travel through ordinary I/O exception
 * handling.
 */
package com.welbeno.welsara.icartoon.server.exception;

import java.io.IOException;

/**
 * <b>className:</b> ServerException
 * <b>package:</b>  com.welbeno.welsara.icartoon.server.exception
 * <b>description:</b> 规定服务器错误码
 */
public class ServerException extends IOException {
   private int statusCode;

   public ServerException(int statusCode, String message) {
      super(message);
      this.statusCode = statusCode;
   }

   public int getStatusCode() {
      return statusCode;
   }

   /**
    * 服务器或者是http请求出错代码
    */
   public interface ErrorCodes {
      int CODE_SUCCESS = 1;
      /**
       * Negative, so it cannot collide with any HTTP status code.
       */
      int CODE_NO_NETWORK = -100;
      int CODE_UNAUTHORIZED = 401;
   }
}
