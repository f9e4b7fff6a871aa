/*
 * Shows the comment screen for one comic: a collapsing header with cover, title and participant
 * count above a ViewPager holding a "hot" and a "new" CommentFragment. initParams binds views,
 * reads intent extras, then builds the toolbar, header and pager. bindListeners asks the presenter
 * for the collected state, and the fragments push header data in through showTitle. Scrolling the
 * app bar fades in a white scrim and switches the toolbar between translucent and solid styles.
 * Page switches update which fragment is marked resumed, page tracking and CommentAuthCenter's
 * remembered tab, and the time from onResume to onStop is reported as viewing duration.
 */
package com.welbeno.welsara.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.comment.bean.CommentTitle;
import com.welbeno.welsara.comment.presenter.CommentPresenter;
import com.welbeno.welsara.comment.widget.CommentPublishBottomSheet;
import com.welbeno.welsara.common.PagerSlidingTabStrip;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.comment.CommentAuthCenter;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountEdtActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.newdetail.component.ComicDetailToolbar;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welsara.business.PageInfoManager;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.base.BaseStatePagerAdapter;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论详情
 */
public class CommentActivity extends BaseMvpSwipeBackActivity<CommentActivity, CommentPresenter> implements CommentTitleCallback, ScreenAutoTracker {

    /**
     * Read from the "intent_id" extra. It is also passed as the comic id for the cover request,
     * the collection calls and the publish screen.
     */
    public String commentId;
    /**
     * Passed through to the publish screen unchanged.
     */
    public String commentSource;

    /**
     * AB测试 漫画封面Bean
     */
    public ComicCoverABInfoBean coverInfo;

