/*
 * Orders purchased-chapter history entries ascending by topic_order_num, so an entry numbered 3
 * sorts before one numbered 7.
 */
package com.welbeno.welsara.icartoon.model;

import java.util.Comparator;

public class ComparatorBuyComicHisChaBean implements Comparator<BuyComicHistoryChapterBean> {
    @Override
    public int compare(BuyComicHistoryChapterBean o1, BuyComicHistoryChapterBean o2) {
        if (o2.topic_order_num > o1.topic_order_num) {
            return -1;
        } else if (o1.topic_order_num == o2.topic_order_num) {
            return 0;
        }else {
            return 1;
        }
    }
}
