// Stand-in for the look of the Huawei ad download button, per state.
package com.huawei.hms.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The constructor ignores its context and leaves both styles unset.
 */
public class AppDownloadButtonStyle {
    public static class Style {
        protected int textColor;
        protected Drawable background;

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setBackground(Drawable background) {
            this.background = background;
        }
    }

    protected Style normalStyle = new Style();
    protected Style processingStyle = new Style();

    public AppDownloadButtonStyle(Context context) {
    }
}
