package com.welbeno.welsara.icartoon.base;

/**
 * TODO
 */
public class BaseActivity {
}
