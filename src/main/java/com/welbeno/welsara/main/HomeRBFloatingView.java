/*
 * Shows one floating item at the bottom right of the home screen. The item is an announcement
 * image, an operations-slot image or a sign-in entry. setHomeRBFloatingEntryResponse stores the
 * slot list and resets the per-response flags. It then either shows the first announcement, when
 * extraData holds a notice of show type 4, or loads the sign entry and shows the first unshown
 * slot. A click on the image sets hasClicked, and the next updateFloatingVisibility either moves
 * to another unshown slot or hides the image. The sign view appears only when the user has not
 * signed today and no image is visible. The image view's tag holds the item now shown, and the
 * click listener reads it back.
 */
package com.welbeno.welsara.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.DataAnnouncement;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.sign.SignManager;
import com.welbeno.welsara.sign.SignView;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import config.UrlConstants;

/**
 * 首页右下角浮层
 * <p>
 * 包含签到浮层、运营浮层、公告弹窗通知三种类型
 * <p>
 * 展示优先级:
 * (1) 公告弹窗通知优先级最高
 * (2) 如果没有公告弹窗通知,就尝试展示当前运营浮层,没有运营浮层就展示签到浮层
 * <p>
 * 状态切换: 签到浮层 <--> 运营浮层
 */
public class HomeRBFloatingView extends FrameLayout {
    private static final String TAG = "HomeRBFloatingView";
    private View rootView;
    // 签到
    private SignView signView;
    // 公告弹窗通知 or 运营浮层
    private SimpleDraweeView activityImage;
    private FrameLayout containerView;
    /**
     * Set by the image click listener and cleared by updateFloatingVisibility, which uses it to
     * move on to the next slot.
     */
    private boolean hasClicked = false;
    /**
     * Starts as true so the sign view stays hidden until requestSignStatus reports that the user
     * has not signed today.
     */
    private boolean signedToday = true;
    // 是否关闭浮层
    private boolean isDismissed = false;
    // 最后一次显示时间
    private long lastShowTime = 0;
    // 是否上报曝光(只上报一次)
    private boolean reported = false;
    // 首页浮层运营位信息列表
    private List<XnOpOposInfo> floatingInfos;
    // 首页浮层运营位已展示过的信息列表
    private List<XnOpOposInfo> shownInfos;
    // 签到区域对应运营位信息
    private XnOpOposInfo signInfo = null;
    // 预埋当前模块页面名称，便于埋点
    private String screenName;

    public HomeRBFloatingView(Context context) {
        this(context, null);
    }

    public HomeRBFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRBFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate with this view as root attaches the layout's children to this FrameLayout, so
        // initViews must run after it to find them.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_home_rb_floating, this);

