/*
 * Connects a HornSendDialogFragment to its inflated layout. It stores the limit counter and the
 * edit text in the fragment's fields, forwards each text change to the fragment's onTextChanged,
 * and sends clicks on cancel and publish to onViewClicked. unbind removes the watcher and
 * listeners and clears the fields, and it throws if called a second time.
 */
package com.welbeno.welsara.horn;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.draweetextview.EmojiEditText;

public class HornSendDialogFragment_ViewBinding implements Unbinder {
    private HornSendDialogFragment target;

    private View editTextView;
    /**
     * Kept so unbind can remove this exact watcher, since removeTextChangedListener needs the same
     * object that was added.
     */
    private TextWatcher textWatcher;
    private View cancelView;
    private View publishView;

    @UiThread
    public HornSendDialogFragment_ViewBinding(
            final HornSendDialogFragment target, View source) {
        this.target = target;

        target.tvLimitNum =
                Utils.findRequiredViewAsType(source, R.id.tv_limit_num, "field 'tvLimitNum'", TextView.class);
        View view =
                Utils.findRequiredView(source, R.id.editText, "field 'editText' and method 'onTextChanged'");
        target.editText = Utils.castView(view, R.id.editText, "field 'editText'", EmojiEditText.class);
        editTextView = view;
        // Only onTextChanged is forwarded; the before and after callbacks are left empty because
        // the fragment handles neither.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
        cancelView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPublish, "method 'onViewClicked'");
        publishView = view;
        // The debounced listener stops a fast double tap on publish from calling startPublish
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HornSendDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means any later unbind call fails the check above.
        this.target = null;

        target.tvLimitNum = null;
        target.editText = null;

        ((TextView) editTextView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        editTextView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        publishView.setOnClickListener(null);
        publishView = null;
    }
}
