/*
 * Renders a VIP membership card as one item of a multi-type list. The card shows the user's
 * avatar, name, VIP expiry date and one tips area, with diamond or gold behaviour chosen by
 * cardType. setRechargeData, setOpInfo and setCouponBean store their value and redraw only once
 * bind has looked up the views. bind then replays all stored state, so the setters may run before
 * or after binding. The tips area shows, in priority order, an operation banner title, a gold
 * upgrade offer, a coupon countdown, a diamond expiry warning or a default tip, and clicks route
 * to login, auto-renewal, the banner's web page or the upgrade listener.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.vip.AutoRenewalActivity;
import com.welbeno.welsara.mine.vip.VipRechargeCallback;
import com.welbeno.welsara.mine.vip.ReportUtils;
import com.welbeno.welsara.mine.vip.bean.DataRechargeVip;
import com.welbeno.welsara.mine.vip.bean.VipUpgradeInfo;
import com.welbeno.welsara.mine.vip.bean.VipUserInfo;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.SpanUtils;
import com.cytatro.widget.TimerTextView;

import utils.DateUtils2;
import com.cytatro.utils.DensityUtils;

public class VipCardDelegate extends StatefulItem implements View.OnClickListener {
    /**
     * View references filled by bindViews from the current ViewHolder; they stay null until the
     * first bind, which areViewsReady checks before setters draw.
     */
    SimpleDraweeView bgCard;
    SaManUserAvatarView avatarView;
    TextView loginText;
    TextView userNameText;
    TextView vipTimeText;
    TimerTextView expireTimer;
    TextView tipsText;
    TextView upgradeText;
    TextView daysText;
    TextView autoRenewText;

    /**
     * Pixel offsets returned by getLeft and getRight, used only when the card is not gold.
     */
    private int spacingLarge, spacingSmall;

    private DataRechargeVip rechargeData;
    private XnOpOposInfo opInfo;
    private CashCouponBean couponBean;
    private VipRechargeCallback upgradeListener;
    /**
     * Created on the first coupon countdown and reused by every later countdown on this delegate.
     */
    private TimerTextView.OnTimeDownListener timerListener;
    private boolean autoRenewing;
    private String pageTag;

    /**
     * A value of 1 selects gold behaviour through isGoldCard, while bind picks the diamond
     * background only for 0, so any other value gets the gold background with non-gold behaviour.
     */
    private int cardType;

    public VipCardDelegate(int cardType) {
        this.cardType = cardType;
        spacingLarge = DensityUtils.dp2px(4);
        spacingSmall = DensityUtils.dp2px(1);
    }

    /**
     * An operation banner wins over everything and hides the days, upgrade and timer views. A gold
     * card with upgrade info shows the remaining gold days and a diamond price; without that info
     * it shows a coupon countdown or the default tip. Any other card shows a coupon countdown or,
     * failing that, the diamond expiry warning.
     */
    private void refreshTips(XnOpOposInfo tipsData, CashCouponBean couponBean) {
        if (tipsData != null) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(tipsData.getTitle());
            daysText.setVisibility(View.GONE);
            upgradeText.setVisibility(View.GONE);
            expireTimer.setVisibility(View.GONE);
        } else if (isGoldCard()) {
            tipsText.setVisibility(View.GONE);
            expireTimer.setVisibility(View.GONE);
            if (rechargeData != null && rechargeData.getVipUpgradeInfo() != null) {
                daysText.setVisibility(View.VISIBLE);
                upgradeText.setVisibility(View.VISIBLE);
                int remainGoldDays = rechargeData.getVipUpgradeInfo().getGold_days();
                String originTips = daysText.getContext().getString(R.string.upgrade_date_text, remainGoldDays);
                // Enlarges only the day number inside the formatted sentence to 14dp, so the count
                // stands out from the surrounding text.
                SpannableStringBuilder spannableString = SpanUtils.setSizeKeywords(DensityUtils.dp2px(14), originTips, String.valueOf(remainGoldDays));
                daysText.setText(spannableString);
                int upgradePrice = rechargeData.getVipUpgradeInfo().getDiamonds();
                // Picks the confirm wording when the balance covers the price: with a price of
                // 300, a balance of 500 gets the confirm text and a balance of 200 gets the plain
                // price text.
                if (UserManager.getInstance().getDiamonds() >= upgradePrice) {
                    upgradeText.setText(upgradeText.getContext().getString(R.string.pay_by_diamonds_str_confirm, upgradePrice));
                } else {
                    upgradeText.setText(upgradeText.getContext().getString(R.string.pay_by_diamonds_str, upgradePrice));
                }
            } else {
                daysText.setVisibility(View.GONE);
                upgradeText.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                if (!showCouponCountdown(couponBean)) {
                    refreshDefaultTips();
                }
            }
        } else {
            tipsText.setVisibility(View.VISIBLE);
            daysText.setVisibility(View.GONE);
            upgradeText.setVisibility(View.GONE);
            if (!showCouponCountdown(couponBean)) {
                showDiamondExpireDays();
            }
        }
    }

    /**
     * Shows the days left before diamond VIP expiry only when user info exists, the user is a
     * valid gold VIP and isValidDiamondVipInSixDay also passes. Any missing data or failed check
     * falls back to the default tip and returns false. The expiry time is in seconds, so it is
     * scaled to milliseconds before the difference from the current clock is taken.
     */
    private boolean showDiamondExpireDays() {
        if (rechargeData == null || rechargeData.getUserInfo() == null || !rechargeData.getUserInfo().isValidGoldVip() || !rechargeData.getUserInfo().isValidDiamondVipInSixDay()) {
            refreshDefaultTips();
            return false;
        }
        int day = (int) DateUtils2.diffDays(rechargeData.getUserInfo().getDiamond_expire_time() * 1000L, System.currentTimeMillis());
        tipsText.setText(tipsText.getContext().getString(R.string.user_diamond_vip_expire_day, day));
        return true;
    }

    /**
     * Returns true after starting a countdown to the coupon's expiry. Returns false, with the
     * timer hidden, when there is no coupon, so callers can fall back to another tip.
     */
    private boolean showCouponCountdown(CashCouponBean couponBean) {
        if (couponBean != null) {
            // sub_price is divided by 100 with integer division, so 550 becomes 5 and any
            // remainder is dropped.
            tipsText.setText(tipsText.getContext().getResources().getString(R.string.first_charge_coupon_expire, couponBean.sub_price / 100));
            expireTimer.setVisibility(View.VISIBLE);
            expireTimer.init(false, false);
            if (timerListener == null) {
                timerListener = new TimerTextView.OnTimeDownListener() {
                    @Override
                    public void onTimeDown(TimerTextView time, boolean end, int day, int hour, int minute, int second) {
                        if (time == null) {
                            return;
                        }
                        // When the countdown ends the timer hides and the tip text is replaced
                        // with what this card type shows when there is no coupon.
                        if (end) {
                            time.setVisibility(View.GONE);
                            if (isGoldCard()) {
                                refreshDefaultTips();
                            } else {
                                showDiamondExpireDays();
                            }
                        } else {
                            // Only hours, minutes and seconds are shown, so 1, 5 and 9 render as
                            // 01:05:09 and the day count is not part of the text.
                            time.setText(String.format("%02d:%02d:%02d", hour, minute, second));
                        }
                    }
                };
            }
            expireTimer.setOnTimeDownListener(timerListener);
            // expire_time is in seconds, while the timer takes an end time in milliseconds.
            expireTimer.setEndTimeMillis(couponBean.expire_time * 1000L);
            expireTimer.start();
            return true;
        } else {
            expireTimer.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Looks every view up again on each bind, because the holder may be a recycled one, and routes
     * all six clickable views to this delegate's onClick.
     */
    private void bindViews(ViewHolder viewHolder) {
        bgCard = (SimpleDraweeView) viewHolder.getView(R.id.bg_card);
        avatarView = (SaManUserAvatarView) viewHolder.getView(R.id.iv_head);
        loginText = (TextView) viewHolder.getView(R.id.tv_login);
        userNameText = (TextView) viewHolder.getView(R.id.tv_user_name);
        vipTimeText = (TextView) viewHolder.getView(R.id.tv_vip_time);
        tipsText = (TextView) viewHolder.getView(R.id.tv_user_tips);
        expireTimer = (TimerTextView) viewHolder.getView(R.id.expireTimer);
        upgradeText = (TextView) viewHolder.getView(R.id.tv_gold_vip_upgrade);
        daysText = (TextView) viewHolder.getView(R.id.tv_gold_vip_days);
        autoRenewText = (TextView) viewHolder.getView(R.id.tv_auto_renew);

        avatarView.setOnClickListener(this);
        loginText.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        upgradeText.setOnClickListener(this);
        tipsText.setOnClickListener(this);
        autoRenewText.setOnClickListener(this);
    }

    /**
     * Logged-out users see the login prompt and the visible login link in place of their name. The
     * expiry line depends on the card type and on whether the matching VIP status is valid.
     */
    private void bindUserInfo(VipUserInfo userInfo, VipUpgradeInfo upgradeInfo) {
        String headPic = UserManager.getInstance().getHeadPicUrl(String.valueOf(userInfo.getUid()), R.drawable.icon_user_head_unlogin, true);
        String pendantStr = userInfo.getPendant();
        // A pendant carried by the user info takes precedence; otherwise the pendant URL held by
        // UserManager is used.
        String pendant = !TextUtils.isEmpty(pendantStr) ? UserManager.buildPendantUrl(pendantStr) : UserManager.getInstance().getPendantUrl();
        if (!UserManager.getInstance().isLoggedIn()) {
            loginText.setVisibility(View.VISIBLE);
            userNameText.setText(R.string.click_to_login);
        } else {
            loginText.setVisibility(View.GONE);
            userNameText.setText(userInfo.getName());
        }
        avatarView.setAvatar(headPic, pendant);

        if (isGoldCard()) {
            if (!userInfo.isValidGoldVip()) {
                vipTimeText.setText(R.string.user_no_gold_vip);
            } else {
                vipTimeText.setText(vipTimeText.getContext().getString(R.string.gold_vip_time, DateUtils2.formatDate(rechargeData.getUserInfo().getGold_expire_time(), "yyyy-MM-dd")));
            }
        } else {
            if (!userInfo.isValidDiamondVip()) {
                vipTimeText.setText(R.string.user_no_diamond_vip);
            } else {
                vipTimeText.setText(vipTimeText.getContext().getString(R.string.diamonds_vip_time, DateUtils2.formatDate(rechargeData.getUserInfo().getDiamond_expire_time(), "yyyy-MM-dd")));
            }
        }
    }

    /**
     * Stores the banner and, once the views exist, redraws the tips so the banner replaces any
     * other tip immediately.
     */
    public void setOpInfo(XnOpOposInfo opInfo) {
        this.opInfo = opInfo;
        if (areViewsReady()) {
            refreshTips(opInfo, couponBean);
        }
    }

    @Override
    public void bind(ViewHolder viewHolder, int position) {
        // Views are bound first because every later step writes into them.
        bindViews(viewHolder);
        ImageLoader.getInstance().setResourceImage(bgCard, cardType == 0 ? R.mipmap.bg_user_diamond_vip_card : R.mipmap.bg_user_gold_vip_card);
        // 可调用多次
        setRechargeData(rechargeData);
        // Runs even when setRechargeData skipped its own refresh because the data or its user info
        // was null, so the tips still reflect the banner and coupon.
        refreshTips(opInfo, couponBean);
        setAutoRenewing(autoRenewing);
    }

    @Override
    public void onClick(View view) {
        ComicUtils.disableViewForSecond(view);
        switch (view.getId()) {
            case R.id.tv_auto_renew:
                if (autoRenewText != null) {
                    // Reports the button's current label, which setAutoRenewing switches between
                    // the manage and open wordings.
                    ReportUtils.reportVipCardClick(pageTag, autoRenewText.getText().toString());
                }
                ComicUtils.startActivityForResult(view, view.getContext(), new Intent(view.getContext(), AutoRenewalActivity.class), 777);
                break;
            case R.id.iv_head:
            // The avatar and the name report the same fixed label and open login only for
            // logged-out users; for logged-in users the click only reports.
            case R.id.tv_user_name:
                ReportUtils.reportVipCardClick(pageTag, "点我登录");
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(view.getContext(), 6);
                }
                break;
            case R.id.tv_login:
                ReportUtils.reportVipCardClick(pageTag, "去登录");
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(view.getContext(), 6);
                }
                break;
            case R.id.tv_user_tips:
                // Acts only when a banner with an operation payload is set. It reports the click
                // through three helpers before opening the banner's action in a web page.
                if (opInfo != null && opInfo.getMgOperationVO() != null) {
                    XnOpReportHelper.reportReportEventOPos(opInfo, 1);
                    XnOpReportHelper.reportOpsClickContent(opInfo);
                    TraceReportHelper.reportOperationClick(opInfo);
                    WebActivity.startActivity(view.getContext(), view, opInfo.getMgOperationVO().getOpActionInfo());
                }
                break;
            case R.id.tv_gold_vip_upgrade:
                ReportUtils.reportVipCardClick(pageTag, "升级为白金会员");
                if (upgradeListener != null) {
                    // The upgrade button signals the listener through onRechargeCancel; nothing
                    // happens when no listener is set.
                    upgradeListener.onRechargeCancel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the flag so bind can replay it. Gold cards clear the label. Other cards set it only
     * when NoticeWelfareLogic enables auto-renew; otherwise the label keeps its current text.
     */
    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
        if (isGoldCard()) {
            autoRenewText.setText("");
        } else if (autoRenewText != null && SingletonCache.get(NoticeWelfareLogic.class).isEnableAutoRenew()) {
            if (autoRenewing) {
                autoRenewText.setText(R.string.vip_manager_auto_renew);
            } else {
                autoRenewText.setText(R.string.vip_open_auto_renew);
            }
        }
    }

    /**
     * Stores the data and, when the views are ready and user info is present, rebinds the user
     * section and the tips. Otherwise the value waits for the next bind.
     */
    public void setRechargeData(DataRechargeVip rechargeData) {
        this.rechargeData = rechargeData;
        if (areViewsReady()) {
            if (rechargeData != null) {
                VipUserInfo userInfo = rechargeData.getUserInfo();
                if (userInfo != null) {
                    bindUserInfo(userInfo, this.rechargeData.getVipUpgradeInfo());
                    refreshTips(opInfo, couponBean);
                }
            }
        }
    }

    public void setCouponBean(CashCouponBean couponBean) {
        this.couponBean = couponBean;
        if (areViewsReady()) {
            refreshTips(opInfo, couponBean);
        }
    }

    /**
     * Becomes true once bindViews has run; the setters use it to avoid drawing before the views
     * exist.
     */
    private boolean areViewsReady() {
        return avatarView != null && userNameText != null && vipTimeText != null && tipsText != null && upgradeText != null && daysText != null;
    }

    private boolean isGoldCard() {
        return cardType == 1;
    }

    private void refreshDefaultTips() {
        // The second wording is used for anyone without valid VIP, whether logged in or not.
        tipsText.setText(UserManager.getInstance().isValidVip() ? R.string.user_vip_tips_deafult : R.string.user_vip_tips_no_login_deafult);
    }

    @Override
    public int getLeft() {
        // Non-gold cards use a 4dp left and 1dp right offset; gold cards keep the base class
        // offsets.
        return isGoldCard() ? super.getLeft() : spacingLarge;
    }

    @Override
    public int getRight() {
        return isGoldCard() ? super.getRight() : spacingSmall;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.layout_user_vip_card;
    }

    public void setUpgradeListener(VipRechargeCallback listener) {
        upgradeListener = listener;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }
}
