/*
 * Presents four radio choices and writes the matching setting through SetConfigBean as soon as one
 * is checked. The group's check-change listener, set in onCrate, turns the checked button into a
 * mode number, stores the setting and re-syncs the buttons. The click handler then passes that
 * mode to the registered listener and closes the dialog.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.canyinghao.candialog.CanBaseDialog;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.cytatro.utils.ViewBindUtils;

public class AutoBuyModeSwitchDialog extends CanBaseDialog {
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.rb_3)
    RadioButton rb3;
    @BindView(R.id.rb_4)
    RadioButton rb4;
    @BindView(R.id.rg_pic)
    RadioGroup rgPic;
    private int selectedMode = -1;
    private OnModeSelectedListener listener;

    public interface OnModeSelectedListener {
        void onModeSelected(int mode);
    }

    public AutoBuyModeSwitchDialog(@NonNull Activity context) {
        super(context);
    }

    /**
     * A radio button changes its checked state before its click listener runs, so selectedMode
     * already holds the new mode here. Tapping the button that is already checked fires no check
     * change and reports the previous value, which is -1 if none was ever set.
     */
    @OnClick({R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4})
    public void click(View view) {
        if (listener != null) {
            listener.onModeSelected(selectedMode);
        }
        this.dismiss();
    }

    public AutoBuyModeSwitchDialog setOnModeChangeListener(OnModeSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCrate() {
        setLeftRightMargin(0);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_auto_buy_mode_switch, null);
        setContentView(view);
        ViewBindUtils.bind(this, view);
        rgPic.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Mode numbers do not follow button order: rb_1 gives 1, rb_2 gives 2, rb_3 gives
                // 0 and rb_4 gives 3, and any other id leaves 0.
                selectedMode = 0;
                if (checkedId == R.id.rb_1) {
                    selectedMode = 1;
                    SetConfigBean.setAutoBuy(true);
                } else if (checkedId == R.id.rb_2) {
                    selectedMode = 2;
                    SetConfigBean.setRememberFreeRead(radioGroup.getContext(), true);
                } else if (checkedId == R.id.rb_3) {
                    selectedMode = 0;
                    SetConfigBean.setCloseAutoBuyRememberFreeRead(radioGroup.getContext());
                } else if (checkedId == R.id.rb_4) {
                    selectedMode = 3;
                    SetConfigBean.setReadTicketAutoBuy(radioGroup.getContext(), true);
                }
                refreshCheckedState();
            }
        });
    }

    // Checks the radio button whose tag matches the selected mode
    private void refreshCheckedState() {
        // Tags are compared as strings: with selectedMode 2, only a child tagged "2" ends up
        // checked, while the other buttons, tagged or not, are unchecked.
        for (int i = 0; i < rgPic.getChildCount(); i++) {
            View view = rgPic.getChildAt(i);
            if (view instanceof RadioButton) {
                if (view.getTag() != null &&
                        TextUtils.equals(view.getTag().toString(), String.valueOf(selectedMode))) {
                    ((RadioButton) view).setChecked(true);
                } else {
                    ((RadioButton) view).setChecked(false);
                }
            }
        }
    }

    /**
     * Needs rgPic bound, so call it only after onCrate has run.
     */
    public void setSelectItem(int mode) {
        this.selectedMode = mode;
        refreshCheckedState();
    }

}
