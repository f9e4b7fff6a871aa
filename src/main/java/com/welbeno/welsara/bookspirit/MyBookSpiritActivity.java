/*
 * Shows a user's book spirit collection under a profile header: the logged-in user's own page when
 * the id in the intent matches the current uid, and another user's page otherwise. initParams sets
 * the layout, binds views and creates the adapter, and initViews then attaches listeners to that
 * adapter, so initParams must run first. bindListeners reads the user id, hands it to the
 * presenter and starts loading. The presenter answers through showHeadInfo, showElfs, showError,
 * onFollowChanged and onElfUpdated. The scroll and pull-to-refresh listeners restyle the toolbar
 * and stretch the background image as the page moves.
 */
package com.welbeno.welsara.bookspirit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.bookspirit.adapter.MyBookSpiritAdapter;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.OtherHeadInfoBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.mine.OtherFansActivity;
import com.welbeno.welsara.icartoon.ui.mine.OtherFollowActivity;
import com.welbeno.welsara.icartoon.ui.preview.PreViewImageActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.task.TaskUpManager;
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.utils.DensityUtils;

import refresh.listener.OnRefreshListener;
import refresh.listener.RefreshListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的书灵界面，也可查看其他用户的书灵
 */
public class MyBookSpiritActivity extends BaseMvpSwipeBackActivity<MyBookSpiritContract.MyBookSpiritView, MyBookSpiritPresenter> implements MyBookSpiritContract.MyBookSpiritView, OnRefreshListener {

