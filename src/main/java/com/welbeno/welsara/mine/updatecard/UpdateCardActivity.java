/*
 * Screen for the update-card invitation campaign. It shows how many people were invited and how
 * many cards were received, a claim link when a card is available, a rules dialog, a record dialog
 * and a share sheet carrying an invite link. Loading is handed to the presenter through calls such
 * as loadHomepage, loadShareToken and loadMyRecord, and the public show and on methods display the
 * outcomes and errors. The toolbar over the top image switches between a transparent style and a
 * white style as the scroll offset crosses 20dp, and the status bar and toolbar positions are
 * applied by tasks posted to the view queues after binding.
 */
package com.welbeno.welsara.mine.updatecard;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canshare.model.ShareContent;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.event.EventRefreshChasingCard;
import com.welbeno.welsara.icartoon.common.logic.ShareManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.mine.chasing.dialog.ChasingRuleDialog;
import com.welbeno.welsara.mine.updatecard.bean.UpdateCardInfo;
import com.welbeno.welsara.mine.updatecard.bean.UpdateCardInviteResultBean;
import com.welbeno.welsara.mine.updatecard.component.UpdateCardRecordDialog;
import com.welbeno.welsara.mine.vip.bean.DataVipComicInfo;
import com.welbeno.welsara.mine.vip.component.VipPageComicLayout;
import com.welbeno.welsara.share.bean.ShareComicParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.SslUtils;
import com.cytatro.utils.ToastUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.utils.DensityUtils;

import app.api.AppConstants;

import refresh.listener.OnRefreshListener;

import config.UrlConstants;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Pull-to-refresh reaches onRefresh through the OnRefreshListener interface and reloads the
 * homepage data.
 */
