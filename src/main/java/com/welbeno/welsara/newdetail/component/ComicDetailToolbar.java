/*
 * Toolbar that adds a strip of three image buttons at its end. The strip is inflated from
 * item_tool_bar_image_layout on every constructor path and bound with ButterKnife to the public
 * fields.
 */
package com.welbeno.welsara.newdetail.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;

/**
 * 描述：详情页的toolbar，添加右侧按钮
 */
public class ComicDetailToolbar extends Toolbar {
    @BindView(R.id.iv_3)
    public ImageView iv_right3;
    @BindView(R.id.iv_2)
    public ImageView iv_right2;
    @BindView(R.id.iv_1)
    public ImageView iv_right;

    public ComicDetailToolbar(Context context) {
        // Every constructor chains to the three-argument one, so inflateActions runs once per
        // instance.
        this(context, null);
    }

    private void inflateActions() {
        // Inflated without a parent, so layout params are built and set by hand before addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tool_bar_image_layout, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The strip sits at the end, vertically centered, and takes the toolbar's full height.
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        view.setLayoutParams(layoutParams);
        addView(view);
        // The three fields stay null until this binding, which runs after the strip has been
        // added.
        ButterKnife.bind(this, view);
    }

    public ComicDetailToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComicDetailToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateActions();
    }
}
