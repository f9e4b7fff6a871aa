// Stand-in for the data of a Xiaomi (mimo) self-rendered ad; never handed out, since no ad loads.
package com.miui.zeus.mimo.sdk;

import java.util.List;

public interface NativeAdData {
    List<String> getImageList();

    String getTitle();

    String getDesc();
}
