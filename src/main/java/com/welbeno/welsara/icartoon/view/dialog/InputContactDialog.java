/*
 * Dialog for entering an email or phone contact, with a title, a message, a text field, a confirm
 * label and a close icon. The constructor builds all views at once, so the chained setters can be
 * called right after construction. Confirm passes the trimmed-to-nothing-checked text to a
 * ContactSubmitListener, which receives the dialog and decides whether to close it. show is
 * wrapped so a failure while showing is printed rather than thrown.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;

/**
 * ================================================
 * <p>
 * 邮箱/电话 输入dialog
 * <p>
 * ================================================
 */
public class InputContactDialog extends AppCompatDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
    private TextView sureView;
    private EditText contactInput;
    private ImageView cancelView;

    public InputContactDialog(Context context) {
        super(context, R.style.Normal_dialog);
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // The views are looked up with findViewById below, which only works once setContentView
        // has installed this layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_input_contact, null);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The width is the screen width minus dimen_100, and the height wraps the content. For
        // example, a 1080 px screen with a 100 px dimension gives a 980 px wide dialog.
        int width = (int) (dm.widthPixels - getContext().getResources().getDimension(R.dimen.dimen_100));
        setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_msg);
        contactInput = (EditText) findViewById(R.id.et_contact);
        sureView = (TextView) findViewById(R.id.tv_sure);
        cancelView = (ImageView) findViewById(R.id.iv_cancel);
        // The back key and a touch outside the dialog both close it, in addition to the close
        // icon.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
    }


    @Override
    public void show() {
        // Any Throwable from super.show is caught and printed, so the caller continues and the
        // dialog simply stays hidden.
        try {
            super.show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 设置消息
     *
     * @param msgText 消息
     * @return InputContactDialog
     */
    public InputContactDialog setMessageText(CharSequence msgText) {
        messageView.setText(msgText);
        return this;
    }

    /**
     * 设置确定按钮的点击事件
     *
     * @param listener 回调接口
     * @return InputContactDialog
     */
    public InputContactDialog setOnSureListener(final ContactSubmitListener listener) {
        // Each call replaces the previous click listener on the confirm label. With a null
        // listener taps do nothing. Empty input shows the str_feedback_content toast and skips the
        // callback. The dialog is not dismissed here; onSubmit gets it so the listener can close
        // it.
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String text = contactInput.getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        ToastHelper.getInstance().showToast(R.string.str_feedback_content);
                    } else {
                        listener.onSubmit(InputContactDialog.this, text);
                    }
                }
            }
        });
        return this;
    }

    /**
     * 设置弹窗标题
     *
     * @param title 标题
     * @return InputContactDialog
     */
    public InputContactDialog setTitleText(CharSequence title) {
        // Like setMessageText, this writes straight to the view and returns the dialog for
        // chaining.
        titleView.setText(title);
        return this;
    }

    /**
     * 提交回调监听
     */
    public interface ContactSubmitListener {
        /**
         * dialog is this InputContactDialog; contact is the raw, non-empty text from the input
         * field.
         */
        void onSubmit(Dialog dialog, String contact);
    }

}
