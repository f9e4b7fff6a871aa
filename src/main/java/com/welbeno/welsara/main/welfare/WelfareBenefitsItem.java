/*
 * A home-page list item that shows one DataWelfareMultipleBenefits in one of two ways: as a
 * new-user notice card, or as a benefits header with a countdown above a horizontal list of
 * claimable benefits. bind picks the way from isShowNotice, and getItemType picks the matching
 * layout from the same flag. A tap on a benefit goes through the listener made in
 * getOrCreateAdapter, which reports the click and opens login for a logged-out user. For a
 * logged-in user, claimItem sends the benefit's index to NoticeWelfareLogic and, on an OK result,
 * marks the child received and redraws it. Activity joins report back through NoticeChangeListener
 * so the owner can re-check the notice.
 */
package com.welbeno.welsara.main.welfare;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ActivityInfoBean;
import com.welbeno.welsara.icartoon.model.JoinActivitResult;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.icartoon.model.PopupExtraArrBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.main.welfare.bean.DataWelfareMultipleBenefits;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.widget.TimerTextView;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import callback.ResponseCallback;
import config.UrlConstants;
import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;

public class WelfareBenefitsItem extends StatefulItem implements View.OnClickListener {

    private DataWelfareMultipleBenefits benefits;
    /**
     * Created on the first header bind and kept for the item's life, so claimItem can redraw a
     * child when its network response arrives; it stays null while the item is in notice mode.
     */
    private WelfareMultipleAdapter adapter;
    private NoticeChangeListener listener;
    /**
     * Taken from the header view in bindBenefitsHeader; setupCountdown and markUsed do nothing
     * while it is null.
     */
    private TimerTextView countdownView;
    /**
     * Built once by setupCountdown and reused on every rebind.
     */
    private TimerTextView.OnTimeDownListener timerListener;
    private ReadCollectionHelper collectionHelper;//收藏专属劵的漫画

    public WelfareBenefitsItem(DataWelfareMultipleBenefits benefits) {
        this.benefits = benefits;
    }

    @Override
    public void onClick(View v) {
        // Registered only on the benefits header, so a tap on the notice card never opens the
        // welfare page.
        WebActivity.startActivity(v.getContext(), v, UrlConstants.WELFARE_URL);
    }

    /**
     * 参加通知中配置的活动，没有则参加默认的新用户大礼包活动
     */
    private void joinDefaultActivity() {
        // When the notice has a first popup extra, only that popup's IDs are used; if either of
        // them is not positive nothing is joined, and the notice's own IDs are not tried.
        if (isNoticeMode() && benefits.getNotice().getPopup_extra_arr() != null && !benefits.getNotice().getPopup_extra_arr().isEmpty() && benefits.getNotice().getPopup_extra_arr().get(0) != null) {
            PopupExtraArrBean popupExtra = benefits.getNotice().getPopup_extra_arr().get(0);
            if (popupExtra.getActivity_id() > 0 && popupExtra.getReward_rule_id() > 0) {
                joinActivity(popupExtra.getActivity_id(), popupExtra.getReward_rule_id());
            }
        } else if (isNoticeMode() && benefits.getNotice() != null && benefits.getNotice().getActivity_id() > 0 && benefits.getNotice().getReward_rule_id() > 0) {
            joinActivity(benefits.getNotice().getActivity_id(), benefits.getNotice().getReward_rule_id());
        } else {
            // With no usable notice, the fallback is the new-user gift package from the cached
            // dashboard, and only for a logged-in user; otherwise the -1 values stay and no join
            // is made.
            ActivityInfoBean dashboard = SingletonCache.get(NoticeWelfareLogic.class).getActivityInfo();
            if (dashboard != null) {
                long activityId = -1, rewardRuleId = -1;
                if (UserManager.getInstance().isLoggedIn() && dashboard.getOfficialUserNewUserBigGiftPackageBean() != null) {
                    activityId = dashboard.getOfficialUserNewUserBigGiftPackageBean().getActivity_id();
                    rewardRuleId = dashboard.getOfficialUserNewUserBigGiftPackageBean().getReward_rule_id();
                }
                if (activityId != -1 && rewardRuleId != -1) {
                    joinActivity(activityId, rewardRuleId);
                }
            }
        }
    }

