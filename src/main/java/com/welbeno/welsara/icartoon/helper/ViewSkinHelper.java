package com.welbeno.welsara.icartoon.helper;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.PlatformBean;

/**
 * Gives views the colors of the app's bar style: dark text on a white app's bars, white text on
 * colored bars.
 */
public class ViewSkinHelper {
    private static final ViewSkinHelper INSTANCE = new ViewSkinHelper();

    public static ViewSkinHelper getInstance() {
        return INSTANCE;
    }

    public void applySkin(TextView textView) {
        if (textView == null) {
            return;
        }
        int color = PlatformBean.isWhiteApp() ? R.color.colorBlack : R.color.colorWhite;
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), color));
    }
}
