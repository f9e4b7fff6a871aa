/*
 * Plain holder of the full channel list and cutLength, an int count.
 */
package com.welbeno.welsara.homechannel.model.bean;

import java.util.List;

/**
 * 首页频道接口数据：全部频道和默认放进“我的频道”的个数
 */
public class HomeChannelResponseData {
    public List<HomeChannelBean> channelBeanList;
    public int cutLength;
}
