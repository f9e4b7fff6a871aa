/*
 * Wires ReadDanmuFrameLayout's views and handlers onto a source view and undoes that wiring in
 * unbind. The constructor finds each required id under source, casts and stores the views in the
 * target's fields, and adds listeners that forward editor actions, focus changes, text changes and
 * clicks to the target's methods. It keeps the edit text, the three clickable views and the text
 * watcher so unbind can detach exactly those listeners. unbind may run once; a second call throws.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.welbeno.welsara.R;

public class ReadDanmuFrameLayout_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; a null value marks the bindings as already cleared.
     */
    private ReadDanmuFrameLayout target;

    private View editTextView;
    /**
     * Kept because removeTextChangedListener needs the same watcher instance that was added.
     */
    private TextWatcher textWatcher;
    private View tvNumView;
    private View tvSendView;
    private View sendTypeView;

    @UiThread
    public ReadDanmuFrameLayout_ViewBinding(ReadDanmuFrameLayout target) {
        // Uses the target itself as the source, so views are looked up anywhere under it.
        this(target, target);
    }

    @UiThread
    public ReadDanmuFrameLayout_ViewBinding(ReadDanmuFrameLayout target,
                                            View source) {
        this.target = target;

        // findRequiredView throws if the id is missing, and this description goes into the error
        // message.
        View view = Utils.findRequiredView(source, R.id.et_danmu, "field 'etDanmu', method 'onEditorAction', " +
                "method 'onFocusChange', and method 'onTextChanged'");
        target.etDanmu = Utils.castView(view, R.id.et_danmu, "field 'etDanmu'", AppCompatEditText.class);
        editTextView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                return target.onEditorAction(view, actionId, event);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                target.onFocusChange(view, hasFocus);
            }
        });
        // Only onTextChanged is forwarded; the before and after callbacks are left empty.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                target.onTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        view = Utils.findRequiredView(source, R.id.tv_num_and_open, "field 'tvNum' and method 'click'");
        target.tvNum = Utils.castView(view, R.id.tv_num_and_open, "field 'tvNum'", TextView.class);
        tvNumView = view;
        // Repeated clicks are debounced before they reach click(), which also applies its own
        // brief disable.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'click'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        tvSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        // These four views are only stored in fields and get no listeners.
        target.imgSendType = Utils.findRequiredViewAsType(source, R.id.imgSendType, "field 'imgSendType'", ImageView.class);
        target.mAnimationCommentToDanmu = Utils.findRequiredViewAsType(source, R.id.animation_comment_to_danmu, "field 'mAnimationCommentToDanmu'", LottieAnimationView.class);
        target.mAnimationDanmuToComment = Utils.findRequiredViewAsType(source, R.id.animation_danmu_to_comment, "field 'mAnimationDanmuToComment'", LottieAnimationView.class);
        target.llDanmu = Utils.findRequiredView(source, R.id.llDanmu, "field 'llDanmu'");

        // flSendType has no field on the target and is only used to route clicks to click().
        view = Utils.findRequiredView(source, R.id.flSendType, "method 'click'");
        sendTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadDanmuFrameLayout target = this.target;
        // Guards against a second unbind, which would otherwise set already-detached listeners to
        // null again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so the guard above trips on any later call.
        this.target = null;

        // The target's fields go back to null, so its null-checking methods
        // (updateInputBackground, clearFocus, setEtDanmu) skip their work from here on.
        target.etDanmu = null;
        target.tvNum = null;
        target.tvSend = null;
        target.imgSendType = null;
        target.mAnimationCommentToDanmu = null;
        target.mAnimationDanmuToComment = null;
        target.llDanmu = null;

        ((TextView) editTextView).setOnEditorActionListener(null);
        editTextView.setOnFocusChangeListener(null);
        ((TextView) editTextView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        editTextView = null;

        tvNumView.setOnClickListener(null);
        tvNumView = null;

        tvSendView.setOnClickListener(null);
        tvSendView = null;

        sendTypeView.setOnClickListener(null);
        sendTypeView = null;
    }
}