    @BindView(R.id.toolbar)
    ComicDetailToolbar mToolbar;
    @BindView(R.id.toolbarlayout)
    CollapsingToolbarLayout mToolbarlayout;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.header_image)
    SimpleDraweeView mHeaderImageView;

    @BindView(R.id.tvCollectStatus)
    TextView tvCollectStatus;
    @BindView(R.id.tvComicName)
    TextView tvComicName;
    @BindView(R.id.tvFollowNum)
    TextView tvFollowNum;
    @BindView(R.id.header_line)
    View mHeaderLine;
    @BindView(R.id.tab_pager)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindArray(R.array.comment_type)
    String[] commentTypes;
    private String commentTitle;
    private boolean isCollected;
    private CommentPublishBottomSheet publishSheet;
    /**
     * Set in every onResume and read in trackDuration from onStop, so each reported duration
     * covers one resumed period.
     */
    private long startTime;
    /**
     * True opens the screen on the second ("new") tab instead of the first.
     */
    private boolean isOtherEntry;

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Index of the visible tab. It drives getScreenName and is the "from" page in onPageChanged,
     * so it must be updated only after that call uses it.
     */
    private int currentPage = 0;

    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            // Alpha is the collapsed fraction of the app bar, snapped to 1 from 0.8 on. With a
            // scroll range of 400, an offset of -200 gives 0.5, a scrim alpha of 128 and the
            // translucent style; -320 gives 0.8, which becomes 1, alpha 255 and the solid style.
            float factor = 0.8f;
            float alpha = (float) Math.abs(i) * 1.0f / (float) appBarLayout.getTotalScrollRange();
            alpha = alpha >= factor ? 1 : alpha;

            final int changeColor = Color.argb((int) (alpha * 255 + 0.5f), 255, 255, 255);
            mToolbarlayout.setContentScrimColor(changeColor);
            updateToolbarStyle(alpha < factor);
        }
    };

    /**
     * Returns false and opens the account-binding screen when a user exists whose ismkxq is not 1.
     * It returns true when there is no user or ismkxq is 1.
     */
    private boolean checkLoginAndBind() {
        if (UserManager.getInstance().getUser() != null
                && UserManager.getInstance().getUser().ismkxq != 1) {
            Intent intent = new Intent(this, BindUserAccountEdtActivity.class);
            intent.putExtra("intent_goto", 0);
            ComicUtils.startActivity(null, activity, intent);
            return false;
        }
        return true;
    }

    /**
     * Each field is overwritten only when its extra is present, so missing extras keep the field
     * defaults.
     */
    private void initIntentData() {
        if (getIntent() == null) {
            return;
        }
        if (getIntent().hasExtra("intent_id")) {
            commentId = getIntent().getStringExtra("intent_id");
        }
        if (getIntent().hasExtra("intent_title")) {
            commentTitle = getIntent().getStringExtra("intent_title");
        }
        if (getIntent().hasExtra("intent_other")) {
            isOtherEntry = getIntent().getBooleanExtra("intent_other", false);
        }
        if (getIntent().hasExtra("intent_ab_test_cover_id")) {
            coverInfo = (ComicCoverABInfoBean) getIntent().getSerializableExtra("intent_ab_test_cover_id");
        }
    }

    private void initToolbar() {
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        FrameLayout.LayoutParams lAppBarLayoutParams = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
        // Moves the toolbar down by the status bar height.
        lAppBarLayoutParams.topMargin = getStatusBarHeight();
        mToolbar.setLayoutParams(lAppBarLayoutParams);
        if (!TextUtils.isEmpty(commentTitle)) {
            mToolbarlayout.setTitle(commentTitle);
        }
    }

    /**
     * Fragment order must match the comment_type array, because the adapter pairs fragments with
     * titles by index and index 1 is treated as the "new" tab elsewhere.
     */
    private void initViewPager() {
        CommentFragment hot = CommentFragment.getInstance("hot", commentId, commentTitle);
        hot.setCommentCallBack(this);
        fragments.add(hot);

        //最新
        CommentFragment newest = CommentFragment.getInstance("new", commentId, commentTitle);
        newest.setCommentCallBack(this);
        fragments.add(newest);

        viewPager.setAdapter(new BaseStatePagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList(commentTypes)));
        tabLayout.setViewPager(viewPager);
        tabLayout.setTypeface(ComicUtils.getDefaultTypeface(activity), 0);

        //判断是否有其他跳转进来
        if (isOtherEntry) {
            // currentPage is set before setFragmentsResume so the first visible fragment is marked
            // resumed. setCurrentItem runs before the page listener is added, so this first
            // selection triggers no page-change report.
            currentPage = 1;
            viewPager.setCurrentItem(1);
        } else {
            currentPage = 0;
        }

        setFragmentsResume(currentPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                onPageChanged(position);
                setFragmentsResume(position);
                // Records whether the "new" tab was chosen. The four-argument startActivity reads
                // it back, so the next launch opens on the same tab.
                CommentAuthCenter.setSelectedNew(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onPageChanged(int toPage) {
        // Passes the old and new fragments before currentPage is overwritten; swapping these lines
        // would pass the same fragment twice.
        PageInfoManager.get().onPageChanged(CollectionUtils.safeGet(fragments, currentPage), CollectionUtils.safeGet(fragments, toPage));
        currentPage = toPage;
        ReportHelper.getInstance().reportPageView(ReportParams.obtainBuilder()
                .RESULT_TYPE(getScreenName()).NUM(true)
                .build());
    }

    /**
     * Reports whole seconds since the last onResume using integer division, so 75400 ms becomes
     * 75. The start time goes in WIDS_IN_SECTION_JSON, the seconds in SHARE_TYPE and the id in
     * PLAY_DURATION.
     */
    private void trackDuration() {
        ReportHelper.getInstance()
                .trackCommentDuration(ReportParams.obtainBuilder()
                        .RESULT_TYPE(getScreenName())
                        .SECTION_POSITION_NUMBER(Tname.comment_duration)
                        .WIDS_IN_SECTION_JSON(startTime)
                        .SHARE_TYPE((System.currentTimeMillis() - startTime) / 1000)
                        .PLAY_DURATION(commentId)
                        .build());
    }

    /**
     * Flags only the fragment at the given index as resumed and all others as not. The cast holds
     * because initViewPager adds only CommentFragments.
     */
    private void setFragmentsResume(int currentPage) {
        if (currentPage >= 0 && !fragments.isEmpty()) {
            for (int i = 0; i < fragments.size(); i++) {
                CommentFragment fragment = (CommentFragment) fragments.get(i);
                fragment.setOnResume(i == currentPage);
            }
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Added after the views exist and removed again in onDestroy.
        mAppbar.addOnOffsetChangedListener(offsetListener);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_comment_new);
        ButterKnife.bind(this);

        initIntentData();
        initToolbar();
        updateToolbarStyle(true);
        setToolbar(mToolbar);

        if (!TextUtils.isEmpty(commentTitle)) {
            tvComicName.setText(commentTitle);
        }

        loadHeaderImage();
        initViewPager();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        // Errors from put are caught and printed, so the returned object may be empty.
        try {
            properties.put("screen_name", getScreenName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    private void loadHeaderImage() {
        ComicCoverHelper.createRequestForViewWithInfo(mHeaderImageView, commentId, coverInfo).withHeaderStyle().withHeaderSize().load();
    }

    private String getScreenName() {
        // For example, currentPage 0 gives "Comment-" followed by the first comment_type title.
        return String.format("Comment-%s", CollectionUtils.safeArrayGet(commentTypes, currentPage));
    }

    @Override
    public void showTitle(CommentTitle commentTitle) {
        if (commentTitle == null) {
            return;
        }
        if (tvFollowNum != null) {
            // The follow count is formatted for large numbers and put into the comment_join_num
            // string. The comic name replaces the intent title only when it is non-empty.
            tvFollowNum.setText(getString(R.string.comment_join_num, ComicUtils.formatLargeLong(commentTitle.follow_num)));
        }
        if (tvComicName != null && !TextUtils.isEmpty(commentTitle.comic_name)) {
            tvComicName.setText(commentTitle.comic_name);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, 0, -1);
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    @OnClick({R.id.imgPublish, R.id.tvCollectStatus})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgPublish://发布
                // Publishing needs a logged-in user, then the binding check from
                // checkLoginAndBind. Either failure stops here.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(this, 8);
                    return;
                }

                if (!checkLoginAndBind()) {
                    return;
                }
                goPublish();
                break;
            case R.id.tvCollectStatus://收藏
                // This button only ever collects. setCollectStatus disables it once the comic is
                // collected.
                if (!isCollected) {
                    presenter.updateCollection(commentId, true);
                }
                break;
        }
    }

    @Override
    protected Class<CommentPresenter> getPresenterClass() {
        return CommentPresenter.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAppbar != null) {
            mAppbar.removeOnOffsetChangedListener(offsetListener);
        }
        if (publishSheet != null) {
            publishSheet.onSwipeReset();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts duration timing on every resume, paired with the report in onStop.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        trackDuration();
    }

    // ------------------------------------ 更新导航栏状态 ------------------------------

    private void updateToolbarStyle(boolean isTranslucent) {
        // The translucent style uses svg_back and hides the header line. The solid style uses
        // svg_back2, shows the line and flips the last status bar flag.
        mToolbar.setNavigationIcon(isTranslucent ? R.mipmap.svg_back : R.mipmap.svg_back2);
        mHeaderLine.setVisibility(isTranslucent ? View.GONE : View.VISIBLE);
        StatusBarUtils.setStatusBarFlags(this, true, !isTranslucent);
    }

    public void setCollectStatus(Boolean isCollect) {
        this.isCollected = isCollect;
        if (tvCollectStatus != null) {
            // Disabling the button when collected leaves no way to uncollect from this screen.
            tvCollectStatus.setText(isCollect ? R.string.msg_collected : R.string.msg_collection);
            tvCollectStatus.setEnabled(!isCollect);
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // Asks the presenter for the collected state of commentId once listeners are bound.
        presenter.checkCollection(commentId);
    }

    public static void startActivity(Context context, String commentId, ComicCoverABInfoBean coverInfo, String title) {
        // Defaults the start tab to whichever tab CommentAuthCenter last recorded.
        startActivity(context, commentId, coverInfo, title, CommentAuthCenter.hasSelectedNew());
    }

    /**
     * 跳转评论详情
     *
     * @param context
     * @param commentId
     */
    public static void startActivity(Context context, String commentId, ComicCoverABInfoBean coverInfo, String title, boolean isOther) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("intent_id", commentId);
        intent.putExtra("intent_ab_test_cover_id", coverInfo);
        intent.putExtra("intent_title", title);
        intent.putExtra("intent_other", isOther);
        ComicUtils.startActivity(null, context, intent);
    }

    /**
     * 去发布页面
     */
    private void goPublish() {
        CommentPublishActivity.startActivity(this, commentId, commentSource, commentTitle, 0, "", "", "", true);
    }

}
