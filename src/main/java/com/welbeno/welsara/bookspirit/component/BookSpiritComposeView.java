/*
 * Shows one slot that holds a spirit: the spirit's image with a tip label, or an add icon when the
 * slot is empty, plus a background that follows the selected state. The current spirit is kept in
 * details so that callers can read back what the slot holds. setDetails and reset keep the image,
 * the tip and that field in step.
 */
package com.welbeno.welsara.bookspirit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Describe：拼图精灵
 */
public class BookSpiritComposeView extends FrameLayout {
    @BindView(R.id.imgBookSpirit)
    SimpleDraweeView imgBookSpirit;// 精灵图像
    @BindView(R.id.imgCheckedBg)
    SimpleDraweeView imgCheckedBg;// 选中态背景
    @BindView(R.id.tvTip)
    View tvTip;// 提示标签
    private BookSpiritDetails details;

    public BookSpiritComposeView(@NonNull Context context) {
        super(context);
        initView();
    }

    public BookSpiritComposeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BookSpiritComposeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_book_spirit_compose, this, true);
        // butterknife绑定
        ButterKnife.bind(this);
    }

    public void reset(boolean showAdd) {
        this.details = null;
        // INVISIBLE rather than GONE keeps the tip's space, so the slot's layout does not shift
        // when it toggles.
        tvTip.setVisibility(INVISIBLE);
        if (showAdd && null != imgBookSpirit) {
            ComicUtils.loadImageWithFlag(imgBookSpirit, "res:///" + R.mipmap.ic_book_spirit_compose_add, imgBookSpirit.getWidth(), imgBookSpirit.getHeight(), true);
        }
    }

    public void setDetails(BookSpiritDetails details) {
        this.details = details;
        if (null == details) {
            // A null spirit empties the slot the same way reset(true) does, which also sets
            // details back to null.
            reset(true);
        } else {
            if (null != tvTip) {
                tvTip.setVisibility(VISIBLE);
            }
            if (null != imgBookSpirit) {
                ComicUtils.loadImageWithFlag(imgBookSpirit, details.image_url, imgBookSpirit.getWidth(), imgBookSpirit.getHeight(), true);
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (null != imgCheckedBg) {
            // Mirrors the selected state on the checked background.
            imgCheckedBg.setVisibility(selected ? VISIBLE : INVISIBLE);
        }
    }

    public BookSpiritDetails getDetails() {
        return details;
    }
}
