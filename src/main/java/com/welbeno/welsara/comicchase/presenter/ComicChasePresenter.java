/*
 * Drives the energy-coin chase screen. It fetches static info, dynamic info, paged broadcast
 * entries and the user's coin balance over HTTP, and hands each result to the attached
 * ComicChaseActivity. Responses that arrive after the view has gone are dropped. The balance is
 * not pushed to the view directly: loadMineEnergyCoin writes it into UserManager's LiveData, and
 * the observer registered in onViewAttached forwards each change to setCoinHave. The presenter
 * also builds one reusable bubble popup, showing its top or bottom bubble depending on where the
 * anchor sits on screen, and it offers formatting helpers for coin counts and growth percentages.
 */
package com.welbeno.welsara.comicchase.presenter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.comicchase.ComicChaseActivity;
import com.welbeno.welsara.comicchase.bean.BroadcastContentBean;
import com.welbeno.welsara.comicchase.bean.DynamicInfo;
import com.welbeno.welsara.comicchase.bean.MineEnergyCoin;
import com.welbeno.welsara.comicchase.bean.StaticInfo;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.widget.BubbleLayout;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.CustomPopWindow;

import java.text.DecimalFormat;
import java.util.List;

import app.api.ApiUrls;

/**
 * 追更页面 Presenter
 */
public class ComicChasePresenter extends IPresenter<ComicChaseActivity> {