    private void claimItem(final WelfareBenefitItem benefitItem) {
        if (benefitItem == null) {
            return;
        }
        // A seven-day VIP claim also joins an activity, and an exclusive-ticket claim also
        // collects that ticket's comics; both start before the claim request and do not depend on
        // its result.
        if (benefitItem instanceof SevenDayVipItem) {
            joinDefaultActivity();
        }
        if (benefitItem instanceof WelfareExclusiveTicketItem) {
            loadComicCollection((WelfareExclusiveTicketItem) benefitItem);
        }
        // The child's index chooses what the server grants; the child is marked received only on
        // an OK result and only when the adapter exists to redraw it.
        SingletonCache.get(NoticeWelfareLogic.class).receiveBenefits(benefitItem.getIndex(), new SimpleResultCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                if (baseResult != null && baseResult.isOk()) {
                    if (adapter != null) {
                        benefitItem.markReceived();
                        adapter.update(benefitItem);
                    }
                }
                // Any non-empty server message is shown, on success as well as on failure.
                if (baseResult != null && !TextUtils.isEmpty(baseResult.msg)) {
                    showErrorDialog(baseResult.msg);
                }
            }
        });
    }

    /**
     * 设置倒计时
     */
    private void setupCountdown() {
        // countdownView is assigned in bindBenefitsHeader, so this method must run after that
        // assignment.
        if (countdownView == null || benefits == null || benefits.getDashboard() == null) {
            return;
        }
        if (timerListener == null) {
            timerListener = new TimerTextView.OnTimeDownListener() {
                @Override
                public void onTimeDown(TimerTextView tv, boolean isFinished, int day, int hour, int minute, int second) {
                    if (tv == null) {
                        return;
                    }
                    // When time runs out the timer stops, but the text is still set once more with
                    // the final values; seconds are never shown.
                    if (isFinished) {
                        tv.stop();
                    }
                    tv.setText(tv.getContext().getString(R.string.new_user_welfare_time_down, day, hour, minute));
                }
            };
        }
        countdownView.setOnTimeDownListener(timerListener);
        countdownView.setEndTimeMillis(benefits.getWelfareDownTime());
        countdownView.start();
    }

    private void bindNoticeView(ViewHolder holder) {
        final TextView msgView = holder.findView(R.id.tv_msg);
        final TextView actionView = holder.findView(R.id.tv_action);
        FrameLayout actionLayout = holder.findView(R.id.fl_action);
        msgView.setText(benefits.getNotice().getContent());
        // The action area is made visible only when a first popup extra exists; otherwise its
        // visibility is left as the layout or an earlier bind set it.
        if (CollectionUtils.isListNotEmpty(benefits.getNotice().getPopup_extra_arr())) {
            PopupExtraArrBean popupExtraArrBean = benefits.getNotice().getPopup_extra_arr().get(0);
            if (popupExtraArrBean != null) {
                actionView.setText(popupExtraArrBean.getContent());
                actionLayout.setVisibility(View.VISIBLE);
            }
        }
        View rootView = holder.getView(R.id.item_root);
        // The notice is stored as a tag on the root view and read back in the listener, so a click
        // always acts on the notice from the latest bind.
        rootView.setTag(benefits.getNotice());
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object object = view.getTag();
                if (object instanceof Notice) {
                    Notice notice = (Notice) object;
                    WelfareBenefitsItem.this.handleNoticeClick(view.getContext(), notice);
                    // The report has no child item, and the current action label becomes the
                    // second half of the element text.
                    WelfareBenefitsItem.this.reportClick(null, holder.getText(R.id.tv_action));
                }
            }
        });
    }

    private void showErrorDialog(String msg) {
        // The dialog is shown on the top activity taken from the app's activity callbacks, because
        // the caller is a network callback that holds no view context.
        Activity activity = App.getInstance().getActivityCallbacks().getTopActivity();
        CustomDialog dialog = new CustomDialog.Builder(activity)
                .setMessage(msg)
                .systemDialog(true)
                .setSingleButton(R.string.confirm, true, null)
                .build();
        DialogHelper.show(dialog);
    }

    private void bindBenefitsHeader(ViewHolder holder) {
        TextView titleView = holder.getView(R.id.title);
        countdownView = holder.getView(R.id.tv_time);
        ChannelUtils.setBoldMedium(titleView);
        // Each branch sets the title color, the arrow and the countdown color, so a recycled view
        // never keeps the other style.
        if (DataSourceManager.getInstance().isStyleSecond()) {
            titleView.setTextColor(holder.getColor(R.color.color_F1687B));
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_pink_bold_right, 0);
            countdownView.setTextColor(titleView.getContext().getResources().getColor(R.color.color_FF99B0));
        } else {
            titleView.setTextColor(holder.getColor(R.color.color_4A4A4A));
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_black_bold_right, 0);
            countdownView.setTextColor(titleView.getContext().getResources().getColor(R.color.color_9B9B9B));
        }
        // Must follow the countdownView assignment above.
        setupCountdown();
        holder.setOnClickListener(R.id.header, this);
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        bindRecyclerView(recyclerView);
    }

    /**
     * 打开登录弹窗，并带上通知中的活动参数
     */
    private void joinNoticeActivity(Context context, Notice notice) {
        if (notice == null) {
            return;
        }
        // Before the login dialog opens, the hosting activity's dialog looper is stopped, and this
        // item's hashCode is passed with the activity and reward-rule IDs; a non-positive ID opens
        // nothing.
        if (notice.getPopup_extra_arr() != null && !notice.getPopup_extra_arr().isEmpty() && notice.getPopup_extra_arr().get(0) != null) {
            PopupExtraArrBean popupExtra = notice.getPopup_extra_arr().get(0);
            if (popupExtra.getActivity_id() > 0 && popupExtra.getReward_rule_id() > 0) {
                DialogHelper.stopLooper(ActivityUtils.getActivity(context));
                LoginDialogFragment.start(context, 2, hashCode(), popupExtra.getActivity_id(), popupExtra.getReward_rule_id());
            }
        } else {
            if (notice.getActivity_id() <= 0 || notice.getReward_rule_id() <= 0) {
                return;
            }
            DialogHelper.stopLooper(ActivityUtils.getActivity(context));
            LoginDialogFragment.start(context, 2, hashCode(), notice.getActivity_id(), notice.getReward_rule_id());
        }
    }

    /**
     * 上报权益点击
     */
    private void reportClick(WelfareBenefitItem item, String elementText) {
        // The title depends on whether a notice object exists, while the element text depends on
        // isShowNotice: in notice mode it is the notice content plus the tapped label, otherwise
        // it is the child's title, and with neither it stays unset.
        if (hasNoBenefits()) {
            return;
        }
        ReportParams.ReportParamsBuilder builder = ReportParams.builder().setScreenName(ResourceUtils.getString(R.string.main_recommend))
                .setTnameInfo(Tname.activity_click);
        builder.setTitle(benefits.getNotice() != null ? "新用户赠送会员" : "萌新四重大礼");
        if (benefits.isShowNotice()) {
            builder.setElementText(String.format("%s-%s", benefits.getNotice().getContent(), elementText));
        } else if (item != null) {
            builder.setElementText(item.getTitle());
        }
        ReportHelper.getInstance().trackClick(builder.toJsonObject());
    }

    private void loadComicCollection(WelfareExclusiveTicketItem item) {
        if (item == null || item.getExclusiveTicket() == null) {
            return;
        }
        if (collectionHelper == null) {
            collectionHelper = new ReadCollectionHelper();
        }
        // All comic IDs of the ticket are collected through one helper, created on first use and
        // reused on later claims.
        collectionHelper.collectComic(item.getExclusiveTicket().getComicIds(), true, false);
    }

    /**
     * 处理通知提醒的活动跳转
     */
    private void handleNoticeClick(Context context, Notice notice) {
        if (notice == null) {
            return;
        }
        // Only the first popup extra counts. A logged-in user, or any user when login is not
        // required, joins directly; a logged-out user on a popup that needs login gets the login
        // dialog carrying the IDs. A notice with no popup extras does nothing.
        if (notice.getPopup_extra_arr() != null && !notice.getPopup_extra_arr().isEmpty() && notice.getPopup_extra_arr().get(0) != null) {
            PopupExtraArrBean popupExtra = notice.getPopup_extra_arr().get(0);
            if (popupExtra.isActionActivity()) {
                if (UserManager.getInstance().isLoggedIn() || !popupExtra.isNeedLogin()) {
                    joinDefaultActivity();
                } else {
                    joinNoticeActivity(context, notice);
                }
            } else if (popupExtra.isJumpApp()) {
                WebActivity.startActivity(context, null, popupExtra.getLink_url());
            }
        }
    }

    private RecyclerView.Adapter getOrCreateAdapter(final Context context) {
        // Built once per item, so it keeps the context of the first RecyclerView it was bound to.
        if (adapter == null) {
            adapter = new WelfareMultipleAdapter(context);
            adapter.setOnItemClickListener(new OnItemClickListener<WelfareBenefitItem>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, WelfareBenefitItem benefitItem, int position) {
                    ChannelUtils.disableViewForSecond(view);
                    WelfareBenefitsItem.this.reportClick(benefitItem, null);
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginDialogFragment.start(context);
                    } else {
                        // Only logged-in taps reach this point; a null item goes on to claimItem,
                        // which ignores it.
                        if (benefitItem != null && !benefitItem.canReceive()) {
                            return;
                        }
                        claimItem(benefitItem);
                    }
                }
            });
        }
        return adapter;
    }

    private void bindRecyclerView(RecyclerView recyclerView) {
        // With an empty benefit list nothing is bound, and a recycled RecyclerView keeps whatever
        // it showed before.
        if (CollectionUtils.isListNotEmpty(benefits.getMultipleBenefitList())) {
            recyclerView.setFocusable(false);
            recyclerView.setNestedScrollingEnabled(false);
            boolean hasChangeBenefits = true;
            Object tag = recyclerView.getTag();
            // 已绑定其它适配器且数据相同时只刷新当前适配器
            if (recyclerView.getAdapter() != null) {
                // Example: a recycled view holding another item's adapter but tagged with this
                // same benefits instance gives false, so only this item's adapter is notified; no
                // adapter, this item's adapter, or a different tag gives true and a full rebind.
                hasChangeBenefits = recyclerView.getAdapter() == adapter || !(tag instanceof DataWelfareMultipleBenefits) || benefits != tag;
            }
            if (hasChangeBenefits) {
                // The layout manager and the decoration are each added only once per RecyclerView,
                // so rebinding a recycled view does not stack decorations.
                if (recyclerView.getLayoutManager() == null) {
                    recyclerView.setLayoutManager(new LinearLayoutManagerFix(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                }
                if (recyclerView.getItemDecorationCount() == 0) {
                    final int inter = DensityUtils.dp2px(12.0F);
                    final int height = DensityUtils.dp2px(6.0F);
                    // Every position gets the same offset pair, 12 dp and 6 dp turned into pixels,
                    // and the last item is included.
                    recyclerView.addItemDecoration(new VerticalItemDecoration.Builder(recyclerView.getContext()).showLastDivider().size(0).offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                        @Override
                        public int[] getOffsets(int i, RecyclerView recyclerView) {
                            return new int[]{inter, height};
                        }
                    }).build());
                }
                recyclerView.setAdapter(getOrCreateAdapter(recyclerView.getContext()));
                adapter.setItems(benefits.getMultipleBenefitList());
                // Tagging the view with this benefits object lets a later bind tell that the data
                // is the same.
                recyclerView.setTag(benefits);
            } else {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public WelfareBenefitsItem reportExposure() {
        // Exposure is reported once per benefits object; the flag is stored on the data, so a new
        // item that wraps the same object does not report again. The method returns this so the
        // call can be chained.
        if (benefits == null || !benefits.isValid() || benefits.isAlreadyReportExposure()) {
            return this;
        }
        benefits.setAlreadyReportExposure(true);
        // One of two fixed promotion titles, chosen by whether a notice object exists, the same
        // rule reportClick uses for its title.
        String screenName = "萌新四重大礼";
        if (benefits.getNotice() != null) {
            screenName = "新用户赠送会员";
        }
        ReportHelper.getInstance().trackExposure(ReportParams.builder()
                .setScreenName(ResourceUtils.getString(R.string.main_recommend))
                .setPromotionShowType("banner")
                .setPromotionPosition("新用户推荐位")
                .setPromotionTitle(screenName)
                .toJsonObject());
        return this;
    }

    /**
     * 停止倒计时
     */
    @Override
    public void markUsed() {
        // Only the last bound countdown view is stopped; the listener stays attached for a later
        // setupCountdown.
        super.markUsed();
        if (countdownView != null) {
            countdownView.stop();
        }
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (benefits == null) {
            return;
        }
        if (isNoticeMode()) {
            bindNoticeView(holder);
        } else {
            bindBenefitsHeader(holder);
        }
    }

    private boolean isNoticeMode(){
        return benefits != null && benefits.isShowNotice();
    }

    private void joinActivity(long activityId,long rewardRuleId){
        // Non-positive IDs are ignored. On any response the listener gets the current notice mode,
        // and the result is not checked, so the owner decides what to refresh.
        if (activityId > 0 && rewardRuleId > 0) {
            SingletonCache.get(NoticeWelfareLogic.class).joinActivity(activityId, rewardRuleId, false, new ResponseCallback<JoinActivitResult>() {
                @Override
                public void onResponse(JoinActivitResult data, int totalPage, String msg) {
                    if (listener != null) {
                        listener.onNoticeChanged(isNoticeMode());
                    }
                }
            });
        }
    }

    private boolean hasNoBenefits(){
        return benefits == null;
    }

    @Override
    public String getKey() {
        // The child benefit items in this package return this same key.
        return "notice";
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        // The layout follows isShowNotice directly, matching the branch that bind takes.
        return benefits.isShowNotice() ? R.layout.item_home_page_notic_new_user : R.layout.item_home_page_welfare;
    }

    public void setChangeListener(NoticeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Called after an activity join responds, with whether the item is in notice mode at that
     * moment.
     */
    public interface NoticeChangeListener {
        void onNoticeChanged(boolean isShowNotice);
    }

    public DataWelfareMultipleBenefits getBenefits() {
        return benefits;
    }
}
