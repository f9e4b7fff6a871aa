// Stand-in for the reward of a Huawei rewarded ad.
package com.huawei.hms.ads.reward;

public interface Reward {
}
