// Stand-in for canyinghao's CanDialog: CanBaseDialog, a CanManagerDialog with a dimmed full-screen
// background and a centred content box (setContentView), whose size and side margins can be set.
// Subclasses build their content in onCrate(), called from the constructor; the base keeps the
// title, message and button settings they pass up.
package com.canyinghao.candialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class CanBaseDialog extends CanManagerDialog {

    protected FrameLayout mContentLayout;
    protected CharSequence mTitle;
    protected CharSequence mMessage;
    protected CharSequence mPositiveText;
    protected CharSequence mNegativeText;
    protected CanDialogInterface.OnClickListener mPositiveListener;
    protected CanDialogInterface.OnClickListener mNegativeListener;
    private CanDialogInterface.OnShowListener onShowListener;
    private int leftRightMargin;
    private int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public CanBaseDialog(Activity activity) {
        super(activity);
        setBackgroundColor(Color.parseColor("#80000000"));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOutsideTouch(v);
            }
        });
        leftRightMargin = (int) (40 * activity.getResources().getDisplayMetrics().density);
        mContentLayout = new FrameLayout(activity);
        mContentLayout.setClickable(true);
        addView(mContentLayout);
        updateContentLayout();
        onCrate();
    }

    protected abstract void onCrate();

    private void updateContentLayout() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dialogWidth, dialogHeight, Gravity.CENTER);
        lp.leftMargin = leftRightMargin;
        lp.rightMargin = leftRightMargin;
        mContentLayout.setLayoutParams(lp);
    }

    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dialogHeight == ViewGroup.LayoutParams.WRAP_CONTENT
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentView(int layoutId) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, mContentLayout, false));
    }

    public void setLeftRightMargin(int margin) {
        leftRightMargin = margin;
        updateContentLayout();
    }

    public void setDialogWidth(int width) {
        dialogWidth = width;
        updateContentLayout();
    }

    public void setDialogHeight(int height) {
        dialogHeight = height;
        updateContentLayout();
    }

    public void setFullBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setFullBackgroundResource(int resId) {
        setBackgroundResource(resId);
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getText(messageId));
    }

    public void setPositiveButton(CharSequence text, boolean dismiss, CanDialogInterface.OnClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
    }

    public void setPositiveButton(int textId, boolean dismiss, CanDialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
    }

    public void setNegativeButton(CharSequence text, boolean dismiss, CanDialogInterface.OnClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
    }

    public void setNegativeButton(int textId, boolean dismiss, CanDialogInterface.OnClickListener listener) {
        mNegativeListener = listener;
    }

    public void setOnShowListener(CanDialogInterface.OnShowListener listener) {
        onShowListener = listener;
    }

    @Override
    protected void onShown() {
        if (onShowListener != null) {
            onShowListener.onShow(this);
        }
    }
}
