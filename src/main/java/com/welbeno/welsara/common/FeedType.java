/*
 * Limits String values, through lint, to the three feed-sort keys below; SOURCE retention means
 * nothing is kept at runtime.
 */
package com.welbeno.welsara.common;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({FeedType.RECOMMEND,FeedType.HOT,FeedType.NEW})
public @interface FeedType {
     String RECOMMEND = "recommend";//推荐
     String HOT = "hot";//热门
     String NEW = "new";//最新
}
