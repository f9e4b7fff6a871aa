package analytics.trace;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 事件类型
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventType {
    /**
     * Stands for no event type and lies outside every positive code below.
     */
    int CODE_NONE = -1;
    /**
     * 漫画详情内页
     */
    int CODE_501 = 501;
    /**
     * 漫画阅读页
     */
    int CODE_503 = 503;
    /**
     * 收藏页
     */
    int CODE_504 = 504;
    /**
     * 首页围读
     */
    int CODE_505 = 505;
    /**
     * VR界面
     */
    int CODE_506 = 506;
    /**
     * 搜索结果列表
     */
    int CODE_1000 = 1000;
    /**
     * 阅读历史
     */
    int CODE_2000 = 2000;
    /**
     * 模块推荐列表
     */
    int CODE_3000 = 3000;
    /**
     * 宝箱
     */
    int CODE_4000 = 4000;
    /**
     * 搜索
     */
    int CODE_4001 = 4001;
    /**
     * 福利宝箱
     */
    int CODE_5000 = 5000;
    /**
     * banner轮播
     */
    int CODE_6000 = 6000;
    /**
     * banner 卡包 （星座星球）
     */
    int CODE_702 = 702;
    /**
     * banner 筛选页
     */
    int CODE_700 = 700;
    /**
     * 心情测试
     */
    int CODE_7000 = 7000;
    /**
     * 随机匹配弹窗
     */
    int CODE_8000 = 8000;
    /**
     * vip会员页
     */
    int CODE_10000 = 10000;
    /**
     * 签到中心
     */
    int CODE_9000 = 9000;
}
