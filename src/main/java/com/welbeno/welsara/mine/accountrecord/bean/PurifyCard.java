/*
 * Plain data holder for a uid and a validity value, marked @Keep.
 */
package com.welbeno.welsara.mine.accountrecord.bean;

import androidx.annotation.Keep;

@Keep
public class PurifyCard {
    public long uid;
    public long validity;
}
