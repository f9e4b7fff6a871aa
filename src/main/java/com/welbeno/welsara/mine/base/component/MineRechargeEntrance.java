/*
 * Renders the mine page's two recharge banners, a VIP one and a diamond one, from an inflated
 * layout and forwards their taps to an OnVipBannerViewClickListener. inflateLayout must run first:
 * it binds the child views and sets inflated, and updateBanners does nothing until then. The VIP
 * banner shows either a recharge prompt or the user's VIP type and remaining time, chosen by
 * UserBean.checkUserVip. The diamond banner texts come from the MineRechargeDiamondsTab operation
 * item, with string-resource defaults when its title or subtitle is empty.
 */
package com.welbeno.welsara.mine.base.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.cytatro.utils.CollectionUtils;
import utils.DateUtils2;

import java.util.List;

public class MineRechargeEntrance extends RelativeLayout {

    /**
     * Set by inflateLayout. It gates updateBanners, because the text views are null until
     * bindViews has run.
     */
    private boolean inflated = false;
    private View rootView;
    private String screenName;
    private OnVipBannerViewClickListener clickListener;
    /**
     * Debounced handler shared by both banner roots and both buttons. A diamond tap passes the
     * displayed type text followed by the hint text. clickListener is called without a null check,
     * so it must be set before any click.
     */
    private DebouncedClickListener clickHandler = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.rl_diamond_banner_view_root == id || R.id.tv_diamond_btn == id) {
                String content = diamondTypeText.getText().toString() + diamondHintText.getText().toString();
                clickListener.onDiamondClick(content);

            } else if (R.id.rl_vip_banner_view_root == id || R.id.tv_vip_btn == id) {
                clickListener.onVipClick();
            }
        }
    });

    private TextView vipButton;
    private TextView vipTypeText;
    private TextView vipHintText;
    private LinearLayout vipLeftDayLayout;
    private TextView vipLeftDayText;
    private RelativeLayout vipBannerRoot;

    private TextView timeUnitText;
    private RelativeLayout diamondBannerRoot;
    private TextView diamondTypeText;
    private TextView diamondHintText;
    private TextView diamondButton;

    public MineRechargeEntrance(Context context) {
        this(context, null);
    }

    /**
     * Requires rootView from inflateLayout, and attaches the shared click handler to the four
     * clickable views.
     */
    private void bindViews() {
        vipButton = ((TextView) rootView.findViewById(R.id.tv_vip_btn));
        vipTypeText = (TextView) rootView.findViewById(R.id.tv_vip_type);
        vipHintText = (TextView) rootView.findViewById(R.id.tv_vip_hint);
        vipLeftDayLayout = (LinearLayout) rootView.findViewById(R.id.ll_vip_left_day);
        vipLeftDayText = (TextView) rootView.findViewById(R.id.tv_vip_left_day);
        vipBannerRoot = (RelativeLayout) rootView.findViewById(R.id.rl_vip_banner_view_root);

        timeUnitText = (TextView) rootView.findViewById(R.id.tv_time_unit);
        diamondBannerRoot = (RelativeLayout) rootView.findViewById(R.id.rl_diamond_banner_view_root);
        diamondTypeText = (TextView) rootView.findViewById(R.id.tv_diamond_type);
        diamondHintText = (TextView) rootView.findViewById(R.id.tv_diamond_hint);
        diamondButton = (TextView) rootView.findViewById(R.id.tv_diamond_btn);

        vipBannerRoot.setOnClickListener(clickHandler);
        diamondBannerRoot.setOnClickListener(clickHandler);
        vipButton.setOnClickListener(clickHandler);
        diamondButton.setOnClickListener(clickHandler);
    }

    /**
     * Non-VIP state: the remaining-time block is hidden with INVISIBLE, which keeps its space. The
     * hint shows the given title, or a default tip when the title is empty.
     */
    private void showRechargeVipEntry(String vipTitle) {
        vipButton.setText(R.string.go_recharge_vip_1);
        vipTypeText.setText(R.string.item_vip_title);
        vipLeftDayLayout.setVisibility(View.INVISIBLE);
        vipHintText.setVisibility(View.VISIBLE);
        vipHintText.setText(TextUtils.isEmpty(vipTitle) ? App.getInstance().getString(R.string.ism_mine_open_vip_tips) : vipTitle);
    }

    /**
     * VIP state: the label is diamond or gold depending on isDiamondsVip, and setVipHint chooses
     * between a countdown and a rights hint.
     */
    private void showVipState(UserBean userInfo) {
        vipButton.setText(R.string.msg_notice_look_1);
        vipTypeText.setVisibility(View.VISIBLE);
        boolean isDiamondVip = userInfo.isDiamondsVip();
        vipTypeText.setText(isDiamondVip ? R.string.diamonds_vip : R.string.gold_vip);
        setVipHint(userInfo);
    }

    /**
     * An empty title and an empty hint each fall back to their own fixed string resource.
     */
    private void setDiamondTexts(String diamondTitle, String diamondHint) {
        diamondTypeText.setText(TextUtils.isEmpty(diamondTitle) ? ResourceUtils.getString(R.string.mine_recharge_diamond_hint) : diamondTitle);
        diamondHintText.setText(TextUtils.isEmpty(diamondHint) ? ResourceUtils.getString(R.string.purchase_diamonds_send_vip) : diamondHint);
    }

    /**
     * Uses the expiry time that matches the VIP type. The countdown shows only while the expiry is
     * in the future and daysBetween gives 0 to 14; otherwise a rights hint replaces it. Units
     * depend on the remaining time: up to 60000 ms shows 1 minute; under an hour shows whole
     * minutes (1800000 ms gives 30); under a day shows whole hours (18000000 ms gives 5); anything
     * longer shows the day count.
     */
    private void setVipHint(UserBean userInfo) {
        long now = System.currentTimeMillis();
        long vipTime = userInfo.isDiamondsVip() ? userInfo.diamondViptime : userInfo.goldVipTime;
        int dayLeft = (int) DateUtils2.daysBetween(vipTime, now);
        if (vipTime > now && dayLeft >= 0 && dayLeft < 15) {
            // vip剩余不满十五天
            long timeLeft = vipTime - now;
            vipLeftDayLayout.setVisibility(View.VISIBLE);
            long oneMinute = 60000;
            long oneHour = 3600000;
            if (timeLeft <= oneMinute) {
                timeUnitText.setText(R.string.time_unit_min);
                vipLeftDayText.setText(String.valueOf(1));
            } else if (timeLeft < oneHour) {
                timeUnitText.setText(R.string.time_unit_min);
                vipLeftDayText.setText(String.valueOf(timeLeft / oneMinute));
            } else if (timeLeft < 86400000) {
                timeUnitText.setText(R.string.time_unit_hour);
                vipLeftDayText.setText(String.valueOf(timeLeft / oneHour));
            } else {
                timeUnitText.setText(R.string.time_unit_day);
                vipLeftDayText.setText(String.valueOf(dayLeft));
            }

            // The italic typeface is applied only when the app has one loaded.
            if (App.italicTypeface != null) {
                vipLeftDayText.setTypeface(App.italicTypeface);
            }
            vipHintText.setVisibility(View.INVISIBLE);
        } else {
            vipLeftDayLayout.setVisibility(View.INVISIBLE);
            vipHintText.setVisibility(View.VISIBLE);
            vipHintText.setText(userInfo.isDiamondsVip() ? R.string.diamonds_vip_right_hint : R.string.gold_vip_right_hint);
        }
    }

    /**
     * Inflates into this view itself, so rootView is the attached layout; this must run before any
     * banner update.
     */
    public void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.layout_mine_recharge_entrance_view, this);
        bindViews();
        inflated = true;
    }

    /**
     * Picks the VIP and diamond items by unique name; if several share a name, the last one wins.
     * Every non-null item gets the screenName. Null or empty input changes nothing.
     */
    public void bindOposData(List<XnOpOposInfo> opsData) {
        if (CollectionUtils.isListNotEmpty(opsData)) {
            XnOpOposInfo vipXnOpOposInfo = null;
            XnOpOposInfo diamondXnOpOposInfo = null;
            for (XnOpOposInfo opsInfo : opsData) {
                if (null == opsInfo)
                    continue;
                opsInfo.setPageName(screenName);
                if ("MineRechargeVipTab".equals(opsInfo.getOposUniqueName())) {
                    vipXnOpOposInfo = opsInfo;
                }
                if ("MineRechargeDiamondsTab".equals(opsInfo.getOposUniqueName())) {
                    diamondXnOpOposInfo = opsInfo;
                }
            }
            bindTabInfos(vipXnOpOposInfo, diamondXnOpOposInfo);
        }
    }

    /**
     * Each tab is updated only when its item is present. The VIP item's title becomes the prompt
     * text in the non-VIP state.
     */
    public void bindTabInfos(XnOpOposInfo vipXnOpOposInfo, XnOpOposInfo diamondXnOpOposInfo) {
        if (null != vipXnOpOposInfo) {
            updateBanners(UserManager.getInstance().getUserOrDefault(), vipXnOpOposInfo.getTitle());
        }
        if (null != diamondXnOpOposInfo) {
            setDiamondTexts(diamondXnOpOposInfo.getTitle(), diamondXnOpOposInfo.getSubtitle());
        }
    }

    /**
     * A null user is replaced with UserManager's current or default user before the VIP check.
     */
    public void updateBanners(UserBean userInfo, String tips) {
        if (!inflated) {
            return;
        }
        if (userInfo == null) {
            userInfo = UserManager.getInstance().getUserOrDefault();
        }
        if (userInfo.checkUserVip()) {
            showVipState(userInfo);
        } else {
            showRechargeVipEntry(tips);
        }
    }

    public MineRechargeEntrance(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineRechargeEntrance(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isInflated() {
        return inflated;
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * Passing an empty tip makes the non-VIP state show the default open-VIP text.
     */
    public void refresh(UserBean userBean) {
        updateBanners(userBean, "");
    }

    public void setOnVipBannerViewClick(OnVipBannerViewClickListener onVipBannerViewClick) {
        this.clickListener = onVipBannerViewClick;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public interface OnVipBannerViewClickListener {
        void onVipClick();

        void onDiamondClick(String args);
    }
}
