/*
 * Shows a full-window reading-display settings dialog over the reading screen. Its radio choices
 * and auto-play switch are enabled and styled only for a VIP user. The constructor inflates the
 * layout and binds its views through ReadShowSettingPop_ViewBinding. It also makes a tap anywhere
 * on the content dismiss the dialog, and attaches a dismiss listener, so every way the dialog
 * closes ends in saveShowMoreSetting writing a fixed entry through SetConfigBean.
 */
package com.raldazo.icartoon.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.other.PureSwitchView;

public class ReadShowSettingPop extends AppCompatDialog {
    private ReadActivity activity;
    @BindView(R.id.ps_pic)
    PureSwitchView psPic;
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.rb_3)
    RadioButton rb3;

    /**
     * context must be a ReadActivity because it is cast without a check; any other Context throws
     * ClassCastException here. comic_id is read only in the VIP branch, to load that comic's
     * auto-play setting.
     */
    public ReadShowSettingPop(final Context context, final String comic_id) {
        super(context, R.style.readDialog);
        activity = (ReadActivity) context;
        View contentView = View.inflate(context, R.layout.pop_read_show_setting, null);
        // Binding must run before the rb and psPic fields are touched below, otherwise they are
        // still null.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(R.color.colorTransparent);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // A width and height of -1 are WindowManager.LayoutParams.MATCH_PARENT, asking for the
            // window to span the whole screen.
            attributes.width = -1;
            attributes.height = -1;
            attributes.windowAnimations = R.style.FadeInPopWin;
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Saving sits in the dismiss listener rather than in the tap handler, so it also runs when
        // the dialog closes by back press or by a dismiss call from elsewhere.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                saveShowMoreSetting();
            }
        });
        UserBean userBean = UserManager.getInstance().getUser();
        // A null user takes the non-VIP branch, so nothing is enabled unless a VIP user is logged
        // in.
        if (userBean != null && ComicUtils.isPositive(userBean.isvip)) {
            rb1.setEnabled(true);
            rb2.setEnabled(true);
            rb3.setEnabled(true);
            rb1.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            rb2.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            rb3.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            rb1.setBackgroundResource(R.drawable.selector_radio_read_pic_switch);
            rb2.setBackgroundResource(R.drawable.selector_radio_read_pic_switch);
            rb3.setBackgroundResource(R.drawable.selector_radio_read_pic_switch);
            psPic.setEnabled(true);
            //加载是否自动播放的配置
            psPic.setOn(SetConfigBean.getPicAuto(context, comic_id));
        } else {
            //非vip不可选择
            rb1.setEnabled(false);
            rb2.setEnabled(false);
            rb3.setEnabled(false);
            psPic.setEnabled(false);
            rb1.setClickable(false);
            rb2.setClickable(false);
            rb3.setClickable(false);
            rb1.setTextColor(getContext().getResources().getColor(R.color.colorBlack6));
            rb2.setTextColor(getContext().getResources().getColor(R.color.colorBlack6));
            rb3.setTextColor(getContext().getResources().getColor(R.color.colorBlack6));
            rb1.setBackgroundResource(R.drawable.selector_radio_read_pic_switch_gray);
            rb2.setBackgroundResource(R.drawable.selector_radio_read_pic_switch_gray);
            rb3.setBackgroundResource(R.drawable.selector_radio_read_pic_switch_gray);
            psPic.setOn(false);
        }
        //设置默认选中
        rb2.setChecked(true);
        rb2.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
        rb2.setBackgroundResource(R.drawable.selector_radio_read_pic_switch);
    }

    /**
     * Guards against calling show() on a dialog that is already on screen.
     */
    public void showIfHidden() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * 保存当前显示为更多设置
     */
    private void saveShowMoreSetting() {
        // Writes the same fixed arguments on every dismissal, whatever was touched in the dialog.
        SetConfigBean.putShowMoreSet(activity, "2", false);
    }
}
