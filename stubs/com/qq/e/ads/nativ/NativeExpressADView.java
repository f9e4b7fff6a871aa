// Stand-in for a GDT template ad view; never handed out, since no ad loads.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public interface MediaListener {
    }

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void setMediaListener(MediaListener listener) {
    }

    public void destroy() {
        removeAllViews();
    }
}
