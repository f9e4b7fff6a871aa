package com.welbeno.welsara.icartoon.http;

/**
 * TODO
 */
public class CheckConfigInterceptor {
}
