// Stand-in for the Huawei rewarded ad listener type (the app only clears it).
package com.huawei.hms.ads.reward;

public interface RewardAdListener {
}
