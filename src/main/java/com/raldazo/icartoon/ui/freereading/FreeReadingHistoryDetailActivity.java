/*
 * Shows one free-reading history record with a list of person entries from the server, plus share
 * buttons that request a share code and send a share to a platform. initViews reads the history
 * bean from the intent and copies its action, chapter, comic, cover and read flag into fields. It
 * does this before building the adapter, which takes actionType and isRead. View and exchange
 * records load the person list through requestDetail, while share records only fetch the rule.
 * requestRule stores the rule whose share_addr forms the base of the shared link. The share flow
 * runs onClick, shareFree, shareToPlatform, then CanShare, and its failure branches and
 * shareListener callbacks call finishLoading to close the waiting dialog that onClick opened.
 */
package com.raldazo.icartoon.ui.freereading;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canshare.CanShare;
import com.canyinghao.canshare.listener.CanShareListener;
import com.canyinghao.canshare.listener.ShareListener;
import com.canyinghao.canshare.model.OauthInfo;
import com.canyinghao.canshare.model.ShareContent;
import com.welbeno.welsara.R;
import com.welbeno.welsara.utils.comic_cover.ComicCoverUtils;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import app.api.AppConstants;
import app.api.ApiUrls;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.FreeReadRuleBean;
import com.welbeno.welsara.icartoon.model.FreeReadShareBean;
import com.welbeno.welsara.icartoon.model.FreeReadingHistoryBean;
import com.welbeno.welsara.icartoon.model.FreeReadingHistoryGetPersonBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.adapter.FreeReadingHistoryDetailAdapter;
import com.welbeno.welsara.icartoon.utils.AppUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.progress.ProgressRefreshView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

import java.net.URLEncoder;
import java.util.List;

/**
 * 免费阅读记录详情界面
 */

