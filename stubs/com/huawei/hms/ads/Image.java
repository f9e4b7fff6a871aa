// Stand-in for an image of a Huawei native ad.
package com.huawei.hms.ads;

import android.graphics.drawable.Drawable;

public interface Image {
    Drawable getDrawable();
}
