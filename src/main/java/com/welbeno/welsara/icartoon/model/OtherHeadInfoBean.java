package com.welbeno.welsara.icartoon.model;

/**
 * TODO
 */
public class OtherHeadInfoBean {
}