        initViews();
    }

    public String getScreenName() {
        return screenName;
    }

    public void assignScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * 加载签到状态
     */
    public void requestSignStatus() {
        // Both callbacks end in updateFloatingVisibility. A failed check counts as signed, so the
        // sign view is hidden rather than shown on an unknown status. An unsigned result clears
        // reported, which lets reportExposure send the sign-area exposure again.
        SignManager.getInstance().checkTodaySigned(TAG, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                //当天没有上报过签到上报一次
                signedToday = data;
                if (!signedToday) {
                    reported = false;
                }
                // 填充浮层信息
                updateFloatingVisibility();
            }

            @Override
            public void onFail(Throwable e) {
                signedToday = true;
                // 填充浮层信息
                updateFloatingVisibility();
            }
        });
    }

    /**
     * 刷新签到状态
     */
    public void reloadSignStatus() {
        requestSignStatus();
    }

    private void initViews() {
        signView = rootView.findViewById(R.id.signView);
        activityImage = rootView.findViewById(R.id.imageActivity);
        containerView = rootView.findViewById(R.id.containView);
        // The branch is chosen by the type of the view's tag. A tag of neither type does nothing.
        // Each handled branch sets hasClicked, so the next updateFloatingVisibility replaces or
        // hides this image.
        activityImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof XnOpOposInfo) {
                    XnOpOposInfo opposInfo = (XnOpOposInfo) v.getTag();
                    //首页浮层运营位展示后，点击后上报
                    XnOpReportHelper.reportReportEventOPos(opposInfo, 1);
                    XnOpReportHelper.reportOpsClickContent(opposInfo);
                    WebActivity.startActivity(getContext(), v,
                            opposInfo.getMgOperationVO().getOpActionInfo());
                    //拿到对应的浮层统计id
                    ComicReportManager.getInstance().reportFloatViewClick(opposInfo.getOposName());
                    hasClicked = true;
                } else if (v.getTag() instanceof Notice) {
                    Notice notice = (Notice) v.getTag();
                    WebActivity.startActivity(getContext(), v, notice.getLink_url());


                    // The title falls back to the content when it is empty; for example, title ""
                    // and content "X" report "X".
                    String technologyTitle = TextUtils.isEmpty(notice.getTitle()) ? notice.getContent() : notice.getTitle();
                    //拿到对应的浮层统计id
                    ComicReportManager.getInstance().reportFloatViewClick(technologyTitle);
                    hasClicked = true;
                }
            }
        });
        signView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 默认跳转地址
                String opActionUrl = UrlConstants.SIGN_URL;
                // Without a sign slot from the response, SIGN_URL is opened and no operations
                // click is reported.
                if (signInfo != null) {
                    opActionUrl = signInfo.getMgOperationVO().getOpActionInfo();
                    //首页浮层运营位展示后，点击后上报
                    XnOpReportHelper.reportReportEventOPos(signInfo, 1);
                    // 运营位统计点击事件
                    XnOpReportHelper.reportOpsClickContent(signInfo);
                    TraceReportHelper.reportOperationClick(signInfo);
                }
                WebActivity.startActivity(getContext(), null, opActionUrl);
            }
        });
    }

    /**
     * 更新浮层展示条件
     */
    public void updateFloatingVisibility() {
        // 未找到对应控件,直接返回不做参数更新
        if ((activityImage == null) || (signView == null)) {
            return;
        }

        // Visibility is read first, because a click only advances the rotation while an image is
        // actually on screen.
        boolean isShowActivityImage = (activityImage.getVisibility() == VISIBLE);

        // 如果公告弹窗通知,点击
        if (isShowActivityImage && hasClicked) {
            hasClicked = false;
            // 尝试展示下一个运营位
            if (showNextInfo()) {
                return;
            }

            // 如果没有下一个运营位, 设为关闭状态
            isDismissed = true;
            activityImage.setVisibility(GONE);
        }

        // 未签到且当前没有显示活动图,显示签到
        // 当前有公共弹窗通知或运营浮层,不展示签到
        if (!signedToday && (activityImage.getVisibility() != VISIBLE)) {
            signView.setVisibility(VISIBLE);

            // 预埋上报签到区域曝光(只上报一次)
            reportExposure();
        } else {
            signView.setVisibility(GONE);
        }
    }

    /**
     * 预埋上报签到区域曝光(只上报一次)
     */
    private void reportExposure() {
        // With no sign slot there is nothing to report. reported limits this to one report until a
        // new response or an unsigned status clears it.
        if (signInfo == null) {
            return;
        }

        // 曝光上报,只上报一次
        if (reported) {
            return;
        }
        reported = true;

        TraceReportHelper.reportOperationExposure(signInfo);
        XnOpReportHelper.reportReportEventOPos(signInfo, 0);
        XnOpReportHelper.reportOpsShow(signInfo);
    }

    /**
     * 处理公共弹窗通知
     */
    public void showNoticeBanner(DataAnnouncement info) {
        if (info == null || CollectionUtils.isListEmpty(info.getShow_arr())) {
            return;
        }

        // Only the first entry of show_arr is shown, whatever its show type; hasPopupNotice only
        // decides whether this method is reached from setHomeRBFloatingEntryResponse.
        Notice announcement = info.getShow_arr().get(0);
        if (announcement != null) {
            signView.setVisibility(GONE);
            activityImage.setVisibility(VISIBLE);

            // Recording the show time lets resetDailyState tell whether a later dismissal came
            // from an earlier day.
            lastShowTime = System.currentTimeMillis();

            ImageLoader.getInstance().setImageWithType(activityImage, announcement.getImage_url(),
                    activityImage.getWidth(), activityImage.getHeight(), 2);

            // The tag makes the click listener open this notice's link_url.
            activityImage.setTag(announcement);

            //拿到对应的浮层统计id，上报曝光

            String technologyTitle = TextUtils.isEmpty(announcement.getTitle()) ? announcement.getContent() : announcement.getTitle();

            ComicReportManager.getInstance().reportFloatViewExposure(technologyTitle);
        }
    }

    /**
     * 填充首页浮层信息
     *
     * @param opsInfo 首页浮层信息
     */
    public void setHomeRBFloatingEntryResponse(OposDozenDataResponse opsInfo) {
        // State is replaced only when the response carries slot data. A null or empty response
        // keeps the previous list and the set of shown slots.
        if (opsInfo != null && CollectionUtils.isListNotEmpty(opsInfo.data)) {
            List<XnOpOposInfo> list = opsInfo.data;
            setPageName(list);

            floatingInfos = list;

            // The shown list is emptied so the new list's rotation starts again from its first
            // usable entry.
            if (shownInfos == null) {
                shownInfos = new ArrayList<>();
            } else {
                shownInfos.clear();
            }

            signInfo = null;

            hasClicked = false;
            isDismissed = false;
            lastShowTime = 0;
            reported = false;
        }

        // A notice of show type 4 takes priority and returns before the sign entry is updated or
        // any slot is shown.
        if (opsInfo != null && hasPopupNotice(opsInfo.extraData)) {
            showNoticeBanner(opsInfo.extraData);
            return;
        }

        // 更新签到
        updateSignEntry();
        // 尝试展示下一个运营位
        showNextInfo();
    }

    /**
     * 每天恢复展示
     */
    public void resetDailyState() {
        // 从未显示状态恢复
        if (lastShowTime == 0) {
            isDismissed = false;
        } else {
            Calendar calendar = Calendar.getInstance();
            int day1 = calendar.get(Calendar.DAY_OF_YEAR);
            calendar.setTimeInMillis(lastShowTime);
            int day2 = calendar.get(Calendar.DAY_OF_YEAR);
            // 已过零点,每日恢复展示
            if (day1 != day2) {
                isDismissed = false;
            }
        }
    }

    /**
     * 设置页面名称，用于上报
     */
    private void setPageName(List<XnOpOposInfo> opsInfos) {
        if (CollectionUtils.isListEmpty(opsInfos)) {
            return;
        }

        // Each non-null entry gets the current screenName, so the screen name must be assigned
        // before the response is set.
        for (int i = opsInfos.size() - 1; i >= 0; i--) {
            XnOpOposInfo opsInfo = opsInfos.get(i);
            if (opsInfo != null) {
                opsInfo.setPageName(screenName);
            }
        }
    }

    /**
     * 更新签到浮层
     */
    private void updateSignEntry() {
        if (CollectionUtils.isListNotEmpty(floatingInfos)) {
            // The loop does not break, so the last entry named HomeFloatingSignEntry becomes
            // signInfo.
            for (XnOpOposInfo info : floatingInfos) {
                if ("HomeFloatingSignEntry".equals(info.getOposUniqueName())) {
                    // 预埋签到浮层
                    signInfo = info;
                }
            }
        }

        // The image is loaded only when a sign slot exists; otherwise the sign view keeps whatever
        // it already shows.
        if (signInfo != null) {
            signView.loadSignImage(signInfo.getMgResourceVO().getUrl());
        }
    }

    /**
     * 展示下一个未展示过的首页浮层
     *
     * @return 是否展示了下一个首页浮层
     */
    private boolean showNextInfo() {
        // 没有浮层信息, 不展示
        if (CollectionUtils.isListEmpty(floatingInfos)) {
            return false;
        }

        XnOpOposInfo nextInfo = null;
        // Picks the first entry in list order that is not the sign slot, has not been shown and
        // has a resource URL. For example, with [Sign, A (no URL), B, C] and nothing shown, B is
        // picked; after B, C is picked; after C, none is left and false is returned.
        for (XnOpOposInfo info : floatingInfos) {
            if ("HomeFloatingSignEntry".equals(info.getOposUniqueName())) {
                continue;
            }

            if (!shownInfos.contains(info)) {
                // Entries without a resource object or with an empty URL are skipped.
                boolean b = (info.getMgResourceVO() != null) && !TextUtils.isEmpty(info.getMgResourceVO().getUrl());
                if (b) {
                    nextInfo = info;
                    break;
                }
            }
        }

        // 有下一个首页浮层, 切换到对应首页浮层
        if (nextInfo != null) {
            // True is returned once a candidate is passed on, even if showFloatingInfo then stops
            // because of isDismissed.
            showFloatingInfo(nextInfo);
            return true;
        }
        return false;
    }

    /**
     * 展示首页浮层
     *
     * @param info 首页浮层
     */
    public void showFloatingInfo(XnOpOposInfo info) {
        // The daily reset runs before the isDismissed check, so a dismissal from an earlier day
        // does not block today's display.
        resetDailyState();

        if (activityImage == null || isDismissed) {
            return;
        }

        // 当前有可展示首页浮层, 切换到对应首页浮层
        if (info != null) {
            // The show type is set before the exposure reports below, which receive this same
            // object.
            info.setPromotionShowType("floating_window");

            signView.setVisibility(GONE);
            activityImage.setVisibility(VISIBLE);

            lastShowTime = System.currentTimeMillis();

            ImageLoader.getInstance().setImageWithType(activityImage, info.getMgResourceVO().getUrl(),
                    activityImage.getWidth(), activityImage.getHeight(), 2);

            // The tag makes the click listener report and open this slot.
            activityImage.setTag(info);

            // The contains check keeps duplicates out of shownInfos when the same slot is shown
            // again.
            if (!shownInfos.contains(info)) {
                shownInfos.add(info);
            }

            // 上报曝光
            TraceReportHelper.reportOperationExposure(info);
            XnOpReportHelper.reportReportEventOPos(info, 0);
            XnOpReportHelper.reportOpsShow(info);
            //拿到对应的浮层统计id，上报曝光
            ComicReportManager.getInstance().reportFloatViewExposure(info.getOposName());
        } else {
            // 当前没有可展示首页浮层, 切换到签到首页浮层
            activityImage.setVisibility(GONE);
            // 刷新签到状态(签到浮层状态切换时上报)
            reloadSignStatus();
        }
    }

    /**
     * 判断是否由公共弹窗通知
     *
     * @param info 公共弹窗通知
     * @return 是否有弹窗类型的通知
     */
    private boolean hasPopupNotice(DataAnnouncement info) {
        if (info == null || info.getShow_arr() == null || info.getShow_arr().isEmpty()) {
            return false;
        }

        for (Notice notice : info.getShow_arr()) {
            // A notice counts as soon as any entry has show type 4; the other entries are not
            // checked.
            if (4 == notice.getShow_type()) {
                return true;
            }
        }

        return false;
    }

    /**
     * This does the same as assignScreenName, and only affects slot page names set after the call.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * 设置今日是否已签到
     */
    public void setSignToday(boolean isSignToday) {
        // Only the flag changes; the views are updated on the next updateFloatingVisibility.
        this.signedToday = isSignToday;
    }

    /**
     * 移除containerView中的子View
     */
    public void removeContainerViews() {
        if ((containerView != null)) {
            containerView.removeAllViews();
        }
    }

    private void addCloseButton() {
        if (containerView == null) {
            return;
        }

        // With padding at 10dp, the bottom padding is a fifth of it, 2dp, so the button sits close
        // above the content.
        int padding = DensityUtils.dp2px(10.0F);
        final ImageView closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.mipmap.ic_float_close);
        closeButton.setPadding(padding, padding, padding, padding / 5);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        if (containerView.getChildCount() > 0) {
            // The post runs after layout, when closeButton.getHeight() is measured, and pushes the
            // first child down by that height so the button does not cover it.
            closeButton.post(new Runnable() {
                @Override
                public void run() {
                    if (containerView == null || containerView.getChildCount() == 0) {
                        return;
                    }

                    if (closeButton == null) {
                        return;
                    }

                    View contentView = containerView.getChildAt(0);
                    if (contentView == null || contentView == closeButton) {
                        return;
                    }

                    contentView.setPadding(0, closeButton.getHeight(), 0, 0);
                }
            });
        }

        // The button is added after the posted task is queued, so at that point the first child is
        // still the earlier content.
        containerView.addView(closeButton, lp);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (containerView != null) {
                    containerView.removeAllViews();
                }
            }
        });
    }

    private boolean clearFloatingContent() {
        // Nothing is removed when neither the image nor the sign view is visible, and false is
        // returned in that case.
        if ((activityImage.getVisibility() != VISIBLE)
                && (signView.getVisibility() != VISIBLE)) {
            return false;
        }

        // 移除商业化的浮层view
        if ((containerView != null) && (containerView.getChildCount() > 0)) {
            containerView.removeAllViews();
        }

        return true;
    }
}
