package com.welbeno.welsara.icartoon.common.logic;

/**
 * TODO
 */
public class StatusBarListener {
}
