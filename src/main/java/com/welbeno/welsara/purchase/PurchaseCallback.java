/*
 * Contract for subscribing to purchase results: an implementer accepts an OnPurchaseResult
 * listener and is told when a purchase finishes, with a success flag and the ids of the chapters
 * bought. It also holds integer code constants shared by implementers.
 */
package com.welbeno.welsara.purchase;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 允许业务方订阅购买状态回调
 */
public interface PurchaseCallback {
    int CODE_4017 = 4017;
    int CODE_4018 = 4018;
    int CODE_9021 = 9021;
    int CODE_4020 = 4020;
    int CODE_4024 = 4024;
    int CODE_9007 = 9007;
    int CODE_9008 = 9008;
    int CODE_9009 = 9009;
    int CODE_9010 = 9010;
    int CODE_4033 = 4033;
    int CODE_3016 = 3016;
    int CODE_3017 = 3017;
    int CODE_1 = 1;
    int CODE_3 = 3;
    int CODE_1004 = 1004;
    int CODE_4009 = 4009;
    int CODE_4010 = 4010;
    int CODE_4012 = 4012;
    int CODE_4013 = 4013;
    int CODE_4014 = 4014;
    int CODE_4015 = 4015;

    void setPurchaseResultListener(@NonNull OnPurchaseResult onPurchaseResult);

    void onPurchaseFinished(boolean success, List<String> successChapterIds);
}
