// Stand-in for the media of a Huawei native ad.
package com.huawei.hms.ads.nativead;

public interface MediaContent {
}