public class UpdateCardActivity extends BaseMvpSwipeBackActivity<UpdateCardActivity, UpdateCardPresenter> implements OnRefreshListener {
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.tool_bar)
    MyToolBar mToolBar;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar_line)
    View mToolBarLine;
    @BindView(R.id.des_detail_1)
    TextView mDesDetailView1;
    @BindView(R.id.des_detail_2)
    TextView mDesDetailView2;
    @BindView(R.id.des_detail_3)
    TextView mDesDetailView3;
    @BindView(R.id.des_detail_4)
    TextView mDesDetailView4;
    @BindView(R.id.invite_action)
    TextView mInviteActionView;
    @BindView(R.id.bottom_invite_action)
    TextView mBottomInviteActionView;
    @BindView(R.id.update_cart_my_record)
    RelativeLayout mInviteRecordLayout;
    @BindView(R.id.invite_success_num)
    TextView mInviteSuccessNumView;
    @BindView(R.id.receive_card_num)
    TextView mReceiveCardNumView;
    @BindView(R.id.go_to_receive_card)
    TextView mGoToReceiveCardView;
    @BindView(R.id.iv_top_bg)
    ImageView iv_top_bg;
    @BindView(R.id.update_card_comic_layout)
    VipPageComicLayout mComicLayout;

    /**
     * Created on the first share and kept, together with the share content built from that first
     * token.
     */
    private ShareView mShareView;
    private ChasingRuleDialog mChasingRuleDialog;
    /**
     * Created lazily in showRecordDialog; onCardReceived and onInviteResult use it directly, so
     * they depend on the dialog having been shown first.
     */
    private UpdateCardRecordDialog mUpdateCardRecordDialog;
    private ShareManager mShareHelper;

    @Override
    protected Class<UpdateCardPresenter> getPresenterClass() {
        return UpdateCardPresenter.class;
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_update_card);
        // Binding must come before initTopBackground and setDesDetails, since both read the bound
        // view fields, which are null until this call.
        ButterKnife.bind(this);
        initTopBackground();
        setDesDetails();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mToolBar.setTextRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.disableViewBriefly(view);
                showChasingRule();
            }
        });
        mToolBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.disableViewBriefly(view);
                onBackPressed();
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        // 20dp is converted to pixels once, e.g. 60 px at a density of 3; offsets below it keep
        // the transparent top style.
        int threshold = DensityUtils.dpToPx(20f);
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Runs on every scroll change and reapplies all colours each time, even when the
                // style stays the same.
                setToolBarStyle(scrollY < threshold);
            }
        });
        mInviteRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.disableViewForSecond(view);
                presenter.loadMyRecord();
            }
        });
        mInviteActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewForSecond(v);
                // A guest gets the login dialog and no token request; after logging in, the invite
                // button has to be tapped again.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(UpdateCardActivity.this, 2);
                    return;
                }
                presenter.loadShareToken();
            }
        });
        // The bottom invite button behaves exactly like the top one.
        mBottomInviteActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewForSecond(v);
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(UpdateCardActivity.this, 2);
                    return;
                }
                presenter.loadShareToken();
            }
        });
    }

    private void showCardInfo(UpdateCardInfo homepage) {
        // A null result leaves the previous counts on screen; INVISIBLE rather than GONE keeps the
        // claim link's space in the layout.
        if (homepage != null) {
            mInviteSuccessNumView.setText(getString(R.string.invite_success_num, homepage.invited_people_num));
            mReceiveCardNumView.setText(getString(R.string.receive_card_num, homepage.count_get_card_num));
            mGoToReceiveCardView.setVisibility(homepage.can_get ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void setupStatusBar() {
        StatusBarUtils.applyStatusBarColor(this, 0, Color.WHITE);
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    private void setToolBarStyle(boolean top) {
        // At the top the toolbar is transparent, with white text and the light back icon over the
        // header image. Once scrolled it turns white, with dark text, a visible divider and a
        // white status bar strip.
        if (top) {
            mToolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
            mToolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
            mToolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.colorWhite));
            mToolBar.setNavigationIcon(R.mipmap.svg_back);
            mToolBarLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorTransparent));
            mStatusBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorTransparent));
            StatusBarUtils.setStatusBarFlags(activity, true, false);
        } else {
            mToolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorWhite));
            mToolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.themeBlack3));
            mToolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.themeBlack3));
            mToolBar.setNavigationIcon(R.mipmap.svg_back2);
            mToolBarLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLine));
            mStatusBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorWhite));
            StatusBarUtils.setStatusBarFlags(activity, true, true);
        }
    }

    private void showChasingRule() {
        if (mChasingRuleDialog == null) {
            mChasingRuleDialog = new ChasingRuleDialog(this);
        }
        mChasingRuleDialog.show();
    }

    private void showRecordDialog(UpdateCardInfo info) {
        // The first call builds the dialog, wires its listener and shows it; later calls show it
        // again only if it was hidden. Card info is applied on every call, after the dialog is
        // shown.
        if (mUpdateCardRecordDialog == null) {
            mUpdateCardRecordDialog = new UpdateCardRecordDialog(this);
            mUpdateCardRecordDialog.setActionListener(new UpdateCardRecordDialog.UpdateCardRecordListener() {
                @Override
                public void onUseNowClick() {
                    mUpdateCardRecordDialog.dismiss();
                    // Hides the dialog, then opens the account record screen with the
                    // chaseUpdateCard source.
                    AccountRecordActivity.startActivity(UpdateCardActivity.this, "chaseUpdateCard");
                }

                @Override
                public void onReceiveCard(int comboId, boolean isUseExchange) {
                    presenter.buyCombo(comboId, isUseExchange);
                }

                @Override
                public void onInvitedRecordClick() {
                    presenter.loadInvitedRecord();
                }
            });
            mUpdateCardRecordDialog.show();
        } else if (!mUpdateCardRecordDialog.isShowing()) {
            mUpdateCardRecordDialog.show();
        }
        mUpdateCardRecordDialog.setCardInfo(info);
    }

    private String buildInviteUrl(String shareToken) {
        // Produces INVITE_PAGE_URL?token=T&uid=U&invitationType=updateCard, where T is the share
        // token and U the logged-in user id.
        return UrlConstants.INVITE_PAGE_URL + "?token=" + shareToken + "&uid=" + UserManager.getInstance().getUid() + "&invitationType=updateCard";
    }

    /**
     * After a claim, the homepage counts reload and an EventRefreshChasingCard is posted on the
     * default EventBus for other subscribers. The record dialog is then updated with the exchange
     * flag.
     */
    public void onCardReceived(boolean isExchange) {
        presenter.loadHomepage();
        EventBus.getDefault().post(new EventRefreshChasingCard());
        mUpdateCardRecordDialog.exchangeCard(isExchange);
    }

    public void showComicList(List<DataVipComicInfo> baseComicInfos) {
        mComicLayout.setVisibility(View.VISIBLE);
        mComicLayout.setComics(3, baseComicInfos);
    }

    private void setDesDetails() {
        // Each string resource is parsed as HTML, so markup in it renders as styled text.
        mDesDetailView1.setText(Html.fromHtml(getResources().getString(R.string.des_detail_1)));
        mDesDetailView2.setText(Html.fromHtml(getResources().getString(R.string.des_detail_2)));
        mDesDetailView3.setText(Html.fromHtml(getResources().getString(R.string.des_detail_3)));
        mDesDetailView4.setText(Html.fromHtml(getResources().getString(R.string.des_detail_4)));
    }

    public void showShareDialog(String shareToken) {
        // Content and share setup happen only on the first call, so a later call with a different
        // token reopens the sheet with the first link.
        if (mShareView == null) {
            mShareView = new ShareView(this);
            setShareContent(shareToken);
            getShareHelper().shareComic(mShareView, new ShareComicParams().setScreenName(getScreenName()));
        }
        getShareHelper().showShareSheet(this, mShareView);
    }

    private void setShareContent(String shareToken) {
        ShareContent content = new ShareContent();
        content.title = getString(R.string.share_title);
        // The launcher icon is decoded into a bitmap each time share content is built.
        content.mShareImageBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        content.content = getString(R.string.share_content);
        content.URL = SslUtils.formatUrl(buildInviteUrl(shareToken));
        content.imageUrl = AppConstants.sharedStringLowerW;
        mShareView.setShareContent(content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to the share view whenever one has been created.
        if (mShareView != null) {
            mShareView.onActivityResultHandled(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Status bar colour and flags are applied once the window is attached.
        setupStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a share helper that was actually created is reset.
        if (mShareHelper != null) {
            mShareHelper.reset();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mShareView != null) {
            mShareView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mShareView != null) {
            mShareView.onResume();
        }
    }

    /**
     * Lazily created and reused for every share on this screen.
     */
    public ShareManager getShareHelper() {
        if (mShareHelper == null) {
            mShareHelper = new ShareManager();
        }
        return mShareHelper;
    }

    private void initTopBackground() {
        if (PadUtils.isPad()) {
            // On tablets the header image is sized from the screen height: width is half of it and
            // height is 106% of that width. For example, 2000 px gives 1000 by 1060 with integer
            // division.
            ViewGroup.LayoutParams params = iv_top_bg.getLayoutParams();
            params.width = ScreenNotchHelper.getInstance().getScreenHeight() / 2;
            params.height = (ScreenNotchHelper.getInstance().getScreenHeight() / 2) * 106 / 100;
            iv_top_bg.setLayoutParams(params);
        }
        adjustStatusBarHeight();
        // Starts in the transparent style, matching a scroll offset of zero.
        setToolBarStyle(true);
    }

    private void adjustStatusBarHeight() {
        int statusBarHeight = getStatusBarHeight();
        // The status bar placeholder is shown and set to exactly the status bar height so the
        // content below starts beneath it.
        mStatusBar.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams statusLayoutParams = (FrameLayout.LayoutParams) mStatusBar.getLayoutParams();
        statusLayoutParams.height = statusBarHeight;
        mStatusBar.setLayoutParams(statusLayoutParams);
        // Posted to the toolbar's queue so its margins are applied after the current setup. The
        // divider task, queued from there, can then read the toolbar's measured height.
        mToolBar.post(new ToolBarLayoutTask(this, statusBarHeight));
    }

    public String getScreenName() {
        return ReportParams.getActivityName(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the homepage counts through the presenter.
        presenter.loadHomepage();
    }

    public void showRefreshError(String error) {
        // The refresh indicator is stopped on failure here as well as on success in onInfoLoaded.
        mRefreshLayout.finishRefresh();
        ToastUtils.show(getApplicationContext(), error);
    }

    public void onInfoLoaded(UpdateCardInfo homepage) {
        mRefreshLayout.finishRefresh();
        showCardInfo(homepage);
    }

    public void onInviteResult(UpdateCardInviteResultBean data) {
        // Requires the record dialog to have been created by showRecordDialog.
        mUpdateCardRecordDialog.showInviteResult(data);
    }

    public void showInviteError(String error) {
        ToastUtils.show(getApplicationContext(), error);
    }

    public void showUpdateCardRecord(UpdateCardInfo info) {
        showRecordDialog(info);
    }

    public void showRecordError(String error) {
        ToastUtils.show(getApplicationContext(), error);
    }

    public void showFailMessage(String msg) {
        ToastUtils.show(getApplicationContext(), msg);
    }

    public void showReceiveError(String msg) {
        ToastUtils.show(getApplicationContext(), msg);
    }
}
