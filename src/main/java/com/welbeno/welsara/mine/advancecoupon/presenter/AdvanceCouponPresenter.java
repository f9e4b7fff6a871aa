/*
 * Drives the advance-coupon draw screen by fetching area groups, per-group asset dashboards and
 * spell boards, other users' draw records and draw results through AdvanceCouponManager and
 * handing them to the attached activity. Dashboards and magic-figure results are cached per group
 * id, so the view can read them back later, and tryDraw takes a dashboard to pick a draw type and
 * check the star balance before doDraw sends the request. Draw results and other users' records
 * are turned into marquee danmaku, and the isDrawing flag blocks a new draw until the previous
 * request has answered. Three timers, each guarded against a double start and bound to the destroy
 * lifecycle, tick the view's countdowns or reload area items, and the report methods send click
 * and exposure events.
 */
package com.welbeno.welsara.mine.advancecoupon.presenter;

import android.content.Intent;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.mine.advancecoupon.AdvanceCouponActivity;
import com.welbeno.welsara.mine.advancecoupon.AdvanceCouponManager;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponAreaBean;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponAreaGroupBean;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponAreaItemBean;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponAssetDashBoard;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponDrawResult;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponMagicFigureResult;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponOtherRecord;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;
import com.zenvorix.danmaku.model.BaseDanmaku;

import com.cytatro.utils.DensityUtils;

