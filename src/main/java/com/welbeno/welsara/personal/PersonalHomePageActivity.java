/*
 * Shows one user's profile page as a single RecyclerView: a header item with the user info, the
 * user's collections, and a footer holding the empty or error state. bindListeners inflates the
 * layout and creates the header and footer adapters, initViews wires the listeners that use them,
 * and initData reads "intent_id" and starts the presenter loads. The presenter then answers
 * through showHeadInfo, showCollections, showError and updateFollowState. Pulling down widens the
 * background image. Scrolling fades the toolbar in, and at full opacity the toolbar shows the
 * user's name. Actions differ depending on whether userId equals the logged-in uid.
 */
package com.welbeno.welsara.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.OtherHeadInfoBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.mine.OtherFansActivity;
import com.welbeno.welsara.icartoon.ui.mine.OtherFollowActivity;
import com.welbeno.welsara.icartoon.ui.preview.PreViewImageActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.personal.adapter.PersonalCollectionAdapter;
import com.welbeno.welsara.personal.component.EmptyStateAdapter;
import com.welbeno.welsara.personal.component.UserHeaderAdapter;
import com.welbeno.welsara.task.TaskUpManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.cytatro.utils.DensityUtils;

import refresh.listener.OnRefreshListener;
import refresh.listener.RefreshListenerAdapter;

import com.cytatro.utils.statusbar.StatusBarUtils;