public class FreeReadingHistoryDetailActivity extends SwipeBackActivity implements View.OnClickListener, CanRefreshLayout.OnRefreshListener {


    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.can_refresh_header)
    ProgressRefreshView mCanRefreshHeader;
    @BindView(R.id.can_content_view)
    RecyclerViewEmpty mRecyclerViewEmpty;

    @BindView(R.id.refresh)
    CanRefreshLayout mRefresh;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;


    private FreeReadingHistoryDetailAdapter adapter;
    /**
     * These values are compared with the history bean's share_action. View and exchange load the
     * person list, while share hands the bean to the adapter and fetches the share rule.
     */
    public static final int ACTION_VIEW = 38;
    public static final int ACTION_SHARE = 39;
    public static final int ACTION_EXCHANGE = 40;

    /**
     * This default holds when the intent has no bean, so the view branch runs. requestDetail then
     * stops early, because historyBean is null.
     */
    private int actionType = ACTION_VIEW;

    /**
     * Stays null until requestRule gets a status 0 answer. onRefresh fetches it again while it is
     * null or its share_addr is empty.
     */
    private FreeReadRuleBean rule;

    private FreeReadingHistoryBean historyBean;
    /**
     * Built in bindListeners and passed to CanShare with every share, so its callbacks report the
     * outcome.
     */
    private ShareListener shareListener;


    private String chapterId;
    private String comicId;
    private String comicCover;
    /**
     * Stays 0 when no bean is passed, which also makes the view branch fetch the rule.
     */
    private int isRead;


    @Override
    public void initViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_free_reading_history_detail);
        ButterKnife.bind(this);
        setMyToolBar(toolBar);
        toolBar.setTextCenter(R.string.free_reading_history_detail);
        mCanRefreshHeader.setTimeId("FreeReadingHistoryDetailActivity");

        Intent mIntent = getIntent();
        if (mIntent.hasExtra("intent_bean")) {
            historyBean = (FreeReadingHistoryBean) mIntent.getSerializableExtra("intent_bean");
            // The bean's action replaces the default and picks the branch below.
            actionType = historyBean.getShare_action();
            chapterId = historyBean.getChapter_id();
            comicId = historyBean.getComic_id();
            comicCover = historyBean.getComic_cover();

            isRead = historyBean.getIsread();
        }


        // Must follow the intent reading, because the adapter constructor takes actionType and
        // isRead.
        initRecyclerView();


        // Only view and exchange make a detail request here. The share case only fetches the share
        // rule, so a share button works without a refresh first.
        if (ACTION_VIEW == actionType || ACTION_EXCHANGE == actionType) {

            // This loading view is not set as an empty view, so it is shown and hidden by hand.
            mLoadingView.setVisibility(View.VISIBLE);
            loadData();

            //是否已经看过
            if (isRead == 0) {
                // An isRead of 0 fetches the rule up front. Other values wait for onRefresh to
                // fetch it.
                requestRule();
            }

        } else if (ACTION_SHARE == actionType) {
            // requestDetail does not run for share records, so the adapter gets the bean here.
            adapter.setHistoryBean(historyBean);
            requestRule();

        }


    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {


        mRefresh.setOnStartUpListener(new CanRefreshLayout.OnStartUpListener() {
            @Override
            public void onReset() {
                if (mCanRefreshHeader != null) {

                    mCanRefreshHeader.updateRefreshTime();
                }
            }

            @Override
            public void onUp() {

            }
        });


        shareListener = new CanShareListener() {
            @Override
            public void onComplete(int platform, OauthInfo oauth) {

                // The dialog closes itself from its own button, and the waiting dialog is closed
                // just after it is shown.
                new CustomDialog.Builder(activity)
                        .setMessage(R.string.free_reading_share_success)
                        .setPositiveButton(R.string.ok_subscriber, true, new CanDialogInterface.OnClickListener() {
                            @Override
                            public void onClick(CanBaseDialog dialog, int action, CharSequence content, boolean[] isCheckBoxChecks) {
                                dialog.dismiss();
                            }
                        }).show();
                finishLoading();
            }


            @Override
            public void onError() {

                ToastHelper.getInstance().show(R.string.free_read_share_fail);
                // The toast comes before the finishing check, so it still shows while the screen
                // closes. Only the dialog and rule steps are skipped.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // After a failed share the rule is fetched again for the next attempt.
                requestRule();
                finishLoading();

            }

            @Override
            public void onCancel() {

                ToastHelper.getInstance().show(R.string.share_cancel);
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                finishLoading();

            }

            @Override
            public void onNoInstall(int platform, String message) {
                super.onNoInstall(platform, message);
                ToastHelper.getInstance().show(R.string.free_read_share_no_app);
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                finishLoading();

            }

            @Override
            public void onWeiXinLogin(String code) {

            }
        };


    }


    private void initRecyclerView() {
        mRecyclerViewEmpty.setLayoutManager(new LinearLayoutManagerFix(activity));
        mRefresh.setOnRefreshListener(this);
        mRefresh.setRefreshEnabled(true);

        // This activity is passed as the click listener, so share item clicks in the adapter reach
        // onClick.
        adapter = new FreeReadingHistoryDetailAdapter(this, actionType, isRead, this);
        mRecyclerViewEmpty.setAdapter(adapter);

    }


    private void loadData() {
        mLoadingView.showState(true, false, "");
        requestDetail();
    }

    /**
     * 请求免费阅读记录详情
     */
    private void requestDetail() {

        // The bean goes to the adapter before the user check, so the adapter has it even when no
        // request is made. Without a bean there is no record to ask for.
        adapter.setHistoryBean(historyBean);

        UserBean userBean = UserManager.getInstance().getUser();
        if (userBean == null || historyBean == null) {
            // Only the visibility is set here. showState is not called on this path.
            mLoadingView.setVisibility(View.GONE);
            mRefresh.refreshComplete();
            return;
        }


        String url = AppUtils.getUrl("free_read_history_detail").trim();

        // Sends the user name, the action as a decimal string (38 becomes "38") and the chapter id
        // as form fields.
        CanOkHttp.getInstance().url(url)
                .add("Uname", userBean.Uname)
                .add("action", historyBean.getShare_action() + "")
                .add("chapter_id", historyBean.getChapter_id())
                .setTag(activity).setCacheType(0).post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object o) {


                        if (FreeReadingHistoryDetailActivity.this.activity == null || FreeReadingHistoryDetailActivity.this.activity.isFinishing()) {
                            return;
                        }


                        mLoadingView.showState(false, false, "");
                        // The loading view is hidden on any answer, even one with a nonzero
                        // status.
                        mLoadingView.setVisibility(View.GONE);
                        mRefresh.refreshComplete();
                        ResultBean resultBean = ComicUtils.parseResultBean(o);
                        if (resultBean != null) {
                            if (resultBean.status == 0) {
                                mCanRefreshHeader.saveRefreshTime();
                                try {

                                    // A parse that throws is caught, and the adapter keeps the
                                    // person list it already had.
                                    List<FreeReadingHistoryGetPersonBean> list = JSON.parseArray(resultBean.data, FreeReadingHistoryGetPersonBean.class);
                                    if (list != null) {
                                        adapter.setPersonList(list);


                                    }

                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }


                            }

                        }


                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                        if (FreeReadingHistoryDetailActivity.this.activity == null || FreeReadingHistoryDetailActivity.this.activity.isFinishing() || mLoadingView == null) {
                            return;
                        }


                        // On failure the view is only hidden. No error state or retry button is
                        // shown, unlike the list screen.
                        mLoadingView.setVisibility(View.GONE);
                        mRefresh.refreshComplete();


                    }
                });

    }


    @Override
    public void onClick(View v) {


        // The waiting dialog opens before the id is matched, and the share paths that follow close
        // it through finishLoading.
        showWaitingDialog(true, getString(R.string.msg_waiting));

        switch (v.getId()) {

            case R.id.ll_share_qq:
                // The first argument is the platform index handed to CanShare. The second is sent
                // as the platform query value. Index 4 gets extra text in shareToPlatform.
                shareFree(0, "qq");
                break;
            case R.id.ll_share_qqzone:
                shareFree(1, "qq空间");
                break;

            case R.id.ll_share_wechat:
                shareFree(2, "微信");
                break;

            case R.id.ll_share_circle:
                shareFree(3, "微信朋友圈");
                break;


            case R.id.ll_share_weibo:

                shareFree(4, "微博");

                break;


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CanShare.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 分享
     */
    private void shareFree(final int platform, String shareTag) {


        String url;

        UserBean userBean = UserManager.getInstance().getUser();


        // A share needs a user and a chapter id. For example, chapterId "12" gives
        // ...share_free?chapter_id=12&platform= followed by the tag as written.
        if (userBean != null && !TextUtils.isEmpty(chapterId)) {
            url = AppUtils.getUrl("share_free") + "?chapter_id=" + chapterId + "&platform=" + shareTag;
        } else {
            ToastHelper.getInstance().show(R.string.free_read_share_fail);
            finishLoading();
            return;
        }


        CanOkHttp.getInstance().url(url).setTag(activity).setCacheType(0).post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object o) {
                        // A closing screen still gets the failure toast and finishLoading here, so
                        // the dialog is closed.
                        if (FreeReadingHistoryDetailActivity.this.activity == null || FreeReadingHistoryDetailActivity.this.activity.isFinishing()) {
                            ToastHelper.getInstance().show(R.string.free_read_share_fail);
                            finishLoading();
                            return;
                        }
                        ResultBean resultBean = ComicUtils.parseResultBean(o);
                        if (resultBean != null) {


                            try {
                                FreeReadShareBean shareBean = JSON.parseObject(resultBean.data, FreeReadShareBean.class);

                                // Checked before the share bean, so an empty address fails even
                                // with a valid code. A null rule throws here and reaches the catch
                                // below, which shows the same failure toast.
                                if (TextUtils.isEmpty(rule.share_addr)) {
                                    ToastHelper.getInstance().show(R.string.free_read_share_fail);
                                    finishLoading();
                                    return;
                                }

                                // A null share bean reports failure and closes the waiting
                                // dialog.
                                if (shareBean != null) {

                                    // The share continues asynchronously, so the dialog stays open
                                    // until shareToPlatform or shareListener closes it.
                                    shareToPlatform(platform, shareBean);

                                } else {
                                    ToastHelper.getInstance().show(R.string.free_read_share_fail);
                                    finishLoading();
                                }

                            } catch (Throwable e) {
                                e.printStackTrace();
                                ToastHelper.getInstance().show(R.string.free_read_share_fail);
                                finishLoading();

                            }


                        } else {
                            ToastHelper.getInstance().show(R.string.free_read_share_fail);
                            finishLoading();
                        }


                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {


                        if (FreeReadingHistoryDetailActivity.this.activity == null || FreeReadingHistoryDetailActivity.this.activity.isFinishing()) {
                            return;
                        }
                        // super.onFailure runs only after the finishing check, the reverse of the
                        // other failure handlers.
                        super.onFailure(errorType, errorCode, errorMsg);

                        ToastHelper.getInstance().show(R.string.free_read_share_fail);
                        finishLoading();

                    }
                });


    }


    private void shareToPlatform(int platform, FreeReadShareBean shareBean) {

        // The cover bitmap is requested at 105 by 140 dp, converted to pixels.
        int width = ToastHelper.getInstance().dp2px(105.0F);
        int height = ToastHelper.getInstance().dp2px(140.0F);
        // The same cover address is used to fetch the bitmap and as the content's imageUrl.
        final String icon = ComicCoverUtils.getCoverUrl(comicId, comicCover);

        ComicUtils.fetchBitmap(icon, width, height, new ComicUtils.BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap mShareImageBitmap) {


                // The bitmap can arrive after the screen is closing, and the share needs a live
                // activity.
                if (activity == null || activity.isFinishing()) {
                    ToastHelper.getInstance().show(R.string.free_read_share_fail);
                    finishLoading();
                    return;
                }


                ShareContent content = new ShareContent();
                // The rule is checked here because the link below starts from rule.share_addr.
                if (rule == null) {
                    ToastHelper.getInstance().show(R.string.free_read_share_fail);
                    finishLoading();
                    return;
                }

                // The link is share_addr followed by productname, chapterid, comicid, the raw user
                // name and the share code as query values.
                String URL = rule.share_addr + "?productname=" + AppConstants.productName + "&chapterid=" + chapterId + "&comicid=" + comicId + "&username=" + UserManager.getInstance().getUser().Uname + "&sharecode=" + shareBean.authcode;

                content.title = getString(R.string.free_read_share_title, shareBean.comic_name, shareBean.chapter_name);
                content.mShareImageBitmap = mShareImageBitmap;
                content.content = getString(R.string.free_read_share_content, shareBean.comic_name);
                content.URL = URL;
                content.imageUrl = icon;

                // For platform 4 the link is added straight after the text content, with no
                // separator, and the user name is URL-encoded with the platform's default charset.
                if (platform == 4) {
                    String shareURL = rule.share_addr + "?productname=" + AppConstants.productName + "&chapterid=" + chapterId + "&comicid=" + comicId + "&username=" + URLEncoder.encode(UserManager.getInstance().getUser().Uname) + "&sharecode=" + shareBean.authcode;

                    content.content = content.content + shareURL;
                }

                // The outcome comes back through shareListener, which closes the waiting dialog.
                CanShare.getInstance().share(activity, platform, content, shareListener);


            }
        }, true);
    }

    @Override
    public void onRefresh() {
        // requestDetail runs on every refresh and stops early when there is no user or bean.
        requestDetail();

        // The rule is fetched again only while it is missing or has an empty share address.
        if (rule == null || rule.share_addr == null || "".equals(rule.share_addr)) {
            requestRule();
        }

    }


    /**
     * 请求分享的配置
     */
    private void requestRule() {

        // The answer is parsed as the share rule. A nonzero status, a failed request or a parse
        // that throws leaves rule as it was.
        CanOkHttp.getInstance().setCacheType(0).setTag(activity).url(ApiUrls.getUrl(ApiUrls.ApiPaths.getServerTimeUrlPath)).post()
                .setCallBack(new CanSimpleCallBack() {

                    @Override
                    public void onResponse(Object o) {
                        if (FreeReadingHistoryDetailActivity.this.activity == null || FreeReadingHistoryDetailActivity.this.activity.isFinishing()) {
                            return;
                        }
                        ResultBean resultBean = ComicUtils.parseResultBean(o);

                        if (resultBean != null) {
                            if (resultBean.status == 0) {
                                try {
                                    rule = JSON.parseObject(resultBean.data, FreeReadRuleBean.class);

                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }

                        }


                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        // A failure only ends here. Nothing retries, so rule keeps its previous
                        // value.
                        if (FreeReadingHistoryDetailActivity.this.activity == null || FreeReadingHistoryDetailActivity.this.activity.isFinishing()) {
                            return;
                        }


                    }
                });

    }

    // The base activity of this version closes the waiting dialog with dismissLoadingDialog.
    private void finishLoading() {
        dismissLoadingDialog();
    }
}
