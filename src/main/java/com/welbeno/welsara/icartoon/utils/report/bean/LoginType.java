package com.welbeno.welsara.icartoon.utils.report.bean;

/**
 * TODO
 */
public class LoginType {
}
