package com.welbeno.welsara.xnop.XnOpBean.configuration;

/**
 * One entry of the operation slot's extra configuration (award list). Nothing reads its fields yet.
 */
public class XnOpConfigurationExtraAwardEntity {
}
