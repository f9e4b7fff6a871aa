/*
 * Hosts the ranking screen. It reads an optional rank-type key from the launching intent, sets up
 * the toolbar with a search button, and fills the content container with one of two fragment
 * variants chosen by an A/B flag. resolveRankName reads tabName, so readTabFromIntent has to run
 * before it. It matches that key against the rank-type list to get the tracking name and to fill
 * in a missing key before the fragment is built. getTrackProperties prefers the hosted fragment's
 * screen name and falls back to the resolved rank name.
 */
package com.welbeno.welsara.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.common.RankTypes;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.model.RankTypeBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.rank.helper.RankDataHelper;
import com.welbeno.welsara.search.SearchActivity;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RankActivity extends SwipeBackActivity implements ScreenAutoTracker {
    /**
     * Display name of the resolved rank type, used only as the fallback tracking screen name.
     */
    private String rankName;

    public static final String EXTRA_TAB_NAME = "tab_name";

    /**
     * rank_type key of the tab to open; null when the intent has no extra, until resolveRankName
     * fills it.
     */
    private String tabName;
    @BindView(R.id.my_tool_bar)
    MyToolBar myToolBar;
    @BindView(R.id.header_line)
    View headerLine;
    @BindView(R.id.view_status_bar)
    View mStatusBar;

    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.ism_activity_fragment);
        ButterKnife.bind(this);
        readTabFromIntent();
        myToolBar.setVisibility(View.VISIBLE);
        myToolBar.setTitle(R.string.txt_rank);
        myToolBar.setImageRight(DataSourceManager.getInstance().isStyleSecond() ? R.mipmap.icon_main_search : R.mipmap.icon_main_search_black);
        // The B variant hides the header line; the same flag later picks the fragment class and
        // the source of rank types.
        if (ABTestManager.getInstance().getBean().ab_map.isRankPageB()) {
            headerLine.setVisibility(View.GONE);
        } else {
            headerLine.setVisibility(View.VISIBLE);
        }
        setStatusBarStyle(mStatusBar);
        setMyToolBar(myToolBar);
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        try {
            // bindListeners adds the fragment under the canonical class name as its tag, so the
            // same tag finds it here; null before that transaction has run.
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getClass().getCanonicalName());

            String currentScreen = "";
            if (fragment != null && !TextUtils.isEmpty(fragment.getScreenName())) {
                currentScreen = fragment.getScreenName();
            }
            // With an empty fragment screen name and rankName "Daily" this puts
            // "RankingList-Daily", the same format the fragment uses.
            properties.put("screen_name", TextUtils.isEmpty(currentScreen) ? String.format("RankingList-%s", rankName) : currentScreen);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        // Resolved before the fragment is created so that a missing tabName is replaced by the
        // chosen type's key and passed on to newInstance.
        rankName = resolveRankName();
        if (ABTestManager.getInstance().getBean().ab_map.isRankPageB()) {
            // replace rather than add, so a repeated call swaps the fragment in the container
            // instead of stacking a second one under the same tag.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, RankFragmentB.newInstance(tabName), getClass().getCanonicalName()).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, RankFragment.newInstance(tabName), getClass().getCanonicalName()).commit();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        myToolBar.imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.startActivity(v.getContext());
            }
        });
    }

    private String resolveRankName() {
        List<RankTypeBean> rankTypes = null;
        // Only the B variant uses the helper's cached types; an empty or null result, or the A
        // variant, falls back to the static list.
        if (ABTestManager.getInstance().getBean().ab_map.isRankPageB()) {
            rankTypes = SingletonCache.get(RankDataHelper.class).getRankTypes();
        }
        if (CollectionUtils.isListEmpty(rankTypes)) {
            rankTypes = RankTypes.getRankTypes();
        }
        // A null or unmatched tabName yields index 0, so the first type is used.
        int index = findTabIndex(rankTypes);
        RankTypeBean sortTypeC = CollectionUtils.safeGet(rankTypes, index);
        String name = sortTypeC != null ? sortTypeC.getName() : "";
        // Only an empty tabName is overwritten; an explicit key that matched nothing is kept. For
        // example, "unknown" gives index 0 and the first entry's name, and tabName stays
        // "unknown".
        tabName = TextUtils.isEmpty(tabName) && sortTypeC != null ? sortTypeC.getRank_type() : tabName;
        return name;
    }

    private void readTabFromIntent() {
        Intent intent = getIntent();
        // Without the extra, tabName keeps its previous value (null on first creation).
        if (intent.hasExtra(EXTRA_TAB_NAME)) {
            tabName = intent.getStringExtra(EXTRA_TAB_NAME);
        }
    }

    /**
     * Launch helper; the key it stores is what readTabFromIntent reads back.
     */
    public static void start(Context context, String tabName) {
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra(EXTRA_TAB_NAME, tabName);
        ComicUtils.startActivity(null, context, intent);
    }

    /**
     * Linear scan: the first entry whose rank_type equals tabName wins, null entries are skipped,
     * and 0 is returned when nothing matches.
     */
    private int findTabIndex(List<RankTypeBean> rankTypes) {
        int tabIndex = 0;
        if (rankTypes == null || rankTypes.isEmpty()) {
            return tabIndex;
        }

        int len = rankTypes.size();
        for (int i = 0; i < len; i++) {
            RankTypeBean rankTypeBean = rankTypes.get(i);
            if (rankTypeBean != null && TextUtils.equals(rankTypeBean.getRank_type(), tabName)) {
                tabIndex = i;
                break;
            }
        }
        return tabIndex;
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }
}
