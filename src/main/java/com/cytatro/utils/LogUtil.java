package com.cytatro.utils;

/**
 * The older name of {@link LogUtils}.
 */
public class LogUtil extends LogUtils {
}