    /**
     * Empty until bindListeners copies the "intent_id" extra; while it is empty isSelf is false
     * and the fans and follow taps do nothing.
     */
    String userId = "";
    @BindView(R.id.llEmpty)
    View llEmpty;
    @BindView(R.id.llBottom)
    View llBottom;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;
    @BindView(R.id.recycler)
    RecyclerViewEmpty recycler;
    @BindView(R.id.progressView)
    ProgressLoadingView progressView;
    private MyBookSpiritAdapter adapter;
    @BindView(R.id.tvFollow)
    TextView tvFollow;
    @BindView(R.id.imgFollow)
    ImageView imgFollow;
    @BindView(R.id.tvFans)
    TextView tvFans;
    @BindView(R.id.rlContent)
    View rlContent;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvLevel)
    TextView tvLevel;
    @BindView(R.id.imgGender)
    ImageView imgGender;
    @BindView(R.id.llAge)
    View llAge;
    @BindView(R.id.tvAge)
    TextView tvAge;
    @BindView(R.id.tvConstellation)
    TextView tvConstellation;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvWhoBookSpirit)
    TextView tvWhoBookSpirit;
    @BindView(R.id.mine_header_image)
    SimpleDraweeView mineHeaderImage;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.mine_header_image_layout)
    View mHeaderImageLayout;
    @BindView(R.id.imgHead)
    SaManUserAvatarView mSaManUserAvatarView;
    /**
     * Last header handed over by showHeadInfo; it is null before the first load, so the scroll
     * listener falls back to an empty title.
     */
    private OtherHeadInfoBean headInfo;
    @BindView(R.id.view_status_bar)
    View mStatusBar;

    @Override
    protected Class<MyBookSpiritPresenter> getPresenterClass() {
        return MyBookSpiritPresenter.class;
    }

    /**
     * 设置toolBar
     */
    private void initToolBar() {
        // Posted so the layout params exist when it runs; the top margin pushes the toolbar below
        // the status bar, and the cast assumes a FrameLayout parent.
        toolBar.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = getStatusBarHeight();// 状态栏高度
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
                layoutParams.setMargins(0, statusBarHeight, 0, 0);
                toolBar.setLayoutParams(layoutParams);
            }
        });
        toolBar.setNavigationIcon(R.mipmap.svg_back);
        toolBar.setTextRightColor(ContextCompat.getColor(toolBar.getContext(), R.color.colorWhite));
        toolBar.setBackgroundColor(ContextCompat.getColor(toolBar.getContext(), R.color.transparent));
        // 状态栏占位View的高度设为状态栏高度
        int statusBarHeight = getStatusBarHeight();
        mStatusBar.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mStatusBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mStatusBar.setLayoutParams(layoutParams);
        mStatusBar.setBackgroundColor(ContextCompat.getColor(mStatusBar.getContext(), R.color.colorTransparent));
    }

    /**
     * 取消关注弹框
     */
    private void showCancelFollowDialog() {
        // Unfollow is only sent after the user confirms; the result comes back through
        // onFollowChanged, which redraws the icon.
        new CustomDialog.Builder(this).setMessage(getString(R.string.cancel_follow)).setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
            @Override
            public void onClick(CanBaseDialog canBaseDialog, int i, CharSequence charSequence, boolean[] booleans) {
                presenter.toggleFollow("del");
            }
        }).setNegativeButton(R.string.opr_cancel, true, null).show();
    }


    private void initRecycler() {
        // initViews sets the click listener on this adapter, so this must run before initViews or
        // that call fails on a null adapter; the grid has 4 columns.
        adapter = new MyBookSpiritAdapter(this);
        adapter.setHasStableIds(true);
        recycler.setLayoutManager(new GridLayoutManagerFix(this, 4));
        recycler.setAdapter(adapter);
    }

    private void previewAvatar() {
        // The preview screen receives a list holding only this user's avatar URL.
        ArrayList arrayPath = new ArrayList();
        arrayPath.add(getAvatarUrl());
        Intent intent = new Intent(activity, PreViewImageActivity.class).putExtra("ARRAY_LIST", arrayPath).
                putExtra("HIDE_TOOLBAR", true);
        ComicUtils.startActivityWithUnzoom(mSaManUserAvatarView, activity, intent);
    }


    /**
     * A null or empty id starts nothing; the id travels as "intent_id", which bindListeners reads
     * back.
     */
    public static void startActivity(Context context, String userId) {
        if (!TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(context, MyBookSpiritActivity.class);
            intent.putExtra("intent_id", userId);
            ComicUtils.startActivity(null, context, intent);
        }
    }

    /**
     * A birthday of 0 means none is set, so the age row is hidden and its texts are left
     * untouched; otherwise age and zodiac sign are derived from the same value by DateHelper.
     */
    private void setAge(long ubirthday) {
        llAge.setVisibility(ubirthday != 0 ? View.VISIBLE : View.GONE);
        if (ubirthday != 0) {
            tvAge.setText(getString(R.string.msg_age, DateHelper.getInstance().getDaysAgo(ubirthday)));
            tvConstellation.setText(DateHelper.getInstance().getZodiacSign(ubirthday));
        }
    }

    /**
     * An empty signature keeps whatever text the view already shows.
     */
    private void setDesc(String usign) {
        if (!TextUtils.isEmpty(usign))
            tvDesc.setText(usign);
    }

    /**
     * viplevel 1 and 2 pick the gold and diamond backgrounds with the level number; any other
     * value shows a purchase prompt on the user's own page and hides the badge on another user's
     * page, which matches the tvLevel tap that only reacts on the own page.
     */
    private void setLevel(OtherHeadInfoBean otherHeadInfoBean) {
        if (otherHeadInfoBean.viplevel == 1) {
            tvLevel.setBackgroundResource(R.mipmap.mine_bg_gold_vip);
            tvLevel.setText(getString(R.string.user_level_value, otherHeadInfoBean.Ulevel));
            tvLevel.setVisibility(View.VISIBLE);
        } else if (otherHeadInfoBean.viplevel == 2) {
            tvLevel.setVisibility(View.VISIBLE);
            tvLevel.setBackgroundResource(R.mipmap.mine_bg_diamonds_vip);
            tvLevel.setText(getString(R.string.user_level_value, otherHeadInfoBean.Ulevel));
        } else {
            if (isSelf()) {
                tvLevel.setVisibility(View.VISIBLE);
                tvLevel.setBackgroundResource(R.mipmap.mine_bg_not_vip);
                tvLevel.setText(getString(R.string.purchase_vip));
            } else {
                tvLevel.setVisibility(View.GONE);
            }
        }
    }

    private void setName(String uname) {
        if (!TextUtils.isEmpty(uname)) {
            tvName.setText(uname);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Retry only reloads the spirit list, not the header, and first puts the progress view
        // back into its loading state.
        progressView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressView.showState(true, false, "");
                presenter.loadBookSpirits();
            }
        });
        adapter.setOnMySpiritClickListener(new MyBookSpiritAdapter.OnMySpiritClickListener() {
            @Override
            public void onMySpiritClicked(BookSpiritDetails elf, int position) {
                // The tap is reported before the details screen opens with the item and its
                // adapter position.
                presenter.reportButtonClick("我的书灵图片");
                BookSpiritDetailsActivity.startActivity(MyBookSpiritActivity.this, elf, position);
            }
        });

        // Pull-down only refreshes; load-more is turned off because the list is loaded in one
        // call.
        refreshLayout.setHeaderMaxDragRate(1.6f);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        //下拉头部view缩放显示
        refreshLayout.setOnMultiPurposeListener(new RefreshListenerAdapter() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Stretches the header image as the refresh header is pulled: width grows by the
                // drag offset and the left margin moves back by half the growth so it widens
                // evenly on both sides; with a base of 1920 from getScreenHeight and an offset of
                // 100, width is 2020 and the margin is -50.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mineHeaderImage.getLayoutParams();
                int addWidth = offset;
                int screenWith = ScreenNotchHelper.getInstance().getScreenHeight();
                lp.width = screenWith + addWidth;
                int diffWidth = (lp.width - screenWith) / 2;
                lp.setMargins(-diffWidth, 0, 0, 0);
                mineHeaderImage.requestLayout();
            }
        });
        nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Moves the background up by the scroll distance so it scrolls with the content.
                mineHeaderImage.setTranslationY(-scrollY);
                // Within 30dp of the top the toolbar and status bar stay transparent, with white
                // text, the light back icon and no centre title.
                if (Math.abs(scrollY) < DensityUtils.dp2px(30)) {
                    toolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                    toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
                    toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.colorWhite));
                    toolBar.setTextCenter("");
                    toolBar.setNavigationIcon(R.mipmap.svg_back);
                    mStatusBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                    StatusBarUtils.setStatusBarFlags(activity, true, false);
                } else {
                    // Opacity rises over 150dp of scroll; at 75dp percent is 0.5 and alpha is
                    // (int)(127.5 + 0.5) = 128, and the 0.5 rounds to the nearest value; from
                    // 150dp on, percent is held at 1 and the user's name appears as the title.
                    float percent = Math.abs(scrollY) * 1.0f / DensityUtils.dp2px(150);
                    if (percent >= 1) {
                        // 透明度最大为不透明
                        percent = 1;
                        toolBar.setTextCenter(headInfo != null ? headInfo.Uname : "");
                    } else {
                        toolBar.setTextCenter("");
                    }
                    // The second style fades in a pink bar and keeps white icons; the default
                    // style fades in a white bar with dark text, the dark back icon and different
                    // status bar flags.
                    if (DataSourceManager.getInstance().isStyleSecond()) {
                        toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
                        toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.colorWhite));
                        toolBar.setNavigationIcon(R.mipmap.svg_back);
                        StatusBarUtils.setStatusBarFlags(activity, true, false);
                        toolBar.setBackgroundColor(Color.argb((int) (255 * percent + 0.5f), 250, 145, 170));
                        mStatusBar.setBackgroundColor(Color.argb((int) (255 * percent + 0.5f), 250, 145, 170));
                    } else {
                        toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.themeBlack3));
                        toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.themeBlack3));
                        toolBar.setNavigationIcon(R.mipmap.svg_back2);
                        toolBar.setBackgroundColor(Color.argb((int) (255 * percent + 0.5f), 255, 255, 255));
                        mStatusBar.setBackgroundColor(Color.argb((int) (255 * percent + 0.5f), 255, 255, 255));
                        StatusBarUtils.setStatusBarFlags(activity, true, true);
                    }
                }
            }
        });
    }

    @Override
    public void initParams(Bundle extras) {
        super.initParams(extras);
        // All view access in this class depends on this layout being set and bound here, before
        // the init helpers below run.
        setContentView(R.layout.activity_my_book_spirit);
        ButterKnife.bind(this);
        initToolBar();
        initRecycler();
        initContentMargin();
    }

    private void setGender(int usex) {
        // Only 1 selects the male icon; every other value, including unset, shows the other one.
        imgGender.setImageResource(usex == 1 ? R.mipmap.personal_sex_man : R.mipmap.personal_sex_feman);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Status bar colour and flags are applied again each time the window is attached.
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    private String getAvatarUrl() {
        // Built from userId, so it points at the viewed user, not always the logged-in one; a
        // fallback image resource is passed along.
        return UserManager.getInstance().getHeadPicUrl(userId, R.mipmap.new_login_no, true);
    }

    @OnClick({R.id.tvCall, R.id.tvCompose, R.id.llFans, R.id.llFollow, R.id.tvLevel, R.id.imgFollow, R.id.imgHead})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCall://召唤书灵
                presenter.reportButtonClick("召唤书灵");
                // Calling needs fewer than 20 spirits and composing needs between 1 and 19; the
                // count is whatever the presenter holds from its last load.
                if (presenter.getElfCount() < 20) {
                    CallBookSpiritActivity.startActivity(this);
                } else {
                    ToastHelper.getInstance().showToast(R.string.book_spirit_count_limit);
                }
                break;
            case R.id.tvCompose://合成书灵
                presenter.reportButtonClick("合成书灵");
                if (presenter.getElfCount() == 0) {
                    ToastHelper.getInstance().showToast(R.string.book_spirit_count_limit_one);
                } else if (presenter.getElfCount() < 20) {
                    BookSpiritComposeActivity.startActivity(this);
                } else {
                    ToastHelper.getInstance().showToast(R.string.book_spirit_count_limit);
                }
                break;
            case R.id.llFans:
                if (!TextUtils.isEmpty(userId)) {
                    OtherFansActivity.startActivity(this, userId);
                }
                break;
            case R.id.llFollow:
                if (!TextUtils.isEmpty(userId)) {
                    OtherFollowActivity.startActivity(this, userId);
                }
                break;
            case R.id.imgFollow:
                // Logged-out users get the login dialog; a followed user asks for confirmation
                // before unfollowing, while following is sent straight away.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(activity);
                } else {
                    if (presenter.isFollowed()) {
                        showCancelFollowDialog();
                    } else {
                        presenter.toggleFollow("add");
                    }
                }
                break;
            case R.id.tvLevel:
                // Only the user's own page opens VIP recharge; on other pages the badge tap does
                // nothing.
                if (isSelf()){
                    RechargeVIPActivity.startActivity(this);
                }
                break;
            case R.id.imgHead:
                previewAvatar();
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Both header and list are requested again, and the refresh indicator is closed right away
        // instead of waiting for the results.
        presenter.refreshData();
        presenter.loadBookSpirits();
        endRefresh();
    }

    @Override
    public void bindListeners(Bundle saveInstanceState) {
        super.bindListeners(saveInstanceState);
        // The id must be set before setUserId, the load calls and the isSelf checks below, because
        // all of them read it.
        if (getIntent().hasExtra("intent_id")) {
            userId = getIntent().getStringExtra("intent_id");
        }
        refreshAvatar();
        presenter.setUserId(userId);
        progressView.showState(true, false, "");
        presenter.refreshData();
        presenter.loadBookSpirits();
        // The own page shows the toolbar's right text; another user's page shows the follow button
        // and a different caption above the list.
        if (isSelf()) {
            toolBar.setTextRightVisibility(View.VISIBLE);
        } else {
            imgFollow.setVisibility(View.VISIBLE);
            tvWhoBookSpirit.setText(R.string.book_spirit_other);
        }
        onBackgroundChanged();
        // Records in BookSpiritManager that this page has been opened.
        BookSpiritManager.getInstance().setMyBookSpiritPageEntered(true);
    }



    @Override
    public void onFollowChanged(String msg, String action, UserBean userBean) {
        refreshFollowIcon();
        // Only a successful follow reports task 21 and shows a toast; an unfollow just redraws the
        // icon above.
        if ("add".equals(action)) {
            //关注之后进行任务上报
            TaskUpManager.getInstance().fetchTaskOfOpreate(21);
            //操作提示
            ToastHelper.getInstance().showTextToast(getString(R.string.has_followed));
        }
    }

    private void initContentMargin() {
        // Posted for the same reason as the toolbar margin; content starts at status bar height
        // plus 63dp, and the cast assumes a LinearLayout parent.
        rlContent.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = getStatusBarHeight();// 状态栏高度
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlContent.getLayoutParams();
                layoutParams.setMargins(0, statusBarHeight + DensityUtils.dp2px(63), 0, 0);
                rlContent.setLayoutParams(layoutParams);
            }
        });
    }

    private boolean isSelf() {
        // True only when an id is present and equals the logged-in uid; an empty id is always
        // treated as another user.
        return !TextUtils.isEmpty(userId) && userId.equals(UserManager.getInstance().getUid());
    }

    @Override
    public void onBackgroundChanged() {
        if (isSelf()) {
            // The cached copy is cleared before loading, so a new background saved under the same
            // address is fetched again; the load uses the view's current width and height.
            String userBg = UserManager.getInstance().getNativeBgPic();
            ComicUtils.evictMemoryCache(Uri.parse(userBg));
            if (!TextUtils.isEmpty(userBg)) {
                ComicUtils.loadImageWithFlag(mineHeaderImage, userBg, mineHeaderImage.getWidth(), mineHeaderImage.getHeight(), true);
            }
        }
    }

    private void refreshAvatar() {
        mSaManUserAvatarView.loadAvatar(getAvatarUrl(), "");
    }

    private void setFansCount(String cfans) {
        tvFans.setText(cfans + "");
    }

    private void setFollowCount(String cfocus) {
        tvFollow.setText(cfocus + "");
    }

    private void refreshFollowIcon() {
        // The icon always mirrors the presenter's follow state, so it is refreshed after each
        // follow change.
        imgFollow.setImageResource(presenter.isFollowed() ? R.mipmap.personal_followed : R.mipmap.personal_follow);
    }

    @Override
    public void onElfUpdated(int position, String name) {
        // Renames the item at the given adapter position.
        adapter.updateName(position, name);
    }

    @Override
    public void showLoading(boolean load) {
        if (load) {
            showWaitingDialog(true, "");
        } else {
            dismissWaitingDialog();
        }
    }

    @Override
    public void showError(String error) {
        // On error the empty view is hidden, and the list and bottom bar are hidden only when the
        // adapter holds no items, so spirits already shown stay visible after a failed refresh.
        llEmpty.setVisibility(View.GONE);
        progressView.showState(false, true, error);
        if (adapter.getItems().isEmpty()) {
            recycler.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showHeadInfo(OtherHeadInfoBean headInfo) {
        this.headInfo = headInfo;
        refreshAvatar();
        setName(headInfo.Uname);
        setLevel(headInfo);
        setGender(headInfo.Usex);
        setDesc(headInfo.Usign);
        setAge(headInfo.Ubirthday);
        setFansCount(String.valueOf(headInfo.Cfans));
        setFollowCount(String.valueOf(headInfo.Cfocus));
    }

    @Override
    public void showElfs(int page, List<BookSpiritDetails> elfList) {
        // The adapter gets the page number with the list; an empty result shows the empty view and
        // resets the progress state, while the bottom bar is shown in both cases.
        adapter.setSpirits(page, elfList);
        if (elfList.isEmpty()) {
            recycler.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            progressView.showState(false, false, "");
        } else {
            llEmpty.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
        }
        progressView.setVisibility(View.GONE);
        llBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void endRefresh() {
        // Closes the pull-to-refresh animation.
        refreshLayout.finishRefresh();
    }
}
