package com.welbeno.welsara.icartoon.adsdk.business.bean;

/**
 * TODO
 */
public class IImage {
}