import config.UrlConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PersonalHomePageActivity extends BaseMvpSwipeBackActivity<PersonalHomePageContract.PersonalHomePageView, PersonalHomePagePresenter> implements PersonalHomePageContract.PersonalHomePageView, OnRefreshListener {

    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.mine_header_image)
    SimpleDraweeView mineHeaderImage;
    @BindView(R.id.recycler)
    RecyclerViewEmpty recycler;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.view_status_bar)
    View mStatusBar;


    /**
     * This adapter holds the collection items and also hosts headerComponent and footerComponent
     * as its header and footer.
     */
    private PersonalCollectionAdapter collectionAdapter;
    private EmptyStateAdapter footerComponent;
    private UserHeaderAdapter headerComponent;
    /**
     * This holds the latest header bean from the presenter and is read for the toolbar title once
     * the toolbar is fully opaque.
     */
    private OtherHeadInfoBean headInfo;
    /**
     * The default is empty until initData reads the intent. While it is empty, isSelfPage is false
     * and the fans and follow screens do not open.
     */
    private String userId = "";
    /**
     * This is the running sum of every scroll dy since creation, in pixels. It drives both the
     * image offset and the toolbar fade.
     */
    private int scrollOffset = 0;// 滚动坐标

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Needs footerComponent and headerComponent from bindListeners to exist already. Retry
        // reloads both the header info and the collections.
        footerComponent.setTryAgainListener(view -> {
            presenter.refresh();
            presenter.reloadCollections();
        });
        refreshLayout.setHeaderMaxDragRate(1.6f);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnMultiPurposeListener(new RefreshListenerAdapter() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // 拉伸的时候，拉开多少，图片就跟着拉高多少,左右居中方式展示
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mineHeaderImage.getLayoutParams();
                int screenWith = ScreenNotchHelper.getInstance().getScreenWidth();
                // The image is widened by twice the pull offset and shifted left by half the extra
                // width, so it stays centred. For example, with a 1080 px screen and a 100 px
                // offset, the width becomes 1280 and the left margin -100.
                lp.width = screenWith + offset * 2;
                int drawableLeft = -(lp.width - screenWith) / 2;
                lp.setMargins(drawableLeft, 0, 0, 0);
                mineHeaderImage.requestLayout();
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only non-zero deltas are summed. The total is kept from dy alone and never
                // re-read from the list's real position.
                if (dy != 0) {
                    scrollOffset += dy;
                    updateToolBarAlpha(scrollOffset);
                }
            }
        });
        headerComponent.setActionListener(new UserHeaderAdapter.HeaderActionListener() {
            @Override
            public void onAvatarClick(View view) {
                ComicUtils.disableViewBriefly(view);
                // Tapping your own avatar opens the growth web page; another user's avatar opens a
                // full-screen preview.
                if (isSelfPage()) {
                    WebActivity.startActivity(getActivity(), view, UrlConstants.GROWTH_URL);
                } else {
                    previewHeadPic();
                }
            }

            @Override
            public void onEditFollowClick(View view) {
                ComicUtils.disableViewBriefly(view);
                if (isSelfPage()) {
                    // On your own page this button edits the profile. On another user's page it
                    // toggles follow, but a logged-out user gets the login dialog first.
                    ComicUtils.startActivity(view, activity, new Intent(activity, PersonalEditActivity.class));
                } else {
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginDialogFragment.start(activity, 13);
                        return;
                    }
                    // Unfollowing asks for confirmation first, while following is sent at once as
                    // "add".
                    if (presenter.isFollowed()) {
                        showCancelFollowDialog();
                    } else {
                        presenter.handleFollow("add");
                    }
                }
            }

            @Override
            public void onLevelClick(View view) {
                ComicUtils.disableViewBriefly(view);
                // The level badge reacts only on your own page.
                if (isSelfPage()) {
                    RechargeVIPActivity.startActivity(getActivity());
                }
            }

            @Override
            public void onFansClick(View view) {
                ComicUtils.disableViewBriefly(view);
                if (!TextUtils.isEmpty(userId)) {
                    OtherFansActivity.startActivity(PersonalHomePageActivity.this, userId);
                }
            }

            @Override
            public void onFollowClick(View view) {
                ComicUtils.disableViewBriefly(view);
                if (!TextUtils.isEmpty(userId)) {
                    OtherFollowActivity.startActivity(PersonalHomePageActivity.this, userId);
                }
            }
        });
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // The layout and the ButterKnife bindings are set up here, so the bound views, adapters
        // and recycler exist only after this method has run.
        setContentView(R.layout.activity_personal_home_page);
        ButterKnife.bind(this);
        headerComponent = new UserHeaderAdapter();
        footerComponent = new EmptyStateAdapter();
        setupToolBar();
        initRecyclerView();
    }

    private void setupToolBar() {
        // This is posted so it runs after layout. The toolbar's top margin is set to the status
        // bar height so the toolbar sits below the status bar.
        toolBar.post(() -> {
            int statusBarHeight = getStatusBarHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolBar.getLayoutParams();
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            toolBar.setLayoutParams(layoutParams);
        });

        toolBar.setNavigationIcon(R.mipmap.svg_back);
        toolBar.setTextRightColor(ContextCompat.getColor(toolBar.getContext(), R.color.colorWhite));
        toolBar.setBackgroundColor(ContextCompat.getColor(toolBar.getContext(), R.color.transparent));
        toolBar.setTextRightVisibility(View.GONE);

        // mStatusBar is sized to the status bar height and starts transparent; updateToolBarAlpha
        // later colours it along with the toolbar.
        int statusBarHeight = getStatusBarHeight();
        mStatusBar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
        layoutParams.height = statusBarHeight;

        mStatusBar.setLayoutParams(layoutParams);
        mStatusBar.setBackgroundColor(ContextCompat.getColor(mStatusBar.getContext(), R.color.colorTransparent));
    }

    private void initRecyclerView() {
        collectionAdapter = new PersonalCollectionAdapter(this);
        // Header and footer are attached before the adapter is set on the list.
        collectionAdapter.addHeader(headerComponent);
        collectionAdapter.addFooter(footerComponent);
        recycler.setLayoutManager(new LinearLayoutManagerFix(this));
        recycler.setAdapter(collectionAdapter);
    }

    @Override
    public void showError(String message) {
        // Error uses footer state 2. The footer is added only when there are no data items, so a
        // list that has already loaded stays visible.
        footerComponent.setState(2);
        if (collectionAdapter.getDataCount() == 0) {
            collectionAdapter.addOrRefresh(footerComponent);
        }
    }

    public static void startActivity(Context context, String userId) {
        // With an empty id, no screen is opened.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Intent intent = new Intent(context, PersonalHomePageActivity.class);
        intent.putExtra("intent_id", userId);
        ComicUtils.startActivity(null, context, intent);
    }

    @Override
    public void updateFollowState(OtherHeadInfoBean otherHeadInfoBean, String handleType) {
        // The header is updated for both "add" and "del"; only "add" also triggers task 21 and the
        // followed toast.
        headerComponent.setUser(otherHeadInfoBean);
        collectionAdapter.notifyDataSetChanged();
        if ("add".equals(handleType)) {
            TaskUpManager.getInstance().fetchTaskOfOpreate(21);
            ToastHelper.getInstance().showToastMsg(getString(R.string.has_followed));
        }
    }

    // 取消关注提示
    private void showCancelFollowDialog() {
        // Confirming sends "del" to the presenter; cancelling just closes the dialog.
        new CustomDialog.Builder(this)
                .setMessage(getString(R.string.cancel_follow))
                .setPositiveButton(R.string.opr_confirm, true, (dialog, which, content, isCheck) -> presenter.handleFollow("del"))
                .setNegativeButton(R.string.opr_cancel, true, null)
                .show();
    }

    @Override
    public void onBgChanged() {
        // This only runs on your own page. The memory cache for the URL is evicted first so a new
        // image at the same URL is fetched again, and loading is skipped when the URL is empty.
        if (isSelfPage()) {
            String bgUrl = UserManager.getInstance().getNativeBgPic();
            ComicUtils.evictMemoryCache(Uri.parse(bgUrl));
            if (!TextUtils.isEmpty(bgUrl)) {
                ComicUtils.loadImageWithFlag(mineHeaderImage, bgUrl, mineHeaderImage.getWidth(), mineHeaderImage.getHeight(), true);
            }
        }

    }

    @Override
    public void showCollections(List<ComicCollection> data) {
        // Items are set first. A null or empty list then shows the footer in state 1, and a
        // non-empty list releases and removes the footer.
        collectionAdapter.setItems(data);
        if (data == null || data.isEmpty()) {
            footerComponent.setState(1);
            collectionAdapter.addOrRefresh(footerComponent);
        } else {
            footerComponent.releaseLoadingView();
            collectionAdapter.removeFooters();
        }
    }

    @Override
    public void showHeadInfo(OtherHeadInfoBean otherHeadInfoBean) {
        headInfo = otherHeadInfoBean;
        headerComponent.setUser(headInfo);
        collectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (footerComponent != null) {
            footerComponent.releaseLoadingView();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Both loads are started and the refresh header is closed at once, without waiting for
        // their results.
        presenter.refresh();
        presenter.reloadCollections();
        endRefresh();
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showWaitingDialog(true, "");
        } else {
            dismissWaitingDialog();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // If the extra is missing, userId stays empty.
        if (getIntent().hasExtra("intent_id")) {
            userId = getIntent().getStringExtra("intent_id");
        }
        // userId is pushed to the header, the adapter filter and the presenter before the loads
        // start. onBgChanged runs last and loads the background only on your own page.
        headerComponent.setUserId(userId);
        collectionAdapter.setFilterType(userId);
        collectionAdapter.notifyDataSetChanged();
        presenter.setUserId(userId);
        presenter.refresh();
        presenter.reloadCollections();
        onBgChanged();
    }

    private boolean isSelfPage() {
        // Both conditions are needed so an empty userId never counts as your own page.
        return !TextUtils.isEmpty(userId) && userId.equals(UserManager.getInstance().getUid());
    }

    /**
     * 更新标题栏背景透明度
     */
    private void updateToolBarAlpha(int alpha) {
        // The background moves up by the whole scroll total. Below 30 dp of scroll, everything
        // resets to a transparent bar with a white back icon and white text.
        mineHeaderImage.setTranslationY(-alpha);
        int toolbarHeight = Math.abs(alpha);
        if (toolbarHeight < DensityUtils.dpToPx(30)) {
            toolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
            toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
            toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.colorWhite));
            toolBar.setTextCenter("");
            toolBar.setNavigationIcon(R.mipmap.svg_back);
            mStatusBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
            StatusBarUtils.setStatusBarFlags(activity, true, false);
        } else {
            // Opacity is the share of 150 dp that has been scrolled, capped at 1, and the title
            // appears only at full opacity. For example, at 3x density, 225 px gives 225/450 = 0.5
            // and an alpha of (int)(0.5*255+0.5) = 128. Right at 30 dp the alpha is already about
            // 51, so the bar jumps from clear to 51.
            float percent = Math.abs(alpha) * 1.0F / DensityUtils.dpToPx(150);
            if (percent >= 1) {
                toolBar.setTextCenter(headInfo != null ? headInfo.Uname : "");
            } else {
                toolBar.setTextCenter("");
            }
            percent = percent >= 1.0f ? 1.0f : percent;
            // One style fades to a pink background and keeps white text. The other fades to white
            // with dark text, the second back icon and other status bar flags.
            if (DataSourceManager.getInstance().isStyleSecond()) {
                toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
                toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.colorWhite));
                toolBar.setNavigationIcon(R.mipmap.svg_back);
                StatusBarUtils.setStatusBarFlags(activity, true, false);
                toolBar.setBackgroundColor(Color.argb((int) (percent * 255.0f + 0.5f), 250, 145, 170));
                mStatusBar.setBackgroundColor(Color.argb((int) (percent * 255.0f + 0.5f), 250, 145, 170));
            } else {
                toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.themeBlack3));
                toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.themeBlack3));
                toolBar.setNavigationIcon(R.mipmap.svg_back2);
                toolBar.setBackgroundColor(Color.argb((int) (percent * 255.0f + 0.5f), 255, 255, 255));
                mStatusBar.setBackgroundColor(Color.argb((int) (percent * 255.0f + 0.5f), 255, 255, 255));
                StatusBarUtils.setStatusBarFlags(activity, true, true);
            }

        }
    }

    private void previewHeadPic() {
        ArrayList<String> imagePaths = new ArrayList<>();
        // The preview gets a one-item list holding the resolved head picture path, and its toolbar
        // is hidden.
        String imagePath = getHeadPicUrl();
        imagePaths.add(imagePath);
        Intent intent = new Intent(activity, PreViewImageActivity.class)
                .putExtra("ARRAY_LIST", imagePaths)
                .putExtra("HIDE_TOOLBAR", true);
        ComicUtils.startActivityWithUnzoom(null, activity, intent);
    }

    private String getHeadPicUrl() {
        String imagePath = ComicUtils.buildHeadUrlDefault(userId);
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(imagePath)) {
            imagePath = "res:///" + R.mipmap.new_login_no;
        } else {
            String picUrl = SetConfigBean.getNativeHeadPic(activity, userId);
            if (UserManager.getInstance().isPicReviewing()
                    && !TextUtils.isEmpty(picUrl)
                    && new File(picUrl.replace("file://", "")).exists()) {
                imagePath = picUrl;
            }
        }
        return imagePath;
    }

    @Override
    protected Class<PersonalHomePagePresenter> getPresenterClass() {
        return PersonalHomePagePresenter.class;
    }

    @Override
    public void endRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

}
