/*
 * Shows a dialog where the user types a message, keeps a live character count, and styles the
 * commit button by whether the length falls within 1 to 200. A text watcher feeds every edit into
 * updateWordCount, which also updates currentLength. The commit click reads that field to decide
 * whether to pass the text to the listener and dismiss. Clicking the input toggles the soft
 * keyboard through SoftInputAdjuster, and after binding, a posted simulated click opens it.
 */
package com.welbeno.welsara.shop.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.softinput.SoftInputAdjuster;

import annotations.NonNullParam;

public class MessageBoardDialog extends BaseGeneralDialog implements View.OnClickListener {

    private EditText etMessage;
    private ImageView ivClose;
    private TextView tvCommit;
    private TextView tvWordNum;
    private MessageBoardListener listener;
    private SoftInputAdjuster softInputHelper;
    /**
     * Allowed message lengths are inclusive and counted in UTF-16 chars, so a character outside
     * the Basic Multilingual Plane counts as 2.
     */
    private int minLength = 1;
    private int maxLength = 200;
    private int currentLength = 0;

    public interface MessageBoardListener {

        void onCommit(String text);
    }

    public MessageBoardDialog(@NonNull @NonNullParam Context context, MessageBoardListener messageBoardListener) {
        super(context);
        Activity activity = ActivityUtils.getActivity(context);
        softInputHelper = new SoftInputAdjuster(activity);
        this.listener = messageBoardListener;
    }


    @Override
    protected void bindViews(View view) {
        etMessage = view.findViewById(R.id.et_message_board);
        tvCommit = view.findViewById(R.id.tv_commit_btn);
        tvWordNum = view.findViewById(R.id.tv_word_num);
        ivClose = view.findViewById(R.id.iv_close);
        etMessage.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateWordCount(s.toString());
            }
        });
        // Posting defers the simulated click until the view is attached. That click toggles the
        // keyboard, and the count is set to 0, which also gives the button its out-of-range
        // background.
        etMessage.post(new Runnable() {
            @Override
            public void run() {
                etMessage.callOnClick();
                updateWordCount("");
            }
        });
    }

    private void updateWordCount(String text) {
        this.currentLength = text.length();
        tvWordNum.setText("" + currentLength);
        // For example, a length of 0 or 201 gets the out-of-range background, and 1 to 200 gets
        // the in-range one.
        if (currentLength >= minLength && currentLength <= maxLength) {
            tvCommit.setBackground(ResourceUtils.getDrawable(R.drawable.shape_corner_30_ff6656));
        } else {
            tvCommit.setBackground(ResourceUtils.getDrawable(R.drawable.shape_corner_30_cccccc));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_close == id) {
            dismiss();
        } else if (R.id.et_message_board == id) {
            if (softInputHelper.isKeyboardVisible()) {
                softInputHelper.setSoftInputVisible(false, etMessage);
            } else {
                softInputHelper.setSoftInputVisible(true, etMessage);
            }
        } else if (R.id.tv_commit_btn == id) {
            // Out-of-range text is ignored silently, and the dialog stays open.
            if (currentLength < minLength || currentLength > maxLength) {
                return;
            }
            // The listener must be non-null here, because nothing guards the callback.
            listener.onCommit(etMessage.getText().toString());
            dismiss();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_shop_message_board;
    }


    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }


}
