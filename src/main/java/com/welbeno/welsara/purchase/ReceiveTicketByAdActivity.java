/*
 * Shows a screen that offers a reading ticket for watching a rewarded ad on a given comic chapter.
 * startActivity packs the comic and title into extras, and bindListeners reads them together with
 * the reading-page ad config; it closes at once if anything is missing, otherwise it builds the
 * purchase listener, the toolbar and the content. The action button plays the ad, and its callback
 * posts a reward request. A reply carrying data updates the cached remaining ad count, closes the
 * screen and posts a task-up Intent on EventBus. Whether leaving just closes the screen or opens
 * the comic detail depends on readPageAd.isNotForce().
 */
package com.welbeno.welsara.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import app.api.ApiUrls;
import app.api.AppConstants;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.adsdk.AdController;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.AppInitDataBean;
import com.welbeno.welsara.icartoon.model.ConfigBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.purchase.bean.GetReadTicketResultBean;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.widget.Utils.HtmlImageGetter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Description: 用户看广告领阅读券
 */

public class ReceiveTicketByAdActivity extends BaseActivity {

    /**
     * ButterKnife.bind in initParams fills these views, and setUpView uses them, so setUpView must
     * not run before that bind.
     */
    @BindView(R.id.root_layout)
    View mRootLayout;
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.tv_center_title)
    TextView mCenterTitleView;
    @BindView(R.id.content)
    TextView mContentView;
    @BindView(R.id.content_des)
    TextView mContentDesView;
    @BindView(R.id.refuse)
    TextView mRefuseView;
    @BindView(R.id.action_view)
    TextView mActionView;

    /**
     * Taken from AppConstants.appStyleConfig.reading_page_popup_ad and null when that config is
     * absent. Its isNotForce flag drives both the back behaviour and whether the refuse button or
     * the description is shown.
     */
    ConfigBean.ReadPageAdBean readPageAd;

    String purchaseTitle, comicId, comicName, chapterId;

    /**
     * Each setUpView call builds a new purchaseHelper. adManager is created lazily by
     * initAdManager and reset in onDestroy.
     */
    PurchaseController purchaseHelper;
    AdController adManager;

    /**
     * These extra keys must match the ones read in readIntentExtras; a null comicId makes the
     * screen finish as soon as bindListeners runs.
     */
    public static void startActivity(Context context, String comicId, String comicName, String chapterId, String title) {
        Intent intent = new Intent(context, ReceiveTicketByAdActivity.class);
        intent.putExtra("comic_id", comicId);
        intent.putExtra("comic_name", comicName);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("purchase_title", title);
        context.startActivity(intent);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_receive_ticket_by_ad);
        ButterKnife.bind(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
        // When the ad is optional the screen just closes; when it is forced, leaving goes to the
        // comic detail instead of the previous page.
        if (readPageAd.isNotForce()) {
            finish();
        } else {
            returnToDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.reset();
        }
    }

    @OnClick({R.id.action_view, R.id.refuse})
    public void onViewClicked(View view) {
        ComicUtils.disableViewBriefly(view);
        switch (view.getId()) {
            case R.id.action_view:
                watchAdForTicket();
                break;
            case R.id.refuse:
                onBackPressed();
                break;
        }
        // Reporting runs after the branch, so it still happens when onBackPressed has already
        // called finish.
        reportClick(view);
    }

    @Override
    public void bindListeners(Bundle parms) {
        readIntentExtras();
        // Finishing here skips setUpView, so neither the views nor the purchase controller are set
        // up when data is missing.
        if (isDataInvalid()) {
            finish();
        } else {
            setUpView();
        }
    }

    private void watchAdForTicket() {
        loadAd();
    }

    /**
     * 播放广告后的回调
     */
    private void onAdRewarded(int playPosition, boolean rewarded, int amount, String codeId) {
        // None of the callback arguments are read; each call sends one ticket request.
        requestReadTicket();
    }


    private void returnToDetail() {
        // Result code 1 is set before finishing so the caller receives it, and ComicDetailActivity
        // opens for the same comic.
        setResult(1);
        ComicDetailActivity.start(activity, comicId, comicName);
        finish();
    }

    /**
     * 检验页面数据是否完整
     */
    private boolean isDataInvalid() {
        // Returns true when there is no comic_id extra, no logged-in user, or no style config or
        // reading-page ad entry.
        return comicId == null || UserManager.getInstance().getUser() == null || readPageAd == null
                || AppConstants.appStyleConfig == null;
    }

    private void readIntentExtras() {
        ConfigBean.AppStyle appStyle = AppConstants.appStyleConfig;
        readPageAd = appStyle != null ? appStyle.reading_page_popup_ad : null;
        comicId = getIntent().getStringExtra("comic_id");
        comicName = getIntent().getStringExtra("comic_name");
        chapterId = getIntent().getStringExtra("chapter_id");
        purchaseTitle = getIntent().getStringExtra("purchase_title");
    }

    private void initPurchase() {
        // A successful purchase closes the screen; any other result goes to handlePurchaseFailure
        // with its status, message and purchase way.
        purchaseHelper = new PurchaseController(this, "ReceiveTicketByAd");
        purchaseHelper.addListener(new PurchaseCallback() {
            @Override
            public void setPurchaseResultListener(@NonNull OnPurchaseResult purchaseResult) {
                dismissLoadingDialog();
                if (purchaseResult.isSuccess()) {
                    finish();
                } else {
                    int state = purchaseResult.getStatus();
                    String message = purchaseResult.getMsg();
                    int token = purchaseResult.getPurchaseWay();
                    handlePurchaseFailure(state, message, token);
                }
            }

            @Override
            public void onPurchaseFinished(boolean success, List<String> list) {
            }
        });
    }

    private void handlePurchaseFailure(int state, String message, int token) {
        // Statuses 3 and 4014 show the server message and rebuild the view, 4012, 4013 and 4015
        // rebuild it silently, and 4009 and 4010 close the screen. Any other status changes
        // nothing beyond the loading dialog already being dismissed.
        switch (state) {
            case 3:
            case 4014:
                ToastHelper.getInstance().showToast(message);
                setUpView();
                break;
            case 4012:
            case 4013:
            case 4015:
                setUpView();
                break;
            case 4009:
            case 4010:
                finish();
                break;
        }
    }

    private void initAdManager() {
        // Created once and reused; the callback routes every reward event to onAdRewarded.
        if (adManager == null) {
            adManager = AdController.create()
                    .setCallback((playPosition, rewarded, amount, codeId) -> onAdRewarded(playPosition, rewarded, amount, codeId));
        }
    }

    private void loadAd() {
        initAdManager();
        // The reward arrives later through the callback set in initAdManager, not as a return
        // value.
        adManager.startAdAtIndex(activity, 1);
    }

    private void requestReadTicket() {
        // POSTs with cache type 0 to the secure reward endpoint; the screen closes with the
        // task-up event only when this reply carries data.
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("api/v1/comics/get_reading_page_see_ad_reward")).setCacheType(0).post()
                .setCallBack(new JsonCallBack<BaseResult<GetReadTicketResultBean>>() {
                    @Override
                    public void onFailure(int code, int statusCode, String errorMessage) {
                        // The reply may arrive after the activity is gone, so toasts and
                        // navigation run only while it is still valid.
                        if (ActivityUtils.isActivityValid(activity)) {
                            ToastHelper.getInstance().showToastRes(R.string.msg_network_error);
                            onBackPressed();
                        }

                    }

                    @Override
                    public void onSuccess(BaseResult<GetReadTicketResultBean> stringBaseBean) {
                        if (stringBaseBean != null) {
                            if (ActivityUtils.isActivityValid(activity)) {
                                // The remaining count is written into the app init data held by
                                // the NoticeWelfareLogic singleton, so other readers of that cache
                                // see the new value.
                                AppInitDataBean appInitData = SingletonCache.get(NoticeWelfareLogic.class).getAppInitData();
                                if (stringBaseBean.getData() != null) {
                                    appInitData.setReading_page_see_ad_remain_number(stringBaseBean.getData().remain_see_ad_count);
                                    finish();
                                    // 发送单次任务完成的广播
                                    EventBus.getDefault().post(new Intent("ACTION_SHOW_RECEIVE_TICKET_TASKUP_DIALOG"));
                                } else if (stringBaseBean.getStatus() == 4019 && stringBaseBean.getData() != null) {
                                    ToastHelper.getInstance().showToastRes(R.string.get_receive_ticket_limit);
                                    appInitData.setReading_page_see_ad_remain_number(stringBaseBean.getData().remain_see_ad_count);
                                    onBackPressed();
                                } else {
                                    // A reply with no data is handled like pressing back, as is a
                                    // null body below.
                                    onBackPressed();
                                }


                            }

                        } else {
                            onBackPressed();
                        }
                    }
                });
    }


    private void setUpView() {
        // Runs from bindListeners and again after some failed purchases, so each step here must
        // tolerate repeats.
        initPurchase();
        initToolbar();
        bindContent();
    }

    private void reportClick(View view) {
        if (view instanceof TextView) {
            String s = ((TextView) view).getText().toString().trim();
            // Reports the trimmed button text under Tname.trial_member_benefits, with the current
            // activity name as the page.
            ReportHelper.getInstance().report(ReportParams.builder().setTname(Tname.trial_member_benefits).setButtonName(s)
                    .setCurrentPage(ReportParams.getActivityName(activity)).build());
        }
    }

    private void bindContent() {
        // The content is HTML from a string resource; HtmlImageGetter supplies the images for any
        // img tags, using the content view's context.
        mContentView.setText(Html.fromHtml(getString(R.string.temporary_vip_welfare_content), null, new HtmlImageGetter(mContentView.getContext(), null)));
        // For an optional ad the refuse button is shown and the description hidden. A forced ad
        // does the reverse, leaving only the back action, which opens the detail.
        if (readPageAd.isNotForce()) {
            mContentDesView.setVisibility(View.GONE);
            mRefuseView.setVisibility(View.VISIBLE);
        } else {
            mContentDesView.setVisibility(View.VISIBLE);
            mRefuseView.setVisibility(View.GONE);
        }
    }

    private void initToolbar() {
        mCenterTitleView.setVisibility(View.GONE);
        mToolbar.setTitle(purchaseTitle);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // setUpView can run more than once, and inflating only into an empty menu keeps the detail
        // item from being added twice.
        if (null == mToolbar.getMenu() || mToolbar.getMenu().size() == 0) {
            mToolbar.inflateMenu(R.menu.menu_purchase_activity);
        }
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Every menu click is consumed, but only the detail item acts.
                if (item.getItemId() == R.id.menu_purchase_go_to_detail) {
                    returnToDetail();
                }
                return true;
            }
        });
    }
}
