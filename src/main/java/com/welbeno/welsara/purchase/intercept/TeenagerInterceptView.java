/*
 * Inflates the teenager-mode intercept layout into this frame. Tapping its exit button opens
 * TeenagerSettingActivity with the value 4.
 */
package com.welbeno.welsara.purchase.intercept;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.teenager.TeenagerSettingActivity;

/**
 * 青少年模式拦截frame
 */
public class TeenagerInterceptView extends FrameLayout implements View.OnClickListener {

    /**
     * Both shorter constructors delegate to the three-argument one, so initView runs exactly once
     * per instance.
     */
    public TeenagerInterceptView(@NonNull Context context) {
        this(context, null);
    }

    public TeenagerInterceptView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeenagerInterceptView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_teenager_intercept, null);
        addView(rootView);
        rootView.findViewById(R.id.tv_exit_teenager_model).setOnClickListener(this);
    }

    /**
     * Only the exit button is registered, so every click that arrives here comes from it.
     */
    @Override
    public void onClick(View view) {
        ComicUtils.disableViewBriefly(view);
        TeenagerSettingActivity.start(view.getContext(), 4);
    }
}