import utils.DateUtils2;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdvanceCouponPresenter extends IPresenter<AdvanceCouponActivity> {

    /**
     * Each timer handle is kept so its start method can skip a second subscription while one is
     * still live, and its stop method can dispose it.
     */
    private Disposable refreshDisposable;
    private Disposable endTimeDisposable;
    private Disposable marqueeDisposable;

    /**
     * Set to true by doDraw and cleared in both callbacks; tryDraw reads it so that taps made
     * while a draw is in flight are ignored.
     */
    private AtomicBoolean isDrawing = new AtomicBoolean(false);

    /**
     * Cache keyed by group id, filled only when a load succeeds while the view is attached; a
     * later load for the same group replaces the entry.
     */
    private Map<Integer, AdvanceCouponAssetDashBoard> dashBoardMap = new HashMap<>();
    private Map<Integer, AdvanceCouponMagicFigureResult> magicFigureMap = new HashMap<>();

    @Override
    public boolean needsEventBus() {
        return true;
    }

    /**
     * Runs on the main thread, so the view calls inside it are made on the UI thread; a null
     * intent, a missing action or a detached view is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        if (intent == null || intent.getAction() == null || !isViewAttached()) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case "ACTION_LOGIN":
                // After a login, groups, other users' records and VIP visibility are all reloaded.
                refreshAll();
                break;
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                // For this action the view itself re-requests the dashboard and area items rather
                // than this presenter reloading the groups.
                getView().refreshAssetDashboard();
                getView().requestAreaItems();
                getView().refreshVipPrivilegeVisibility();
                break;
            default:
                break;
        }
    }

    public void refreshAll() {
        loadAreaGroups();
        loadOtherRecords();
        getView().refreshVipPrivilegeVisibility();
    }

    /**
     * 加载专区分组数据。
     */
    public void loadAreaGroups() {
        // On success the expired groups are removed before display; on failure the view is left in
        // its loading state instead of showing an error.
        AdvanceCouponManager.getInstance().getComicDashboard(tag, new ResultCallback<AdvanceCouponAreaBean>() {
            @Override
            public void onSuccess(AdvanceCouponAreaBean bean) {
                if (isViewAttached()) {
                    getView().showAreaGroups(filterValidGroups(bean));
                }
            }

            @Override
            public void onFail(Throwable error) {
                if (isViewAttached()) {
                    getView().showLoadingState();
                }
            }
        });
    }

    /**
     * 加载资产看板。
     */
    public void loadDashBoard(int groupId) {
        AdvanceCouponManager.getInstance().getAssetDashboard(tag, groupId, new SimpleResultCallback<AdvanceCouponAssetDashBoard>() {
            @Override
            public void onSuccess(AdvanceCouponAssetDashBoard dashBoard) {
                if (isViewAttached()) {
                    // The dashboard is cached before it is shown, so getDashBoard returns it as
                    // soon as the view has rendered it.
                    dashBoardMap.put(groupId, dashBoard);
                    getView().showAssetDashboard(dashBoard);
                }
            }
        });
    }

    /**
     * 加载其他人的抽奖记录。
     */
    public void loadOtherRecords() {
        // The result is passed on without an attach check here; showOtherRecordMarquee checks
        // attachment itself before touching the view.
        AdvanceCouponManager.getInstance().getMarquee(tag, 100, 0, new SimpleResultCallback<List<AdvanceCouponOtherRecord>>() {
            @Override
            public void onSuccess(List<AdvanceCouponOtherRecord> records) {
                showOtherRecordMarquee(records);
            }
        });
    }

    /**
     * 加载专区的 MagicFigure 信息。
     */
    public void loadMagicFigure(int groupId) {
        AdvanceCouponManager.getInstance().getSpellBoard(tag, groupId, new SimpleResultCallback<AdvanceCouponMagicFigureResult>() {
            @Override
            public void onSuccess(AdvanceCouponMagicFigureResult magicFigure) {
                if (isViewAttached()) {
                    magicFigureMap.put(groupId, magicFigure);
                    getView().showMagicFigureResult(magicFigure);
                }
            }
        });
    }

    /**
     * Returns the dashboard cached by loadDashBoard for this group, or null if none has loaded
     * yet.
     */
    public AdvanceCouponAssetDashBoard getDashBoard(int groupId) {
        return dashBoardMap.containsKey(groupId) ? dashBoardMap.get(groupId) : null;
    }

    /**
     * Returns the result cached by loadMagicFigure for this group, or null if none has loaded yet.
     */
    public AdvanceCouponMagicFigureResult getMagicFigure(int gtoupId) {
        return magicFigureMap.containsKey(gtoupId) ? magicFigureMap.get(gtoupId) : null;
    }

    /**
     * 进行抽奖请求。
     */
    public void doDraw(int groupId, int drawMode, int lotteryType, int useTicketCount,
                       int drawType) {
        // The flag is raised before the request is sent and lowered in both callbacks. doDraw does
        // not check the flag itself; only tryDraw does.
        isDrawing.set(true);
        AdvanceCouponManager.getInstance().drawCoupon(tag, groupId, drawMode, drawType, lotteryType,
                useTicketCount, new SimpleResultCallback<AdvanceCouponDrawResult>() {

                    @Override
                    public void onSuccess(AdvanceCouponDrawResult drawResult) {
                        isDrawing.set(false);
                        if (isViewAttached()) {
                            // A null result gives the marquee a null list, which it skips;
                            // showDrawResult still receives the possibly null result.
                            showDrawResultMarquee(drawResult != null ? drawResult.advance_coupons : null);
                            getView().showDrawResult(drawResult);
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        super.onFail(throwable);
                        isDrawing.set(false);
                        if (isViewAttached()) {
                            // A failure is shown to the user as a toast carrying the error's
                            // message.
                            ToastHelper.getInstance().showToast(throwable.getMessage());
                        }
                    }
                });
    }

    public void tryDraw(int groupId, int drawMode, int lotteryType, int useTicketCount,
                        AdvanceCouponAssetDashBoard dashBoard) {
        // Checks run in order: busy, no group or dashboard, then a missing price for the chosen
        // mode; each one returns quietly without telling the user.
        if (isDrawing.get()) {
            return;
        }
        if (groupId == 0 || dashBoard == null) {
            return;
        }
        //抽卡金额为空，则不进行抽卡
        if (drawMode == 0 && dashBoard.single_draw_price == null) {
            return;
        }
        if (drawMode == 1 && dashBoard.multi_draw_price == null) {
            return;
        }
        boolean enough = true;
        int drawType = 1;
        // Mode 1 uses the multi-draw price and always draws with type 1; any other mode uses the
        // single price.
        if (drawMode != 1) {
            AdvanceCouponAssetDashBoard.AdvanceCouponDrawPrice drawPrice = dashBoard.single_draw_price;
            // A free draw (type 2) needs free times left and a finished cooldown. For example,
            // free_times 1 with free_time_cd 30 falls through to the half-price check (type 3),
            // and type 1 is the full-price fallback.
            if (drawPrice.free_times > 0 && drawPrice.free_time_cd <= 0) {
                drawType = 2;
            } else if (drawPrice.half_times > 0) {
                drawType = 3;
            } else {
                drawType = 1;
            }
            // The balance is compared with practical_price whatever draw type was chosen; for
            // example star 50 against price 60 opens the not-enough dialog instead of drawing.
            enough = dashBoard.star < drawPrice.practical_price ? false : true;
        } else {
            drawType = 1;
            enough = dashBoard.star >= dashBoard.multi_draw_price.practical_price;
        }
        if (!enough) {
            //星币余额不足
            getView().showStarCoinNotEnoughDialog(groupId);
        } else {
            doDraw(groupId, drawMode, lotteryType, useTicketCount, drawType);
        }
    }

    /**
     * The view must be attached before this is called, because it calls getView without checking.
     * Every coupon is announced under the current user's name, and a repeat_comic, when present,
     * supplies the name and star in place of the coupon's own.
     */
    public void showDrawResultMarquee(List<AdvanceCouponDrawResult.AdvanceCouponDraw> coupons) {
        if (CollectionUtils.isListNotEmpty(coupons)) {
            for (AdvanceCouponDrawResult.AdvanceCouponDraw coupon : coupons) {
                String comicName = coupon.comic_name;
                int star = coupon.star;
                if (coupon.repeat_comic != null) {
                    comicName = coupon.repeat_comic.comic_name;
                    star = coupon.repeat_comic.star;
                }
                BaseDanmaku danmaku = com.zenvorix.danmaku.DanmakuFactory.createDanmaku(BaseDanmaku.DanmakuType.TYPE_MARQUEE);
                String content = App.getInstance().getString(R.string.advance_coupon_marquee,
                        UserManager.getInstance().getUserName(), comicName, star);
                // The 24dp offset is the same one used for other users' records, so both kinds of
                // marquee line up.
                danmaku.setText(content).setOffset(DensityUtils.dp2px(24.0F));
                // Danmaku are added one at a time here, while showOtherRecordMarquee hands the
                // view the whole list at once.
                getView().addDanmaku(danmaku);
            }
        }
    }

    /**
     * Builds one marquee per record from its name, comic name and star. An empty or null list
     * shows nothing.
     */
    private void showOtherRecordMarquee(List<AdvanceCouponOtherRecord> records) {
        if (CollectionUtils.isListNotEmpty(records)) {
            List<BaseDanmaku> danmakuList = new ArrayList<>();
            for (AdvanceCouponOtherRecord record : records) {
                BaseDanmaku danmaku = com.zenvorix.danmaku.DanmakuFactory.createDanmaku(BaseDanmaku.DanmakuType.TYPE_MARQUEE);
                String content = App.getInstance().getString(R.string.advance_coupon_marquee,
                        record.name, record.comicName, record.star);
                danmaku.setText(content).setOffset(DensityUtils.dp2px(24.0F));
                danmakuList.add(danmaku);
            }
            if (isViewAttached()) {
                getView().showDanmaku(danmakuList);
            }
        }
    }

    /**
     * Input is in seconds. For example 3725 gives hours 1, minutes 2 and seconds 5, shown as
     * "01:02:05"; hours are not capped, so 100 hours prints three digits.
     */
    public String formatFreeDrawTime(long freeDrawTimeCd) {
        long hours = freeDrawTimeCd / 3600;
        long minutes = (freeDrawTimeCd - hours * 60 * 60) / 60;
        long seconds = freeDrawTimeCd - hours * 60 * 60 - minutes * 60;
        String hoursStr = hours >= 10 ? "" + hours : ("0" + hours);
        String minutesStr = minutes >= 10 ? "" + minutes : ("0" + minutes);
        String secondsStr = seconds >= 10 ? "" + seconds : ("0" + seconds);
        String content = App.getInstance().getString(R.string.advance_coupon_free_draw_time,
                hoursStr + ":" + minutesStr + ":" + secondsStr);
        return content;
    }

    /**
     * Input is in seconds, and minutes are not wrapped into hours: 125 gives "02:05" and 3700
     * gives "61:40".
     */
    public String formatCountdown(long cd) {
        long minutes = cd / 60;
        long seconds = cd - minutes * 60;
        String minutesStr = minutes >= 10 ? "" + minutes : ("0" + minutes);
        String secondsStr = seconds >= 10 ? "" + seconds : ("0" + seconds);
        return minutesStr + ":" + secondsStr;
    }

    public void refreshGroupEndTime(AdvanceCouponAreaGroupBean group) {
        if (group == null) {
            // A null group passes the flags true and false, while an expired group passes true and
            // true.
            getView().updateAdvanceCouponEndTime("", true, false);
        } else {
            long validEndTime = group.valid_end_time;
            // valid_end_time is compared with System.currentTimeMillis, so it is in epoch
            // milliseconds.
            long diff = validEndTime - System.currentTimeMillis();
            if (diff < 0) {
                getView().updateAdvanceCouponEndTime("", true, true);
            } else if (diff < 24 * 60 * 60 * 1000) {
                long hours = diff / (60 * 60 * 1000);
                long minutes = (diff - hours * 60 * 60 * 1000) / (60 * 1000);
                long seconds = (diff - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000;
                String hoursStr = hours >= 10 ? "" + hours : ("0" + hours);
                String minutesStr = minutes >= 10 ? "" + minutes : ("0" + minutes);
                String secondsStr = seconds >= 10 ? "" + seconds : ("0" + seconds);
                String time = hoursStr + ":" + minutesStr + ":" + secondsStr;
                String content = App.getInstance().getString(R.string.advance_coupon_group_end_time, time);
                getView().updateAdvanceCouponEndTime(content, false, true);

                // The end-time timer makes the view request area items on its ticks, and the start
                // is skipped if the timer is already live.
                startEndTimeTimer();
            } else {
                Calendar currentCalendar = Calendar.getInstance();
                // The current year must be read before setTimeInMillis reuses the same Calendar
                // for the end date.
                int currentYear = currentCalendar.get(Calendar.YEAR);
                currentCalendar.setTimeInMillis(validEndTime);
                int validEndYear = currentCalendar.get(Calendar.YEAR);
                String time = DateUtils2.formatDate(group.valid_end_time, "yyyy年MM月dd日");

                String content = App.getInstance().getString(R.string.advance_coupon_group_end_time2, time);
                // When the formatted end date equals this fixed date, the last flag is false, as
                // it is for a null group.
                if ("2099年01月01日".equals(time)) {
                    getView().updateAdvanceCouponEndTime(content, false, false);
                } else {
                    // When the end falls in the current year, the year is dropped and only month
                    // and day are shown.
                    if (currentYear == validEndYear) {
                        String time2 = DateUtils2.formatDate(group.valid_end_time, "MM月dd日");
                        content = App.getInstance().getString(R.string.advance_coupon_group_end_time2,
                                time2);
                    }
                    getView().updateAdvanceCouponEndTime(content, false, true);
                }
            }
        }
    }

    /**
     * 过滤掉已过期的专区。
     */
    private List<AdvanceCouponAreaGroupBean> filterValidGroups(AdvanceCouponAreaBean group) {
        // Returns null, not an empty list, when the bean or its list is missing; if every group
        // has expired it returns an empty list.
        if (group == null || CollectionUtils.isListEmpty(group.all_advance_coupon_groups)) {
            return null;
        }
        // The iterator's remove is used so that the list can be changed while it is walked. This
        // edits the bean's own list in place, and the current time is read again for each group.
        Iterator<AdvanceCouponAreaGroupBean> iterator = group.all_advance_coupon_groups.iterator();
        while (iterator.hasNext()) {
            AdvanceCouponAreaGroupBean g = iterator.next();
            //移除已过期的专区
            if (System.currentTimeMillis() > g.valid_end_time) {
                iterator.remove();
            }
        }
        return group.all_advance_coupon_groups;
    }

    /**
     * 把指定漫画移到所在分组的首位，返回该分组的下标，未找到时返回 -1。
     */
    public int promoteComicToFirst(List<AdvanceCouponAreaGroupBean> groups, int comicId,
                                   boolean promote) {
        int tabPosition = -1;
        // Returns -1 without searching when promote is false, comicId is not positive, or there
        // are no groups.
        if (promote && comicId > 0 && !CollectionUtils.isListEmpty(groups)) {
            for (int i = 0; i < groups.size(); i++) {
                AdvanceCouponAreaGroupBean group = groups.get(i);
                List<AdvanceCouponAreaItemBean> items = group.all_advance_coupon;
                if (CollectionUtils.isListNotEmpty(items)) {
                    for (AdvanceCouponAreaItemBean item : items) {
                        if (item.comic_id == comicId) {
                            tabPosition = i;
                            // Only the first match moves to index 0. The method returns straight
                            // after the edit, because going on with the for-each over a list it
                            // has changed would fail.
                            items.remove(item);
                            items.add(0, item);
                            return tabPosition;
                        }
                    }
                }
            }
        }
        return tabPosition;
    }

    public void startMarqueeTimer() {
        if (marqueeDisposable != null && !marqueeDisposable.isDisposed()) {
            return;
        }
        // The subscription is bound to the destroy lifecycle and ticks only while the view is
        // attached; stopMarqueeTimer disposes it early.
        marqueeDisposable = RxUtils.timerMillisOnMain(1000L)
                .compose(RxUtils.ioToMain())
                .as(bindUntilDestroy())
                .subscribe(new RxUtils.EmptyConsumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        super.accept(aLong);
                        if (isViewAttached()) {
                            getView().tickTransportLuckCountdown();
                        }
                    }
                });
    }

    public void stopMarqueeTimer() {
        if (marqueeDisposable != null && !marqueeDisposable.isDisposed()) {
            marqueeDisposable.dispose();
        }
    }

    public void startRefreshTimer() {
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            return;
        }
        // Each tick drives the view's free-draw countdown; stopRefreshTimer disposes it, and a
        // later start can then subscribe again.
        refreshDisposable = RxUtils.timerMillisOnMain(1000L)
                .compose(RxUtils.ioToMain())
                .as(bindUntilDestroy())
                .subscribe(new RxUtils.EmptyConsumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        super.accept(aLong);
                        if (isViewAttached()) {
                            getView().tickFreeDrawCountdown();
                        }
                    }
                });
    }

    public void startEndTimeTimer() {
        if (endTimeDisposable != null && !endTimeDisposable.isDisposed()) {
            return;
        }
        // Each tick asks the view to request area items again; stopEndTimeTimer disposes it.
        endTimeDisposable = RxUtils.timerMillisOnMain(1000L)
                .compose(RxUtils.ioToMain())
                .as(bindUntilDestroy())
                .subscribe(new RxUtils.EmptyConsumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        super.accept(aLong);
                        if (isViewAttached()) {
                            getView().requestAreaItems();
                        }
                    }
                });
    }

    public void stopRefreshTimer() {
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
    }

    public void stopEndTimeTimer() {
        if (endTimeDisposable != null && !endTimeDisposable.isDisposed()) {
            endTimeDisposable.dispose();
        }
    }

    public void reportButtonClick(String elementText, String title,
                                  String args1) {
        // The single-draw label is rewritten before reporting, so the event records it as a draw
        // at the original price.
        if ("抽1张".equals(elementText)) {
            elementText = "原价抽1张";
        }
        // Every event here uses the same "AdvanceCoupon" screen name; only the element text,
        // title, extra argument and event type differ.
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setScreenName("AdvanceCoupon")
                .setElementText(elementText)
                .setTitle(title)
                .setArgs1(args1)
                .setTnameInfo(Tname.game_button_click);
        ReportHelper.getInstance().reportClick(builder.toJsonObject());
    }

    /**
     * Reports a comic click carrying only the comic id.
     */
    public void reportComicClick(String cid) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setScreenName("AdvanceCoupon")
                .setCid(cid)
                .setTnameInfo(Tname.comic_click);
        ReportHelper.getInstance().reportClick(builder.toJsonObject());
    }

    /**
     * Sent as an exposure event rather than a click, with the group id added as a custom parameter
     * and a fixed title.
     */
    public void reportPaymentExposure(int groupId) {
        ReportHelper.getInstance().reportExposure(ReportParams.obtainBuilder()
                .setScreenName("AdvanceCoupon")
                .setTnameInfo(Tname.payment_exposure)
                .putParam("advance_coupon_group_id", groupId)
                .setTitle("使用灵符")
                .toJsonObject());
    }

    /**
     * Reports the open-VIP button click with fixed element text and content.
     */
    public void reportOpenVipClick() {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setScreenName("AdvanceCoupon")
                .setElementText("立即开通")
                .setElementContent("付费-白金会员")
                .setTnameInfo(Tname.simple_btn_click);
        ReportHelper.getInstance().reportClick(builder.toJsonObject());
    }
}
