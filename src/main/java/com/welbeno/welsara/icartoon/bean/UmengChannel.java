/*
 * String constants for the channel names reported to Umeng statistics. Each value is the raw
 * channel string, lowercase except YS. Compare against the value, since the constant name only
 * repeats it after a prefix.
 */
package com.welbeno.welsara.icartoon.bean;

/**
 * Description: 目前已知友盟统计的渠道信息，如果有新的，可添加上来
 */
public @interface UmengChannel {

    String UMENG_CHANNEL_xndm = "xndm";                    //官网
    String UMENG_CHANNEL_others = "others";
    String UMENG_CHANNEL_baidu = "baidu";                    //百度
    String UMENG_CHANNEL_YS = "YS";
    String UMENG_CHANNEL_bbxs = "bbxs";
    String UMENG_CHANNEL_huawei = "huawei";                   //华为
    String UMENG_CHANNEL_kuan = "kuan";
    String UMENG_CHANNEL_meizu = "meizu";                    //魅族
    String UMENG_CHANNEL_lenovo = "lenovo";
    String UMENG_CHANNEL_oppo = "oppo";                     //OPPO
    String UMENG_CHANNEL_qihoo = "qihoo";                    //360
    String UMENG_CHANNEL_sogou = "sogou";                    //搜狗
    String UMENG_CHANNEL_tencent = "tencent";                  //应用宝
    String UMENG_CHANNEL_vivo = "vivo";                     //VIVO
    String UMENG_CHANNEL_xiaomi = "xiaomi";                   //小米
    String UMENG_CHANNEL_yingyonghui = "yingyonghui";
    String UMENG_CHANNEL_anzhi = "anzhi";                    //安智
    String UMENG_CHANNEL_ali = "ali";                      //阿里
}
