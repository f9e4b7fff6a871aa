/*
 * Screen with three tabbed pages and a line showing the user's fan rank for one comic. initParams
 * sets the layout and binds the views, which initViews and bindListeners then use. bindListeners
 * reads the arguments, builds the tabs and pager, and asks GiftPresenter for fan data. The
 * presenter answers through showFansRank, which fills the rank line. Opening the screen goes
 * through startActivity, which shows the login dialog instead when no user is logged in.
 */
package com.welbeno.welsara.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpActivity;
import com.welbeno.welsara.common.PagerSlidingTabStrip;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.fansrank.FansRankActivity;
import com.welbeno.welsara.fansrank.model.bean.FansRankBean;
import com.welbeno.welsara.gift.component.CardPagerAdapter;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.listener.OnPageChangeListenerImp;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.TextHelper;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import level.UserLevelUtils;

/**
 * @Description: 礼物打赏等列表页
 */
public class GiftActivity extends BaseMvpActivity<GiftPresenter.GiftView, GiftPresenter> implements GiftPresenter.GiftView {

    /**
     * Keys for the intent extras. readIntentArgs reads them from whichever bundle it picks.
     */
    public static final String EXTRA_GIFT_EXTRA_BUNDLE = "gift_extra_bundle";
    public static final String EXTRA_GIFT_TYPE = "gift_type";
    public static final String EXTRA_GIFT_DIAMONDS_NUM = "gift_diamonds_num";
    public static final String EXTRA_COMIC_ID = "comic_id";
    public static final String EXTRA_COMIC_NAME = "comic_name";
    public static final String EXTRA_GIFT_FROM_SOURCE_RANK = "gift_from_source_rank";
    @BindView(R.id.root_layout)
    NestedScrollView mScrollView;
    @BindView(R.id.iv_user_image)
    SimpleDraweeView mUserImageView;
    @BindView(R.id.tab_pager)
    PagerSlidingTabStrip mTabPager;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.rank_info)
    TextView rankInfo;
    /**
     * Index of the page shown first; 0 when the extra is absent.
     */
    private int giftType;
    private Bundle extraBundle;
    private List<String> tabTitles;
    private String comicId;
    private String comicName;
    /**
     * When true, tapping the rank line closes this screen instead of opening the rank page.
     */
    private boolean fromSourceRank;

    private void setupViewPager() {
        // The pager adapter gets the same argument bundle, so each page sees the caller's extras.
        CardPagerAdapter adapter = new CardPagerAdapter(tabTitles, extraBundle);
        mViewPager.setAdapter(adapter);
        mTabPager.setViewPager(mViewPager);
        // This runs after the strip is attached, so the strip follows the chosen page. ViewPager
        // clamps an index outside the three pages.
        mViewPager.setCurrentItem(giftType);
        mViewPager.addOnPageChangeListener(new OnPageChangeListenerImp() {
            @Override
            public void onPageSelected(int position) {
                // Each page change is reported to the Gift screen events with the title at that
                // position.
                ReportHelper.getInstance().report(ReportParams.create().setScreenName("Gift")
                        .setContent(CollectionUtils.safeGet(tabTitles, position))
                        .setTname(Tname.gift_tab_click).build());
            }
        });
    }

    private void readIntentArgs() {
        Intent intent = getIntent();
        // A nested bundle wins. Without one, the intent's own extras are read, so the keys work
        // either way. startActivity always nests them.
        extraBundle = intent.getBundleExtra(EXTRA_GIFT_EXTRA_BUNDLE);
        if (extraBundle == null) {
            extraBundle = intent.getExtras();
        }
        // With no extras at all, the fields keep their defaults: first page, null comic id and
        // name, and not from the rank page.
        if (extraBundle != null) {
            giftType = extraBundle.getInt(EXTRA_GIFT_TYPE, 0);
            comicId = extraBundle.getString(EXTRA_COMIC_ID);
            comicName = extraBundle.getString(EXTRA_COMIC_NAME);
            fromSourceRank = extraBundle.getBoolean(EXTRA_GIFT_FROM_SOURCE_RANK, false);
        }
    }

    private void initTabTitles() {
        // List order is the page order. giftType indexes into it, and onPageSelected reports
        // titles by the same position.
        tabTitles = new ArrayList<>(3);
        tabTitles.add(getString(R.string.fans_call_enter_award));
        tabTitles.add(getString(R.string.fans_call_enter_gift));
        tabTitles.add(getString(R.string.fans_call_enter_month));


    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(Bundle savedInstanceState) {
        // A touch that reaches the root scroll view closes the screen when the activity is still
        // valid. It is always consumed, so nothing else handles it.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ActivityUtils.isActivityValid(GiftActivity.this)) {
                    finish();
                }
                return true;
            }
        });
        rankInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromSourceRank) {
                    finish();
                } else {
                    FansRankActivity.startActivity(mContext, comicId, comicName);
                }

            }
        });

    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_gift);
        ButterKnife.bind(this);
    }


    @Override
    public void showFansRank(FansRankBean data) {
        // There are three cases. The highest level gets a fixed text. Other data gets the next
        // level plus the points needed, with the needed part passed as the keyword to colour in
        // the primary colour. Null data gets a prompt to open the rank page.
        if (data != null && UserLevelUtils.isHighestLevel(data.level)) {
            // At the highest level there is no next level to reach, as on the rank page.
            rankInfo.setText(R.string.fans_rank_highest_level_str);
        } else if (data != null) {
            String nextText = getString(R.string.fans_rank_next_upgrade, UserLevelUtils.getLevelText(data.nextLevel));
            String needText = getString(R.string.fans_rank_next_upgrade_need, ComicUtils.formatLargeLong(data.needPoints));
            SpannableStringBuilder builder = TextHelper.colorKeywords(ContextCompat.getColor(mContext, R.color.colorPrimary),
                    String.format("%s%s", nextText, needText),
                    needText
            );
            rankInfo.setText(builder);
        } else {
            rankInfo.setText(R.string.go_to_fans_rank);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The status bar is given the transparent and the 85% black colours from resources.
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        // The last flag is turned off when the data source uses its second style.
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        // 39 dp converted to pixels is used for both the width and the height of the avatar
        // request.
        int imageSize = DensityUtils.dpToPx(39f);
        ImageLoader.getInstance().setImage(mUserImageView, ComicUtils.buildHeadUrlDefault(UserManager.getInstance().getUid()), imageSize, imageSize);
        // The arguments must be read first, because the tabs, the pager and the request use
        // giftType, extraBundle and comicId.
        readIntentArgs();
        initTabTitles();
        setupViewPager();
        presenter.requestFansData(comicId);
    }

    @Override
    protected Class<GiftPresenter> getPresenterClass() {
        return GiftPresenter.class;
    }

    public static void startActivity(Context context, Bundle extraBundle) {
        // Without a login, the screen is not opened and the login dialog is shown instead.
        if (UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, GiftActivity.class);
            intent.putExtra(EXTRA_GIFT_EXTRA_BUNDLE, extraBundle);
            ComicUtils.startActivity(context, intent);
        } else {
            LoginDialogFragment.start(context, 7);
        }
    }

}
