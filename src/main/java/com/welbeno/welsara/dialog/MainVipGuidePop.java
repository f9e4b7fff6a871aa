/*
 * Shows a full-screen, undimmed, transparent dialog holding a VIP guide tip with a day count, and
 * closes it by itself after 6 seconds. Tapping the tip sends users who have no account, or whose
 * type is "device", to the login dialog. It sends everyone else to the account-binding screen, and
 * then dismisses. dispatchTouchEvent makes the area outside the tip pass-through: once a gesture
 * starts outside tipsLayout, every later event of that gesture goes to the host activity. The
 * context must be an Activity because it is cast.
 */
package com.welbeno.welsara.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountEdtActivity;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.cytatro.widget.Utils;

public class MainVipGuidePop extends AppCompatDialog implements DialogManagerInterface {

    Activity hostActivity;
    FrameLayout tipsLayout;
    View contentView;
    /**
     * Set on ACTION_DOWN outside the tip's bounds and cleared when that gesture ends with UP or
     * CANCEL.
     */
    private boolean touchedOutside = false;

    public MainVipGuidePop(final Context context, int dayCount) {
        super(context, R.style.dynamic);
        // Throws ClassCastException when the context is not an Activity.
        hostActivity = (Activity) context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_mine_guide_vip, null);
        setContentView(contentView);
        tipsLayout = contentView.findViewById(R.id.fl_tips);
        TextView vipTips = contentView.findViewById(R.id.tv_vip_tips);
        // Substitutes dayCount into the format string, then parses the result as HTML, with
        // Utils.HtmlImageGetter supplying any embedded images.
        String tips = String.format(context.getString(R.string.ism_mine_vip_guide_tips), dayCount);
        vipTips.setText(Html.fromHtml(tips, null, new Utils.HtmlImageGetter(context, null)));
        vipTips.setOnClickListener(v -> {
            UserBean userBean = UserManager.getInstance().getUser();
            // A null user or a type equal to "device" (case ignored) means no real account, so the
            // login dialog is opened with argument 1.
            if (userBean == null || "device".equalsIgnoreCase(userBean.type)) {
                LoginDialogFragment.start(getActivity(), 1);
            } else {
                Intent intent = new Intent(context, BindUserAccountEdtActivity.class);
                intent.putExtra("intent_goto", 0);
                ComicUtils.startActivity(contentView, context, intent);
            }
            // Dismisses after either branch has started its navigation.
            dismiss();
        });
        contentView.findViewById(R.id.iv_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Compares the event position with tipsLayout's x/y, which are relative to its parent. For
        // example, with x=40 and width=200, a touch at x=250 counts as outside.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //按下位置在提示区域外时做标记
            if (event.getX() < tipsLayout.getX() || event.getY() < tipsLayout.getY()
                    || event.getX() > tipsLayout.getWidth() + tipsLayout.getX()
                    || event.getY() > tipsLayout.getHeight() + tipsLayout.getY()) {
                touchedOutside = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The ending event of an outside gesture is forwarded, the flag is reset and the event
            // is consumed, so the dialog never sees it.
            if (touchedOutside) {
                //这里把事件往Activity传递
                getActivity().dispatchTouchEvent(event);
                //这里把标示取消
                this.touchedOutside = false;
                return true;
            }
            // Gestures that began inside the tip reach the dialog's views normally.
            return super.dispatchTouchEvent(event);
        }
        // Also reached by the opening ACTION_DOWN and by MOVE events of an outside gesture, which
        // are forwarded the same way.
        if (touchedOutside) {
            //这里把事件往Activity传递
            getActivity().dispatchTouchEvent(event);
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // The window fills the screen with a transparent background and a dimAmount of 0, so
            // the activity underneath stays fully visible while it receives the forwarded touches.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(R.drawable.transparent_bg);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0f;
            window.setAttributes(lp);
        }
    }

    @Override
    public void show() {
        super.show();
        // Closes after 6000 ms, but only if the host activity is still alive and the dialog is
        // still showing at that moment.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isActivityAlive(hostActivity) && contentView != null && isShowing()) {
                    dismiss();
                }
            }
        }, 6_000);
    }

    /**
     * Left empty, so a manager calling this shows nothing.
     */
    @Override
    public void showManager() {

    }

    @Override
    public Activity getActivity() {
        return hostActivity;
    }

    @Override
    public String getDialogTag() {
        return null;
    }
}
