package analytics.trace;

/**
 * class desc: 道具卡-上报标识 用于缓存区分上报
 */
public @interface ReportFlag {

    /**
     * 显示上报
     */
    int FLAG_SHOW = 1;

    /**
     * 隐藏上报
     */
    int FLAG_HIDE = 2;
}
