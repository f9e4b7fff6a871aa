// Stand-in for canyinghao's CanDialog: CanBaseDialog, a CanManagerDialog with a dimmed full-screen
// background and a centred box: an optional title row (icon, custom title), the subclass's content
// (setContentView, built in onCrate(), which the constructor calls), then an optional body part — a
// view, a list of items (plain, single or multiple choice), a progress line or an input field.
// Item clicks reach the listeners; title, message and button texts are kept for subclasses that
// show them. Start/end animators run when it shows and when it is dismissed.
package com.canyinghao.candialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;

public abstract class CanBaseDialog extends CanManagerDialog {

    protected FrameLayout mContentLayout;
    protected LinearLayout mBox;
    protected LinearLayout mTitleLayout;
    protected FrameLayout mCustomContent;
    protected LinearLayout mBodyLayout;
    protected CharSequence mTitle;
    protected CharSequence mMessage;
    protected CharSequence mPositiveText;
    protected CharSequence mNegativeText;
    protected CharSequence mNeutralText;
    protected CanDialogInterface.OnClickListener mPositiveListener;
    protected CanDialogInterface.OnClickListener mNegativeListener;
    protected CanDialogInterface.OnClickListener mNeutralListener;
    protected EditText mEditText;
    protected int mIconType;
    private CanDialogInterface.OnShowListener onShowListener;
    private Runnable animatorStartRunnable;
    private Runnable animatorEndRunnable;
    private Animator animatorStart;
    private Animator animatorEnd;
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
        leftRightMargin = dp(40);
        mContentLayout = new FrameLayout(activity);
        mContentLayout.setClickable(true);
        mBox = new LinearLayout(activity);
        mBox.setOrientation(LinearLayout.VERTICAL);
        mTitleLayout = new LinearLayout(activity);
        mTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
        mTitleLayout.setVisibility(GONE);
        mCustomContent = new FrameLayout(activity);
        mBodyLayout = new LinearLayout(activity);
        mBodyLayout.setOrientation(LinearLayout.VERTICAL);
        mBox.addView(mTitleLayout);
        mBox.addView(mCustomContent);
        mBox.addView(mBodyLayout);
        mContentLayout.addView(mBox, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mContentLayout);
        updateContentLayout();
        onCrate();
    }

    protected abstract void onCrate();

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void updateContentLayout() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dialogWidth, dialogHeight, Gravity.CENTER);
        lp.leftMargin = leftRightMargin;
        lp.rightMargin = leftRightMargin;
        mContentLayout.setLayoutParams(lp);
        boolean fill = dialogHeight != ViewGroup.LayoutParams.WRAP_CONTENT;
        mBox.getLayoutParams().height = fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams clp = (LinearLayout.LayoutParams) mCustomContent.getLayoutParams();
        clp.height = fill ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        clp.weight = fill ? 1 : 0;
        mCustomContent.setLayoutParams(clp);
    }

    public void setContentView(View view) {
        mCustomContent.removeAllViews();
        mCustomContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dialogHeight == ViewGroup.LayoutParams.WRAP_CONTENT
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentView(int layoutId) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, mCustomContent, false));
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

    /** A dialog of the system's look; a plain one dismisses on a tap of its content (set by subclasses). */
    public void setSystemDialog(boolean systemDialog) {
        mSystemDialog = systemDialog;
    }

    // ---- title row ----

    public void setIcon(Drawable icon) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(icon);
        mTitleLayout.addView(iv, 0);
        mTitleLayout.setVisibility(VISIBLE);
    }

    public void setIcon(int resId) {
        setIcon(getResources().getDrawable(resId, null));
    }

    /** The kind of icon the title shows (the caller's codes 11..14), and its size in px. */
    public void setIconType(int type) {
        mIconType = type;
    }

    public void setIconType(int type, int size) {
        mIconType = type;
        for (int i = 0; i < mTitleLayout.getChildCount(); i++) {
            View child = mTitleLayout.getChildAt(i);
            if (child instanceof ImageView) {
                child.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            }
        }
    }

    public void setCustomTitle(View view) {
        mTitleLayout.removeAllViews();
        mTitleLayout.addView(view);
        mTitleLayout.setVisibility(VISIBLE);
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

    // ---- buttons ----

    public void setPositiveButton(CharSequence text, boolean dismiss, CanDialogInterface.OnClickListener listener) {
        // The dismiss flag is ignored in this stub and no button view is built, so the text and
        // listener are only stored for a subclass to use; in the library the flag decides whether
        // a click on the button closes the dialog.
        mPositiveText = text;
        mPositiveListener = listener;
    }

    public void setPositiveButton(int textId, boolean dismiss, CanDialogInterface.OnClickListener listener) {
        // In this stub the textId is ignored and only the listener is kept, so no positive text is
        // set, whereas the library sets the button text from that string resource.
        mPositiveListener = listener;
    }

    public void setNegativeButton(CharSequence text, boolean dismiss, CanDialogInterface.OnClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
    }

    public void setNegativeButton(int textId, boolean dismiss, CanDialogInterface.OnClickListener listener) {
        // In this stub the textId is ignored and only the listener is kept, so no negative text is
        // set, whereas the library sets the button text from that string resource.
        mNegativeListener = listener;
    }

    public void setNeutralButton(CharSequence text, boolean dismiss, CanDialogInterface.OnClickListener listener) {
        mNeutralText = text;
        mNeutralListener = listener;
    }

    public void setNeutralButton(int textId, boolean dismiss, CanDialogInterface.OnClickListener listener) {
        setNeutralButton(getContext().getText(textId), dismiss, listener);
    }

    // ---- body part ----

    public void setView(View view) {
        mBodyLayout.removeAllViews();
        mBodyLayout.addView(view);
    }

    public void setView(int layoutId) {
        setView(LayoutInflater.from(getContext()).inflate(layoutId, mBodyLayout, false));
    }

    private TextView row(CharSequence text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setPadding(dp(16), dp(12), dp(16), dp(12));
        return tv;
    }

    /** A list; a tap tells the listener (which = the item's index) and dismisses. */
    public void setItems(final CharSequence[] items, final CanDialogInterface.OnClickListener listener) {
        mBodyLayout.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            final int which = i;
            TextView tv = row(items[i]);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(CanBaseDialog.this, which, items[which], null);
                    }
                    dismiss();
                }
            });
            mBodyLayout.addView(tv);
        }
    }

    public void setItems(int itemsId, CanDialogInterface.OnClickListener listener) {
        setItems(getResources().getTextArray(itemsId), listener);
    }

    /** One choice; a tap checks the item and tells the listener. */
    public void setSingleChoiceItems(final CharSequence[] items, int checkedItem,
                                     final CanDialogInterface.OnClickListener listener) {
        mBodyLayout.removeAllViews();
        final RadioButton[] buttons = new RadioButton[items.length];
        for (int i = 0; i < items.length; i++) {
            final int which = i;
            RadioButton rb = new RadioButton(getContext());
            rb.setText(items[i]);
            rb.setChecked(i == checkedItem);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < buttons.length; j++) {
                        buttons[j].setChecked(j == which);
                    }
                    if (listener != null) {
                        listener.onClick(CanBaseDialog.this, which, items[which], null);
                    }
                }
            });
            buttons[i] = rb;
            mBodyLayout.addView(rb);
        }
    }

    public void setSingleChoiceItems(int itemsId, int checkedItem, CanDialogInterface.OnClickListener listener) {
        setSingleChoiceItems(getResources().getTextArray(itemsId), checkedItem, listener);
    }

    /** Several choices; each tap flips the item in checkedItems and tells the listener. */
    public void setMultiChoiceItems(CharSequence[] items, final boolean[] checkedItems,
                                    final CanDialogInterface.OnMultiChoiceClickListener listener) {
        mBodyLayout.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            final int which = i;
            final CheckBox cb = new CheckBox(getContext());
            cb.setText(items[i]);
            cb.setChecked(checkedItems != null && i < checkedItems.length && checkedItems[i]);
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkedItems != null && which < checkedItems.length) {
                        checkedItems[which] = cb.isChecked();
                    }
                    if (listener != null) {
                        listener.onClick(CanBaseDialog.this, which, cb.isChecked());
                    }
                }
            });
            mBodyLayout.addView(cb);
        }
    }

    public void setMultiChoiceItems(int itemsId, boolean[] checkedItems,
                                    CanDialogInterface.OnMultiChoiceClickListener listener) {
        setMultiChoiceItems(getResources().getTextArray(itemsId), checkedItems, listener);
    }

    /** A spinning progress with a message. */
    public void setProgress(String message) {
        LinearLayout line = new LinearLayout(getContext());
        line.setGravity(Gravity.CENTER_VERTICAL);
        line.setPadding(dp(16), dp(16), dp(16), dp(16));
        line.addView(new ProgressBar(getContext()));
        line.addView(row(message));
        setView(line);
    }

    public void setProgressCustomView(View view) {
        setView(view);
    }

    /** An input field with a hint, an optional length limit and input type. */
    public void setEditDialog(String messageText, boolean haveCancel, int maxLength, int inputType) {
        mEditText = new EditText(getContext());
        mEditText.setHint(messageText);
        if (maxLength > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (inputType != 0) {
            mEditText.setInputType(inputType);
        }
        setView(mEditText);
        setCancelable(haveCancel);
    }

    /** Lets the input field take focus and the keyboard. */
    public void setIsInput() {
        if (mEditText != null) {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
        }
    }

    public CharSequence getInputText() {
        return mEditText != null ? mEditText.getText() : null;
    }

    // ---- animations and listeners ----

    public void setAnimatorStart(Runnable runnable) {
        animatorStartRunnable = runnable;
    }

    public void setAnimatorStart(Animator animator) {
        animatorStart = animator;
    }

    public void setAnimatorEnd(Runnable runnable) {
        animatorEndRunnable = runnable;
    }

    public void setAnimatorEnd(Animator animator) {
        animatorEnd = animator;
    }

    public void setOnShowListener(CanDialogInterface.OnShowListener listener) {
        onShowListener = listener;
    }

    @Override
    protected void onShown() {
        if (animatorStart != null) {
            animatorStart.start();
        }
        if (animatorStartRunnable != null) {
            animatorStartRunnable.run();
        }
        if (onShowListener != null) {
            onShowListener.onShow(this);
        }
    }

    @Override
    public void dismiss() {
        boolean wasShowing = isShowing;
        super.dismiss();
        if (wasShowing) {
            if (animatorEnd != null) {
                animatorEnd.start();
            }
            if (animatorEndRunnable != null) {
                animatorEndRunnable.run();
            }
        }
    }
}
