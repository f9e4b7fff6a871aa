/*
 * Floating sign-in badge: every constructor inflates view_sign_float into this FrameLayout and
 * caches its image view. loadSignImage then loads a URL into that image using ImageLoader's
 * auto-size loading.
 */
package com.welbeno.welsara.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbeno.welsara.R;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public class SignView extends FrameLayout {

    private View rootView;
    private SimpleDraweeView signImage;

    public SignView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Passing true attaches the inflated layout to this view as a child, so findViewById on
        // the returned root finds the image.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_sign_float, this, true);
        signImage = rootView.findViewById(R.id.sdv_sign_v);
    }

    public SignView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SignView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void loadSignImage(String url) {
        ImageLoader.getInstance().setImageWithAutoSize(signImage, url);
    }

}
