/*
 * Hosts exactly one of two menus and swaps between them through setOposData. An empty or null list
 * builds a fixed MagicBoxLayout; otherwise a MagicBoxLayoutXnOp is built from the list. Red dot
 * states and the item click listener are cached here, so whichever child is created next starts in
 * the same state, and the setters push changes to the child that currently exists. The XnOp child
 * calls back through popHintListener to show or remove a hint bubble, which is anchored under a
 * given view and drawn above that child.
 */
package com.welbeno.welsara.mine.base.component;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

public class MagicBoxLayoutRoot extends RelativeLayout {
    private MagicBoxLayout magicBoxLayout;
    private MagicBoxLayoutXnOp xnOpLayout;
    /**
     * Cached so a newly built child starts with the same dots as the one it replaces.
     */
    private boolean taskRedPointVisible;
    private boolean messageRedPointVisible;
    /**
     * Forwarded only to MagicBoxLayout.
     */
    private MagicBoxLayout.OnMagicBoxItemClickListener itemClickListener;
    private View popHintView;
    private String screenName;

    public MagicBoxLayoutRoot(@NonNull Context context) {
        this(context, null);
    }

    public MagicBoxLayoutRoot(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicBoxLayoutRoot(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Handed to both kinds of child. It only clears the cached task flag, so the next rebuilt
     * child starts without the task dot, and it does not touch the visible views.
     */
    private final OnRedPointDisappearListener redPointDisappearListener = new OnRedPointDisappearListener() {
        @Override
        public void onRedPointDisappear() {
            taskRedPointVisible = false;
        }
    };

    /**
     * The no-argument callback removes the bubble. The View callback replaces the bubble with a
     * new one placed under that view.
     */
    private final ViewClickCallback popHintListener = new ViewClickCallback() {
        @Override
        public void onClick() {
            if (popHintView != null) {
                removeView(popHintView);
            }
        }

        @Override
        public void onClick(View view) {
            if (popHintView != null) {
                removeView(popHintView);
            }
            // Inflated without a parent, so the layout params are built and set below before the
            // bubble is added.
            popHintView = LayoutInflater.from(getContext()).inflate(R.layout.view_magic_box_hint_pop_msg, null);
            TextView tvContent = popHintView.findViewById(R.id.tv_content);
            String raw = "点我领金币、阅读券，" + "免费看漫画";
            SpannableString spannableString = new SpannableString(raw);
            // The span indices are tied to this literal: characters 0 to 9 (the first clause and
            // its comma) are white, and the remainder is yellow. Changing the text means changing
            // the split index 10.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFD17")), 10, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(spannableString); // 设置更新后的 Spannable
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Offsets come from getLeft, getRight and getTop, which are relative to the anchor's
            // parent. The bubble is pinned to whichever side has the smaller gap. For example,
            // with a root width of 1080 and an anchor spanning 800 to 1000, left is 800 and right
            // is 80. The bubble then aligns to the end with an 80px margin and a left margin of 0.
            int left = view.getLeft();
            int right = getWidth() - view.getRight();
            // Places the bubble 10dp above the anchor's bottom edge, so it overlaps the anchor
            // slightly.
            int top = view.getTop() + view.getHeight() - ToastHelper.getInstance().dpToPx(10.0F);
            if (left < right) {
                layoutParams.addRule(ALIGN_PARENT_START);
                right = 0;
            } else {
                left = 0;
                layoutParams.addRule(ALIGN_PARENT_END);
            }
            layoutParams.setMargins(left, top, right, 0);
            popHintView.setLayoutParams(layoutParams);
            // Added as the last child, so a RelativeLayout draws it above the menu.
            addView(popHintView);
        }
    };

    private void showPlainLayout() {
        magicBoxLayout = new MagicBoxLayout(getContext());
        magicBoxLayout.setMagicBoxLayoutRedPointDisappearListener(redPointDisappearListener);
        // removeAllViews also drops any hint bubble currently shown.
        removeAllViews();
        addView(magicBoxLayout);
        if (itemClickListener != null) {
            magicBoxLayout.setOnMagicBoxItemClickListener(itemClickListener);
        }
        // A MagicBoxLayout created in code never gets onFinishInflate, so it has to be refreshed
        // explicitly. The dots are applied after the refresh because setTaskRedPointVisible needs
        // the task cell to exist.
        magicBoxLayout.refreshLayout();
        magicBoxLayout.setMessageRedPointVisible(messageRedPointVisible);
        magicBoxLayout.setTaskRedPointVisible(taskRedPointVisible);
        xnOpLayout = null;
    }

    private void showXnOpLayout(List<XnOpOposInfo> magicBoxOposInfoList) {
        if (CollectionUtils.isListEmpty(magicBoxOposInfoList)) {
            return;
        }
        // For the same list the current child is kept and only its hint is rescheduled.
        if (xnOpLayout != null && xnOpLayout.isSameOposList(magicBoxOposInfoList)) {
            xnOpLayout.scheduleHintPop(true);
            return;
        }
        xnOpLayout = new MagicBoxLayoutXnOp(getContext());
        xnOpLayout.setScreenName(screenName);
        xnOpLayout.bindOpesList(magicBoxOposInfoList);
        xnOpLayout.setMagicBoxLayoutRedPointDisappearListener(redPointDisappearListener);
        xnOpLayout.setMagicBoxShowPopHintListener(popHintListener);
        removeAllViews();
        addView(xnOpLayout);
        xnOpLayout.setMessageRedPoint(messageRedPointVisible);
        xnOpLayout.setTaskCenterRedPoint(taskRedPointVisible);
        // Dropping the plain layout reference means later setters reach only the XnOp child.
        magicBoxLayout = null;
        invalidate();
        xnOpLayout.scheduleHintPop(true);
    }

    /**
     * Stores the value first, so a later rebuild uses it, then updates whichever child exists.
     */
    public void setMessageRedPointVisible(boolean visible) {
        this.messageRedPointVisible = visible;
        if (magicBoxLayout != null) {
            magicBoxLayout.setMessageRedPointVisible(visible);
        }
        if (xnOpLayout != null) {
            xnOpLayout.setMessageRedPoint(visible);
        }
    }

    public void setTaskRedPointVisible(boolean visible) {
        this.taskRedPointVisible = visible;

        if (magicBoxLayout != null) {
            magicBoxLayout.setTaskRedPointVisible(visible);
        }
        if (xnOpLayout != null) {
            xnOpLayout.setTaskCenterRedPoint(visible);
        }
    }

    public void setOnMagicBoxItemClickListener(MagicBoxLayout.OnMagicBoxItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if (magicBoxLayout != null) {
            magicBoxLayout.setOnMagicBoxItemClickListener(itemClickListener);
        }
    }

    /**
     * Null or empty data rebuilds the plain layout on every call. Non-empty data rebuilds the XnOp
     * layout only when the list differs from the current one.
     */
    public void setOposData(List<XnOpOposInfo> magicBoxOposInfoList) {
        if (CollectionUtils.isListEmpty(magicBoxOposInfoList)) {
            showPlainLayout();
        } else {
            showXnOpLayout(magicBoxOposInfoList);
        }
    }
}
