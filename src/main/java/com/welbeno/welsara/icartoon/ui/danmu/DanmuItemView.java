/*
 * Renders one danmu as an inflated text bubble with an optional leading icon, styled from a style
 * key. Every constructor ends in initViews, which inflates the layout once and fixes the text size
 * and a two-line cap. bind may then run many times on the same pooled view, so it resets icon
 * visibility and padding on each call. DanmuLayout reads getTextWidth after bind to place the
 * bubble.
 */
package com.welbeno.welsara.icartoon.ui.danmu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.read.bean.DanmuStyleInfo;
import com.welbeno.welsara.icartoon.ui.read.helper.DanmuStyleManager;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.widget.StrokeSolidTextView;

import com.welbeno.welsara.icartoon.utils.screen.ScreenUtils;

/**
 * Desc 弹幕展示单元
 */
public class DanmuItemView extends FrameLayout {

    private StrokeSolidTextView textView;

    private SimpleDraweeView iconView;

    private int textSize = 13;

    private int maxLines = 2;

    public DanmuItemView(Context context) {
        this(context, null);
    }

    public DanmuItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmuItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // No parent is passed to inflate, so the inflated root's layout_ attributes are not
        // applied; addView then gives it this FrameLayout's default params.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.danmu_style_content, null));
        textView = findViewById(R.id.tvContent);
        iconView = findViewById(R.id.ivStyleIcon);
        // Stays hidden until bind meets a non-local style that has an icon.
        iconView.setVisibility(View.GONE);
        textView.setTextSize(textSize);
        textView.setMaxLines(maxLines);
    }

    public void bind(String styleType, String content) {
        DanmuStyleInfo danmuStyleInfo = DanmuStyleManager.getInstance().getStyleInfo(styleType);
        textView.setText(content);
        // Reset on every bind because a pooled view may still show the icon from an earlier
        // message.
        iconView.setVisibility(View.GONE);
        // Left padding grows from 10dp to 19dp when the style has an icon, leaving room for it;
        // top, right and bottom stay at 4, 10 and 4dp.
        textView.setPadding(TextUtils.isEmpty(danmuStyleInfo.getIcon()) ? ScreenUtils.dp2px(10.0F) : ScreenUtils.dp2px(19.0F), ScreenUtils.dp2px(4.0F), ScreenUtils.dp2px(10.0F), ScreenUtils.dp2px(4.0F));
        // Local styles draw from app resources, a nine-patch background and a text color resource;
        // all other styles are painted from the colors and alpha carried in the style info.
        if (danmuStyleInfo.isLocal()) {
            //设置图片作为TextView的背景
            textView.setBackgroundResource(danmuStyleInfo.getStyleNinePathRes());
            textView.setTextColor(ContextCompat.getColor(getContext(), danmuStyleInfo.getStyleTextColorRes()));
        } else {
            if (!TextUtils.isEmpty(danmuStyleInfo.getIcon())) {
                iconView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().setImage(iconView, danmuStyleInfo.getIcon(), iconView.getWidth(), iconView.getHeight());
            }
            textView.setRadius(ScreenUtils.dp2px(90.0F));
            textView.setColors(danmuStyleInfo.getBorderColor(), danmuStyleInfo.getBgColor(), danmuStyleInfo.getAlpha(), danmuStyleInfo.getTextColor());
        }
    }

    public String getText() {
        if (textView != null) {
            return textView.getText().toString();
        }
        return "";
    }

    /**
     * Returns 0 when there is no text view; DanmuLayout passes this width to DanmuPositionUtils
     * for placement.
     */
    public float getTextWidth() {
        return textView != null ? textView.getTextWidth() : 0.0f;
    }
}
