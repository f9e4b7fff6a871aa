/*
 * Builds a view-based dialog on the CanBaseDialog library from the dialog_custom layout: a title,
 * a main message, a sub-message, two sub-child lines, a cancel and action button pair, and a
 * single button. onCrate inflates the layout and binds the TextView and FrameLayout fields through
 * ButterKnife. Every setter here writes straight into those fields, so none of them can work
 * before that binding. The nested Builder wraps one dialog created in its constructor and forwards
 * each call at once, so calls take effect in the order they are made. Builder.show hands the
 * dialog to DialogHelper, while build returns it unshown, and releaseViews drops click listeners
 * and the inherited context reference.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.IntegerRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.candialog.manager.DialogHelper;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.nineoldandroids.animation.Animator;
import com.cytatro.utils.ActivityUtils;

@SuppressLint("ViewConstructor")
public class CustomDialog extends CanBaseDialog {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_action)
    TextView mTvAction;
    @BindView(R.id.tv_message)
    TextView mTvMessage;
    @BindView(R.id.tv_sub_message)
    TextView mTvSubMessage;
    @BindView(R.id.tv_single)
    TextView tvSingle;
    @BindView(R.id.tv_sub_child_message_0)
    TextView tvSubChildMessage0;
    @BindView(R.id.tv_sub_child_message_1)
    TextView tvSubChildMessage1;
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    /**
     * Label set by callers and returned by getDialogTag; nothing in this class reads it.
     */
    private String dialogTag;

    /**
     * The base class receives whatever ActivityUtils.getActivity resolves from the given context
     * rather than the context itself.
     */
    public CustomDialog(@NonNull Context context) {
        super(ActivityUtils.getActivity(context));
    }

    /**
     * Shared by the positive, negative and single buttons: it sets the label and replaces any
     * earlier click listener on the view. On click the listener runs first, with this dialog,
     * which set to 0 and the label as text, and only then is the dialog dismissed if clickDismiss
     * is true, so the callback still sees the dialog showing. A null listener with clickDismiss
     * true gives a plain close button.
     */
    private void bindButton(TextView view, final CharSequence text, final boolean clickDismiss, final CanDialogInterface.OnClickListener clickListener) {
        view.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(CustomDialog.this, 0, text, null);
                }
                if (clickDismiss) {
                    dismiss();
                }

            }
        });
    }

    @Override
    public boolean isShow() {
        // Answers the base class's isShow query with the inherited isShowing state.
        return isShowing();
    }

    public String getDialogTag() {
        return dialogTag;
    }

    public void setDialogTag(String dialogTag) {
        this.dialogTag = dialogTag;
    }


    /**
     * 释放资源的同时，也置空引用，切断和Activity的线
     */
    public void releaseViews() {
        // Listeners are removed before the context is nulled; clearClickListener skips any field
        // that is null.
        clearClickListener(flContent);
        clearClickListener(mTvCancel);
        clearClickListener(mTvAction);
        clearClickListener(tvSingle);
        clearClickListener(mTvSubMessage);
        // After this, any path that reads mContext, such as setSingleButtonRes, the resource-id
        // button setters or the inflate in onCrate, can no longer work, so this must be the last
        // call made on the dialog.
        mContext = null;
    }

    /**
     * Makes a tap on the fl_content frame dismiss the dialog, and does nothing if the frame is not
     * bound. Builder.systemDialog(false) calls this, and releaseViews removes the listener again.
     */
    public void setContentClickDismiss() {
        if (flContent != null) {
            flContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    private void clearClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(null);
        }
    }

    /**
     * Private, but Builder.setTitleColor still reaches it because a nested class shares private
     * access.
     */
    private void setTitleColor(int color) {
        mTvTitle.setTextColor(color);
    }

    /**
     * Passes the title to the base class and also writes it into the layout's own tv_title,
     * forcing that view visible whatever its state was.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
    }

    /**
     * Switches the footer to one-button mode. The cancel and action views become INVISIBLE rather
     * than GONE, so they keep their layout space, and only tvSingle gets the label and the click
     * handling. A later setPositiveButton or setNegativeButton rebinds those views but does not
     * make them visible again.
     */
    public void setSingleButton(CharSequence text, boolean clickDismiss, CanDialogInterface.OnClickListener clickListener) {
        tvSingle.setVisibility(View.VISIBLE);
        mTvAction.setVisibility(View.INVISIBLE);
        mTvCancel.setVisibility(View.INVISIBLE);
        bindButton(tvSingle, text, clickDismiss, clickListener);
    }

    public void setSingleButtonRes(@StringRes int messageRes, boolean clickDismiss, CanDialogInterface.OnClickListener clickListener) {
        // Resolves the string through the inherited mContext, so it needs that context to be
        // non-null.
        setSingleButton(mContext.getText(messageRes), clickDismiss, clickListener);
    }

    public void setImage(@DrawableRes int imageId) {
    }

    /**
     * Resource-id form of the title setter; mTvTitle.setText(int) resolves the string itself.
     */
    @Override
    public void setTitle(@StringRes int titleId) {
        super.setTitle(titleId);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(titleId);
    }

    public void setMessageTextColor(@ColorInt int textColor) {
        mTvMessage.setTextColor(textColor);
    }

    public void setSubMessagePadding(int left, int top, int right, int bottom) {
        mTvSubMessage.setPadding(left, top, right, bottom);
    }

    public void setMessageLineSpacing(float lineSpacingMultiplier, float lineAdditionalSpacing) {
        mTvMessage.setLineSpacing(lineSpacingMultiplier, lineAdditionalSpacing);
    }

    /**
     * Null or empty text is ignored and leaves the view's visibility and text unchanged, so this
     * method cannot hide the sub-message again. Otherwise the view is made visible and filled; the
     * SpannableString overload below behaves the same way.
     */
    public void setSubMessage(CharSequence msg) {
        if (!TextUtils.isEmpty(msg)) {
            mTvSubMessage.setVisibility(View.VISIBLE);
            mTvSubMessage.setText(msg);
        }
    }

    public void setSubMessage(SpannableString msg) {
        if (!TextUtils.isEmpty(msg)) {
            mTvSubMessage.setVisibility(View.VISIBLE);
            mTvSubMessage.setText(msg);
        }
    }

    public void setSubMessageTextColor(@ColorInt int textColor) {
        mTvSubMessage.setTextColor(textColor);
    }

    /**
     * Same empty-input rule as setSubMessage, applied to the first sub-child line; the three
     * sibling methods below follow it too.
     */
    public void setSubChildMessage0(CharSequence msg) {
        if (!TextUtils.isEmpty(msg)) {
            tvSubChildMessage0.setVisibility(View.VISIBLE);
            tvSubChildMessage0.setText(msg);
        }
    }

    public void setSubChildMessage0(SpannableString msg) {
        if (!TextUtils.isEmpty(msg)) {
            tvSubChildMessage0.setVisibility(View.VISIBLE);
            tvSubChildMessage0.setText(msg);
        }
    }

    public void setSubChildMessage1(SpannableString msg) {
        if (!TextUtils.isEmpty(msg)) {
            tvSubChildMessage1.setVisibility(View.VISIBLE);
            tvSubChildMessage1.setText(msg);
        }
    }

    public void setSubChildMessage0TextColor(@ColorInt int textColor) {
        tvSubChildMessage0.setTextColor(textColor);
    }

    public void setSubChildMessage1TextColor(@ColorInt int textColor) {
        tvSubChildMessage1.setTextColor(textColor);
    }

    public void setSubChildMessage1(CharSequence msg) {
        if (!TextUtils.isEmpty(msg)) {
            tvSubChildMessage1.setVisibility(View.VISIBLE);
            tvSubChildMessage1.setText(msg);
        }
    }

    /**
     * Puts the two drawables left and right of the text and passes 0 for top and bottom, which
     * means no drawable there; a 0 for either side id also leaves that side empty. The icons are
     * spaced from the text by 2dp, converted to pixels by ToastHelper.
     */
    public void setSubChildMessage0Icons(@DrawableRes int iconLeft, @DrawableRes int iconRight) {
        tvSubChildMessage0.setCompoundDrawablesWithIntrinsicBounds(iconLeft, 0, iconRight, 0);
        tvSubChildMessage0.setCompoundDrawablePadding(ToastHelper.getInstance().dp2px(2));
    }

    public void setSubChildMessage1Icons(@DrawableRes int iconLeft, @DrawableRes int iconRight) {
        tvSubChildMessage1.setCompoundDrawablesWithIntrinsicBounds(iconLeft, 0, iconRight, 0);
        tvSubChildMessage1.setCompoundDrawablePadding(ToastHelper.getInstance().dp2px(2));
    }

    /**
     * Unlike setMessage(CharSequence), the resource text is set as it is, with no HTML parsing;
     * gravity takes Gravity flags such as Gravity.CENTER.
     */
    public void setMessageResWithGravity(@StringRes int msgId, int gravity) {
        mTvMessage.setText(msgId);
        mTvMessage.setGravity(gravity);
    }

    /**
     * msg is turned into a plain String before Html.fromHtml, so any spans it carried are lost and
     * markup is rendered; a null msg throws here.
     */
    public void setMessageHtml(CharSequence msg, int gravity) {
        mTvMessage.setText(Html.fromHtml(msg.toString()));
        mTvMessage.setGravity(gravity);
    }

    /**
     * isTextViewVisible chooses the parsing: true renders msg as HTML like setMessageHtml, false
     * keeps msg as it is, spans included. For example, "a<b>b</b>" shows a plain a and a bold b
     * when true, and shows the literal tags when false.
     */
    public void setMessageWithGravity(CharSequence msg, boolean isTextViewVisible, int gravity) {
        if (isTextViewVisible) {
            mTvMessage.setText(Html.fromHtml(msg.toString()));
        } else {
            mTvMessage.setText(msg);
        }
        mTvMessage.setGravity(gravity);
    }

    @Override
    protected void onCrate() {
        setLeftRightMargin(0);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Takes a drawable or color resource id, not a color value, because it goes through
     * setBackgroundResource.
     */
    public void setTvActionTextBg(int background) {
        mTvAction.setBackgroundResource(background);
    }

    public void setTvActionTextColor(@ColorInt int color) {
        mTvAction.setTextColor(color);
    }

    /**
     * Same effect as setTvActionTextColor: both color the tv_action button.
     */
    public void setPositiveButtonTextColor(@ColorInt int color) {
        mTvAction.setTextColor(color);
    }


    /**
     * The message overrides write only into the layout's tv_message; unlike setTitle, they do not
     * call the base class.
     */
    @Override
    public void setMessage(int msgId) {
        mTvMessage.setText(msgId);
    }

    /**
     * The CharSequence form always parses HTML; use setMessageWithGravity with false to keep the
     * spans.
     */
    @Override
    public void setMessage(CharSequence msg) {
        mTvMessage.setText(Html.fromHtml(msg.toString()));
    }

    /**
     * The base class gets the resource id first. The id is then resolved through mContext and
     * passed to the CharSequence overload, which calls the base class again with the text and
     * binds mTvAction, so the base class receives two calls for one button.
     */
    @Override
    public void setPositiveButton(int messageId, final boolean isDialogDismiss, CanDialogInterface.OnClickListener listener) {
        super.setPositiveButton(messageId, isDialogDismiss, listener);
        setPositiveButton(mContext.getText(messageId), isDialogDismiss, listener);
    }

    /**
     * After passing the call to the base class, binds the label and listener onto tv_action
     * without changing its visibility.
     */
    @Override
    public void setPositiveButton(CharSequence text, final boolean isDialogDismiss, CanDialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, isDialogDismiss, listener);
        bindButton(mTvAction, text, isDialogDismiss, listener);
    }

    /**
     * Mirrors the positive path for tv_cancel: the id is resolved through mContext and routed to
     * the CharSequence overload.
     */
    @Override
    public void setNegativeButton(int messageId, final boolean isDialogDismiss, CanDialogInterface.OnClickListener listener) {
        super.setNegativeButton(messageId, isDialogDismiss, listener);
        setNegativeButton(mContext.getText(messageId), isDialogDismiss, listener);
    }

    @Override
    public void setNegativeButton(CharSequence text, final boolean isDialogDismiss, CanDialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, isDialogDismiss, listener);
        bindButton(mTvCancel, text, isDialogDismiss, listener);
    }

    /**
     * Showing is handed to DialogHelper rather than done here; Builder.show reaches the dialog
     * only through this.
     */
    @Override
    public void showManager() {
        DialogHelper.show(this);
    }

    /**
     * Every method forwards to the one dialog made in the constructor and returns this for
     * chaining, so settings apply at once and in call order. build and show both return that same
     * instance; no call creates a second dialog.
     */
    public static class Builder {
        private CustomDialog dialog;

        public Builder(Context con) {
            dialog = new CustomDialog(con);
        }

        public Builder setTitle(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setDialogHeight(int height) {
            dialog.setDialogHeight(height);
            return this;
        }

        public Builder setSubMessagePadding(int left, int top, int right, int bottom) {
            dialog.setSubMessagePadding(left, top, right, bottom);
            return this;
        }

        public Builder setDialogWidth(int width) {
            dialog.setDialogWidth(width);
            return this;
        }

        public Builder messageTextColor(@ColorInt int textColor) {
            dialog.setMessageTextColor(textColor);
            return this;
        }

        public Builder subMessageTextColor(@ColorInt int textColor) {
            dialog.setSubMessageTextColor(textColor);
            return this;
        }

        public Builder subChildMessage0TextColor(@ColorInt int textColor) {
            dialog.setSubChildMessage0TextColor(textColor);
            return this;
        }

        public Builder subChildMessage1TextColor(@ColorInt int textColor) {
            dialog.setSubChildMessage1TextColor(textColor);
            return this;
        }


        public Builder subChildMessage0Icons(@DrawableRes int iconLeft, @DrawableRes int iconRight) {
            dialog.setSubChildMessage0Icons(iconLeft, iconRight);
            return this;
        }

        public Builder subChildMessage1Icons(@DrawableRes int iconLeft, @DrawableRes int iconRight) {
            dialog.setSubChildMessage1Icons(iconLeft, iconRight);
            return this;
        }

        public Builder setTitleRes(@StringRes int titleId) {
            dialog.setTitle(titleId);
            return this;
        }

        public Builder setTitleColor(@ColorInt int color) {
            dialog.setTitleColor(color);
            return this;
        }

        public Builder setIcon(Drawable drawable) {
            dialog.setIcon(drawable);
            return this;
        }

        public Builder setIconRes(@IntegerRes int resId) {
            dialog.setIcon(resId);
            return this;
        }

        /**
         * The 11 to 14 range is only a lint annotation; the value is passed on unchecked.
         */
        public Builder setIconType(@IntRange(from = 11, to = 14) int type) {
            dialog.setIconType(type);
            return this;
        }

        public Builder setIconType(@IntRange(from = 11, to = 14) int type, int size) {
            dialog.setIconType(type, size);
            return this;
        }

        public Builder setImage(@DrawableRes int imageId) {
            dialog.setImage(imageId);
            return this;
        }

        /**
         * Non-system mode also makes taps on fl_content dismiss the dialog; calling this with true
         * after false does not remove that listener.
         */
        public Builder systemDialog(boolean isSystemDialog) {
            dialog.setSystemDialog(isSystemDialog);
            if (!isSystemDialog) {
                dialog.setContentClickDismiss();
            }
            return this;
        }

        /**
         * Alias that routes to systemDialog, including its content-tap behaviour.
         */
        public Builder setSystemDialog(boolean isSystemDialog) {
            return systemDialog(isSystemDialog);
        }

        public Builder setTopImage(@DrawableRes int imageId) {
            return setImage(imageId);
        }

        public Builder setMessageRes(@StringRes int messageId) {
            return setMessage(messageId);
        }

        public Builder setCancelable(boolean flag) {
            dialog.setCancelable(flag);
            return this;
        }

        public Builder setView(View view) {
            dialog.setView(view);
            return this;
        }

        public Builder setViewRes(@LayoutRes int id) {
            dialog.setView(id);
            return this;
        }

        public Builder setCustomTitle(View view) {
            dialog.setCustomTitle(view);
            return this;
        }



        public Builder setFullBackgroundColor(int color) {
            dialog.setFullBackgroundColor(color);
            return this;
        }

        public Builder setFullBackgroundResource(@IntegerRes int resId) {
            dialog.setFullBackgroundResource(resId);
            return this;
        }

        public Builder setLeftRightMargin(int margin) {
            dialog.setLeftRightMargin(margin);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            dialog.setMessage(text);
            return this;
        }

        public Builder setMessage(@StringRes int messageId) {
            dialog.setMessage(messageId);
            return this;
        }

        public Builder setMessageHtml(CharSequence text, int gravity) {
            dialog.setMessageHtml(text, gravity);
            return this;
        }

        public Builder setSubMessage(CharSequence text) {
            dialog.setSubMessage(text);
            return this;
        }

        public Builder setSubChildMessage0(CharSequence text) {
            dialog.setSubChildMessage0(text);
            return this;
        }

        public Builder setSubChildMessage1(CharSequence text) {
            dialog.setSubChildMessage1(text);
            return this;
        }

        public Builder setSubChildMessage0(SpannableString text) {
            dialog.setSubChildMessage0(text);
            return this;
        }

        public Builder setSubChildMessage1(SpannableString text) {
            dialog.setSubChildMessage1(text);
            return this;
        }

        public Builder setSubMessage(SpannableString text) {
            dialog.setSubMessage(text);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final boolean isDialogDismiss, CanDialogInterface.OnClickListener listener) {
            dialog.setPositiveButton(text, isDialogDismiss, listener);
            return this;
        }

        public Builder setPositiveButtonTextColor(@ColorInt int textColor) {
            dialog.setPositiveButtonTextColor(textColor);
            return this;
        }


        public Builder setPositiveButton(@StringRes int messageId, final boolean isDialogDismiss, CanDialogInterface.OnClickListener listener) {
            dialog.setPositiveButton(messageId, isDialogDismiss, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final boolean isDialogDismiss, CanDialogInterface.OnClickListener listener) {
            dialog.setNegativeButton(text, isDialogDismiss, listener);
            return this;
        }

        public Builder setNegativeButton(@StringRes int messageId, final boolean isDialogDismiss, CanDialogInterface.OnClickListener listener) {
            dialog.setNegativeButton(messageId, isDialogDismiss, listener);
            return this;
        }

        public Builder setNeutralButton(CharSequence text, final boolean isDialogDismiss, CanDialogInterface.OnClickListener listener) {
            dialog.setNeutralButton(text, isDialogDismiss, listener);
            return this;
        }

        public Builder setNeutralButton(@StringRes int messageId, final boolean isDialogDismiss, CanDialogInterface.OnClickListener listener) {
            dialog.setNeutralButton(messageId, isDialogDismiss, listener);
            return this;
        }

        public Builder setItems(@ArrayRes int itemsId, CanDialogInterface.OnClickListener listener) {
            dialog.setItems(itemsId, listener);
            return this;
        }

        public Builder setItems(CharSequence[] items, CanDialogInterface.OnClickListener listener) {
            dialog.setItems(items, listener);
            return this;
        }

        public Builder setMultiChoiceItems(@ArrayRes int itemsId, boolean[] checkedItems, CanDialogInterface.OnMultiChoiceClickListener listener) {
            dialog.setMultiChoiceItems(itemsId, checkedItems, listener);
            return this;
        }

        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, CanDialogInterface.OnMultiChoiceClickListener listener) {
            dialog.setMultiChoiceItems(items, checkedItems, listener);
            return this;
        }

        public Builder setSingleChoiceItems(@ArrayRes int itemsId, int checkedItem, CanDialogInterface.OnClickListener listener) {
            dialog.setSingleChoiceItems(itemsId, checkedItem, listener);
            return this;
        }

        public Builder setAnimatorStart(Runnable animatorStart) {
            dialog.setAnimatorStart(animatorStart);
            return this;
        }


        public Builder setAnimatorStart(Animator animator) {
            dialog.setAnimatorStart(animator);
            return this;
        }

        public Builder setAnimatorEnd(Runnable animatorEnd) {
            dialog.setAnimatorEnd(animatorEnd);
            return this;
        }

        public Builder setAnimatorEnd(Animator animator) {
            dialog.setAnimatorEnd(animator);
            return this;
        }

        public Builder setSingleButton(CharSequence text, final boolean isDialogDismiss, CanDialogInterface.OnClickListener listener) {
            dialog.setSingleButton(text, isDialogDismiss, listener);
            return this;
        }

        /**
         * The resource-id form goes through setSingleButtonRes because CustomDialog has no int
         * overload of setSingleButton.
         */
        public Builder setSingleButton(@StringRes int messageId, boolean isDialogDismiss, CanDialogInterface.OnClickListener listener) {
            dialog.setSingleButtonRes(messageId, isDialogDismiss, listener);
            return this;
        }

        public Builder setTvActionTextBg(int background) {
            dialog.setTvActionTextBg(background);
            return this;
        }

        public Builder setTvActionTextColor(@ColorInt int color) {
            dialog.setTvActionTextColor(color);
            return this;
        }


        public Builder setProgress(String message) {
            dialog.setProgress(message);
            return this;
        }

        public Builder setProgressCustomView(View view) {
            dialog.setProgressCustomView(view);
            return this;
        }


        public Builder setEditDialog(String messageText, boolean haveCancel, int maxLenght, int inputType) {
            dialog.setEditDialog(messageText, haveCancel, maxLenght, inputType);
            return this;
        }

        public Builder setIsInput() {
            dialog.setIsInput();
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedIndex, CanDialogInterface.OnClickListener listener) {
            dialog.setSingleChoiceItems(items, checkedIndex, listener);
            return this;
        }

        /**
         * Returns the configured dialog without showing it.
         */
        public CustomDialog build() {
            return dialog;
        }

        /**
         * Shows through showManager, and so through DialogHelper, then returns the same dialog.
         */
        public CustomDialog show() {
            dialog.showManager();
            return dialog;
        }
    }
}
