/*
 * Lets the user choose one of three image-quality levels for cached pictures, stored as 0, 1 or 2
 * through SetConfigBean. On creation the stored level checks the matching radio button, and then a
 * change listener saves each new choice, calls the optional DefinitionListener and closes the
 * dialog. The third level is only for VIP users; others get a lazily built OpenVipDialog that can
 * open the VIP recharge screen. The nested Builder creates the dialog, attaches the listener and
 * either shows it or returns it unshown.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.candialog.CanBaseDialog;
import com.welbeno.welsara.R;
import com.welbeno.welsara.dialog.OpenVipDialog;
import com.welbeno.welsara.icartoon.common.logic.UserLogic;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.utils.report.ReportManager;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;

/**
 * @Desc: 缓存图片设置
 */
public class CachePicSwitchDialog extends CanBaseDialog {

    /**
     * Optional callback; it may be null, and it only hears about levels that were actually saved.
     */
    private DefinitionListener listener;
    /**
     * Built on first need and then reused; only its title and content are reset on each later
     * show.
     */
    private OpenVipDialog openVipDialog;

    public CachePicSwitchDialog(@NonNull Activity activity) {
        super(activity);
    }

    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.rb_3)
    RadioButton rb3;
    @BindView(R.id.rg_pic)
    RadioGroup rgPic;
    @BindView(R.id.tv_message)
    TextView tvMessage;

    /**
     * The ll_dialog case does nothing on purpose, because having a listener makes that view
     * clickable so it takes its own taps. Only fl_main dismisses.
     */
    @OnClick({R.id.ll_dialog, R.id.fl_main})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_dialog:
                break;
            case R.id.fl_main:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCrate() {
        setLeftRightMargin(0);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_cache_pic_switch, null);
        setContentView(contentView);
        //绑定控件
        ButterKnife.bind(this, contentView);
        // 选中图片清晰度
        RadioButton[] rbs = new RadioButton[]{rb1, rb2, rb3};
        // The stored level is used as an index into the three buttons, so it must be 0, 1 or 2.
        // For example, a stored 1 checks rb2.
        int definition = SetConfigBean.getCachePicDefinition(getContext());
        rbs[definition].setChecked(true);
        // The listener is attached only after the initial setChecked, so restoring the saved level
        // does not save it again or dismiss the dialog.
        rgPic.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // 修改图片清晰度
                int definition = 0;
                switch (checkedId) {
                    case R.id.rb_1:
                        definition = 0;
                        break;
                    case R.id.rb_2:
                        definition = 1;
                        break;
                    // A non-VIP user who picks rb_3 gets the VIP prompt, and the dialog closes.
                    // The return skips both the save and the callback, so the stored level stays
                    // unchanged.
                    case R.id.rb_3:
                        boolean isVip = UserLogic.getInstance().isVip();
                        if (!isVip) {
                            showOpenVipDialog(false);
                            dismiss();
                            return;
                        } else {
                            definition = 2;
                        }
                        break;
                }
                // Picking rb_1 stores 0 and reports 0. Picking rb_2 stores 1, and a VIP picking
                // rb_3 stores 2.
                SetConfigBean.putCachePicDefinition(mContext, definition);
                if (listener != null) {
                    listener.onDefinitionChanged(definition);
                }
                dismiss();
            }
        });
    }

    private void showOpenVipDialog(boolean auto) {
        // auto is false from the only call shown, which selects the high-quality tip and title
        // instead of the auto-quality ones.
        int tipResId = auto ? R.string.quality_auto_open_vip_tip : R.string.quality_height_open_vip_tip;
        int titleResId = auto ? R.string.txt_pic_quality_vip_auto : R.string.txt_pic_quality_vip;
        if (openVipDialog == null) {
            openVipDialog = new OpenVipDialog(getContext());
            openVipDialog.setActionRes(R.string.open_vip);
            // The button opens the recharge screen and reports a readOpenVipClick event with the
            // current time in milliseconds as its value.
            openVipDialog.setListener((buttonId, view, args) -> {
                RechargeVIPActivity.startActivity(view.getContext());
                ReportManager.getInstance().reportClick("readOpenVipClick","readSetting",String.valueOf(System.currentTimeMillis()));
            });
        }
        openVipDialog.setTitle(titleResId);
        openVipDialog.setContentRes(tipResId);
        openVipDialog.show();
    }

    public CachePicSwitchDialog setListener(DefinitionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface DefinitionListener {
        void onDefinitionChanged(int definition);
    }

    public static class Builder {
        private CachePicSwitchDialog dialog;

        public Builder(Activity context) {
            dialog = new CachePicSwitchDialog(context);
        }

        /**
         * show goes through showManager, while build returns the same instance without showing it.
         */
        public CachePicSwitchDialog show() {
            dialog.showManager();
            return dialog;
        }

        public CachePicSwitchDialog build() {
            return dialog;
        }

        public CachePicSwitchDialog.Builder setListener(DefinitionListener listener) {
            dialog.setListener(listener);
            return this;
        }
    }
}
