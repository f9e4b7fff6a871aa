/*
 * Builds a confirm dialog for deleting a comment from the shared dialog_custom layout, with the
 * message fixed to the comment-delete text. Callers set the wording and click handlers of the
 * action and cancel buttons through the two setters. Nothing here dismisses the dialog on those
 * taps, so a listener must call dismiss itself if it should close.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;

/**
 * @Desc: 评论删除
 */
public class CommentDeleteDialog extends AppCompatDialog {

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
     * Kept for inflating the layout in initView, so every constructor sets it before calling
     * initView.
     */
    private Context context;

    /**
     * Defaults to the giftSuccessDialog style; the other constructors take a theme or cancel
     * settings instead.
     */
    public CommentDeleteDialog(Context context) {
        super(context, R.style.giftSuccessDialog);
        this.context = context;
        initView();
    }

    public CommentDeleteDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    protected CommentDeleteDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView();
    }

    /**
     * Runs from every constructor. It inflates, sets the content view, binds the fields and then
     * sets the message, in that order, because the fields are null until binding.
     */
    private void initView() {
        View mViewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        setContentView(mViewDialog);
        //绑定控件
        ButterKnife.bind(this, mViewDialog);

        mTvMessage.setText(R.string.comment_delete);
    }

    /**
     * The text is always replaced, but a null listener keeps whatever listener the button already
     * had.
     */
    public void setActionButton(@StringRes int textResId, View.OnClickListener listener) {
        mTvAction.setText(textResId);
        if (listener != null) {
            mTvAction.setOnClickListener(listener);
        }
    }

    /**
     * Same rule as the action button: a null listener leaves the existing click behaviour on
     * cancel in place.
     */
    public void setCancelButton(@StringRes int textResId, View.OnClickListener listener) {
        mTvCancel.setText(textResId);
        if (listener != null) {
            mTvCancel.setOnClickListener(listener);
        }
    }
}
