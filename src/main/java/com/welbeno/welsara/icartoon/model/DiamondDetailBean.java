/*
 * Serializable model of a diamond balance and its list of change records, each record carrying a
 * numeric event type.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.List;

public class DiamondDetailBean implements Serializable {

    public int diamonds;

    public List<DiamondRecord> list;

    public static class DiamondRecord implements Serializable {

        public String comic_id;
        /**
         * 操作事件，0:默认,1:充值记录,2:签到赠送礼物,3:赠送给用户,4:勋章赠送,5:阅读奖励,6:VIP赠送月票,13:充值,15:任务奖品,18:好友互帮
         */
        public static final int DIAMOND_TYPE_REWARD = 5;
        /**
         * Compare DiamondRecord.type against these constants. The other event codes in the comment
         * above have no named constant.
         */
        public static final int DIAMOND_TYPE_RECHARGE = 13;
        public String change;
        public int gifts;
        public String comic_name;
        public String content;
        public String number;
        public long time;
        /**
         * Event code from the list in the comment above, e.g. 5 for a reading reward or 13 for a
         * recharge.
         */
        public int type;
    }
}
