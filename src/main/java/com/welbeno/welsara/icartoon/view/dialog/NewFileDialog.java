/*
 * Builds an input dialog in the constructor, sized to the screen width minus a margin, with a
 * cancel button that only dismisses. The confirm button does nothing until setOnSureListener
 * attaches a handler. That handler gets the trimmed text and this dialog, and must dismiss the
 * dialog itself. setTitleText can be chained with it.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.welbeno.welsara.R;

public class NewFileDialog extends AppCompatDialog {

    private TextView tvSure, tvCancel, tvTitle;

    private EditText etInput;

    public NewFileDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_newfile, null);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        float dimension = getContext().getResources().getDimension(R.dimen.dimen_100);
        // Width is the screen width in pixels less dimen_100 in pixels, truncated to int; if
        // dimen_100 were 150.0 on a 1080-pixel screen, the width would be 930, and height wraps
        // the content.
        setContentView(inflate, new ViewGroup.LayoutParams((int) (screenWidth - dimension), ViewGroup.LayoutParams.WRAP_CONTENT));
        tvTitle = findViewById(R.id.tv_title);
        etInput = findViewById(R.id.et);
        tvSure = findViewById(R.id.tv_sure);
        tvCancel = findViewById(R.id.tv_cancel);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Any throwable raised while showing is printed and swallowed, so callers never see a
        // failed show.
        try {
            super.show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public NewFileDialog setOnSureListener(OnSureListener listener) {
        // Each call replaces the previous click handler; a null listener leaves a confirm click
        // that does nothing.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so "  a  " arrives as "a" and an all-space entry
                // arrives as an empty string.
                String content = etInput.getText().toString().trim();
                if (listener != null) {
                    listener.onSure(NewFileDialog.this, content);
                }
            }
        });
        return this;
    }

    public NewFileDialog setTitleText(CharSequence title) {
        tvTitle.setText(title);
        return this;
    }

    public interface OnSureListener {
        void onSure(Dialog dialog, String name);
    }
}