    /**
     * Used as the tag for every request this presenter sends, so all of them share a single tag.
     */
    private static final String TAG = "ComicChasePresenter";
    /**
     * Created once by showPopWindow. A non-null value is the guard that stops the popup from being
     * built again.
     */
    private CustomPopWindow popWindow;
    /**
     * Both bubbles are assigned only in showPopWindow, so updateBubbleVisibility needs the popup
     * to have been built first.
     */
    private BubbleLayout topBubble;
    private BubbleLayout bottomBubble;

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        LifecycleOwner lifecycleOwner = getLifecycleOwner();
        if (lifecycleOwner == null) {
            return;
        }
        // The observer is bound to the lifecycle owner, so it stops with that owner. Values
        // written by loadMineEnergyCoin arrive here, and a null value is skipped.
        UserManager.getInstance().getMineEnergyCoin().observe(lifecycleOwner, new Observer<MineEnergyCoin>() {
            @Override
            public void onChanged(MineEnergyCoin mineEnergyCoin) {
                if (!isViewAttached() || mineEnergyCoin == null) {
                    return;
                }
                getView().setCoinHave(mineEnergyCoin.quantity);
            }
        });
    }

    public void loadStaticInfo() {
        CanOkHttp.getInstance().setCacheType(0)
                .url(ApiUrls.getUrl("investment/v1/energy_coin/static_info"))
                .setTag(TAG)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<StaticInfo>>() {
                    @Override
                    public void onSuccess(BaseResult<StaticInfo> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (result != null && result.isOk()) {
                            getView().bindStaticInfo(result.data);
                        }
                    }
                });
    }

    public void loadDynamicInfo() {
        CanOkHttp.getInstance().setCacheType(0)
                .url(ApiUrls.getUrl("investment/v1/energy_coin/dynamic_info"))
                .setTag(TAG)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<DynamicInfo>>() {
                    @Override
                    public void onSuccess(BaseResult<DynamicInfo> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (result != null && result.isOk()) {
                            getView().setDynamicInfo(result.data);
                        }
                    }
                });
    }

    /**
     * Only a non-empty list reaches showBroadcastList. A network failure, a null or not-ok result,
     * and an empty list all hand the same pageIndex to delayLoadMore.
     */
    public void loadBroadcast(int pageIndex, final int pageSize) {
        CanOkHttp.getInstance().setCacheType(0)
                .url(ApiUrls.getUrl("investment/v1/energy_coin/broadcast"))
                .setTag(TAG)
                .add("page_index", pageIndex)
                .add("page_size", pageSize)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<List<BroadcastContentBean>>>() {
                    @Override
                    public void onFailure(int id, int code, String msg) {
                        super.onFailure(id, code, msg);
                        if (isViewAttached()) {
                            getView().delayLoadMore(pageIndex);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<List<BroadcastContentBean>> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (result != null && result.isOk()) {
                            List<BroadcastContentBean> list = result.data;
                            if (CollectionUtils.isNotEmpty(list)) {
                                getView().showBroadcastList(list, pageIndex);
                            } else {
                                getView().delayLoadMore(pageIndex);
                            }
                        } else {
                            getView().delayLoadMore(pageIndex);
                        }
                    }
                });
    }


    /**
     * Nothing is sent to the view here. The value is written to the shared LiveData, and the
     * observer from onViewAttached updates the coin display. The write only happens while the view
     * is still attached.
     */
    public void loadMineEnergyCoin() {
        CanOkHttp.getInstance().setCacheType(0)
                .url(ApiUrls.getUrl("api/v1/vip/energy_coin/assets"))
                .setTag(TAG)
                .add("uid", UserManager.getInstance().getUid())
                .add("area", "CN")
                .get()
                .setCallBack(new JsonCallBack<BaseResult<MineEnergyCoin>>() {
                    @Override
                    public void onSuccess(BaseResult<MineEnergyCoin> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (result != null && result.isOk()) {
                            UserManager.getInstance().getMineEnergyCoin().setValue(result.data);
                        }
                    }
                });
    }

    /**
     * The popup is built once. A later call returns early even if its content differs, so the text
     * from the first call stays. The same text goes into both bubbles, so whichever bubble is
     * visible shows it.
     */
    public void showPopWindow(Activity activity, String content) {
        if (popWindow != null) { //已经创建
            return;
        }
        View v = LayoutInflater.from(activity).inflate(R.layout.pop_energy_coin_return_question, null);
        topBubble = v.findViewById(R.id.bubbleLayoutTop);
        TextView topContent = v.findViewById(R.id.tv_content1);

        bottomBubble = v.findViewById(R.id.bubbleLayoutBottom);
        TextView bottomContent = v.findViewById(R.id.tv_content2);

        topContent.setText(content);
        bottomContent.setText(content);

        popWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(v)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();
    }

    /**
     * Examples: 9,999,999 goes to ComicUtils.formatCount; 12,345,678 gives "1234万" because integer
     * division truncates; 250,000,000 gives "2亿".
     */
    public String formatCoinCount(long count) {
        if (count < 10000000L) { // < 1 千万
            return ComicUtils.formatCount(count);
        } else if (count < 100000000L) { // < 1亿
            return (count / 10000) + "万";
        } else {
            return (count / 100000000L) + "亿"; // >= 1亿
        }
    }

    /**
     * Examples: 9999 gives "9999"; 123456 gives "12万"; 350000000 gives "3亿". Negative counts fall
     * into the first branch and are printed as they are.
     */
    public String formatCoinCountInt(int count) {
        if (count < 10000) { // < 1万
            return String.valueOf(count);
        } else if (count < 100000000) { // < 1亿
            return (count / 10000) + "万";
        } else {
            return (count / 100000000) + "亿"; // >= 1亿
        }
    }

    /**
     * Compares the anchor's top edge on screen with half the screen height. For example, with a
     * screen height of 2000 and an anchor at y=1000, the bottom bubble is shown and true is
     * returned. Requires topBubble and bottomBubble to be set.
     */
    private boolean updateBubbleVisibility(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int screenHeight = ScreenNotchHelper.getInstance().getScreenHeight();
        boolean isFromBottom = location[1] >= screenHeight / 2;
        if (isFromBottom) {
            topBubble.setVisibility(View.GONE);
            bottomBubble.setVisibility(View.VISIBLE);
        } else {
            topBubble.setVisibility(View.VISIBLE);
            bottomBubble.setVisibility(View.GONE);
        }
        return isFromBottom;
    }

    /**
     * The content is used only if the popup does not exist yet. The x offset centres the popup on
     * the anchor: an anchor 200 wide with a popup 300 wide gives -50. When the anchor is in the
     * lower half, the y offset lifts the popup by the anchor height plus the popup height.
     */
    public void showPopWindowAnchored(View anchorView, Activity activity, String content) {
        if (popWindow == null) {
            showPopWindow(activity, content);
        }
        boolean showFromBottom = updateBubbleVisibility(anchorView);
        if (showFromBottom) {
            int offsetY = -anchorView.getHeight() - popWindow.getHeight();
            popWindow.showAsDropDown(anchorView, anchorView.getWidth() / 2 - popWindow.getWidth() / 2, offsetY);
        } else {
            popWindow.showAsDropDown(anchorView, anchorView.getWidth() / 2 - popWindow.getWidth() / 2, 0);
        }
    }

    /**
     * Examples: 200 to 250 gives "25%"; 200 to 150 gives "-25%"; 3 to 4 gives "33.33%". A before
     * value of zero or less gives "100%" when after is positive, and "0%" otherwise. The "0.##"
     * pattern keeps at most two decimals and drops trailing zeros.
     */
    public String calcGrowthPercent(int before, int after) {
        if (before > 0) {
            DecimalFormat df = new DecimalFormat("0.##");
            float percent = (after - before) * 100f / before;
            return df.format(percent) + "%";
        } else if (after > 0) {
            return "100%";
        }
        return "0%";
    }
}
