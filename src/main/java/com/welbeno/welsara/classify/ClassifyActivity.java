/*
 * Hosts `ClassifyFragment` inside a toolbar screen. The screen is opened through the static
 * `startActivity` helpers, which pass the tab type and two flags as intent extras. `bindListeners`
 * reads those extras and adds the fragment, tagged with this class's canonical name.
 * `getTrackProperties` looks the fragment up by that same tag to report a screen name. It falls
 * back to a "<tab name>-推荐" title built from the category tabs, which are chosen by the A/B
 * variant and the data-source style.
 */
package com.welbeno.welsara.classify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.classify.bean.CategoryTabBean;
import com.welbeno.welsara.classify.helper.ClassifyRepository;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.FragmentTransactionUtils;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.search.SearchActivity;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.statusbar.StatusBarUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyActivity extends SwipeBackActivity implements ScreenAutoTracker {

    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.header_line)
    View headerLine;
    @BindView(R.id.my_tool_bar)
    MyToolBar myToolBar;
    private String tabType;

    /**
     * Variant B picks the tab from the repository's cached tabs and skips the work when that list
     * is empty. The other variant uses the locally chosen tab list without an emptiness check. If
     * the type-matched tab has the name "Action", the result is "Action-推荐"; otherwise the result
     * is an empty string.
     */
    private String getRecommendTitle() {
        String recommendTitle = "";
        if (ABTestManager.getInstance().getBean().ab_map.isCategoryPageB()) {
            List<CategoryTabBean> categoryTabs = SingletonCache.get(ClassifyRepository.class).getCategoryTabs();
            if (CollectionUtils.isListNotEmpty(categoryTabs)) {
                CategoryTabBean categoryTabBean = categoryTabs.get(ClassifyTabs.selectTabByType(tabType, categoryTabs));
                if (categoryTabBean != null) {
                    recommendTitle = String.format("%s-%s", categoryTabBean.getName(), "推荐");
                }
            }
        } else {
            List<CategoryTabBean> categoryTabs = getCategoryTabs();
            CategoryTabBean categoryTabBean = categoryTabs.get(ClassifyTabs.selectTabByType(tabType, categoryTabs));
            if (categoryTabBean != null) {
                recommendTitle = String.format("%s-%s", categoryTabBean.getName(), "推荐");
            }
        }
        return recommendTitle;
    }

    /**
     * Chooses among three tab sources: sorted tabs for the second style, all tabs for the first
     * style, and a copy of the tabs for any other style.
     */
    private List<CategoryTabBean> getCategoryTabs() {
        List<CategoryTabBean> categoryTabs;
        if (DataSourceManager.getInstance().isStyleSecond()) {
            categoryTabs = ClassifyTabs.getSortedTabs();
        } else {
            if (DataSourceManager.getInstance().isStyleFirst()) {
                categoryTabs = ClassifyTabs.getAllTabs();
            } else {
                categoryTabs = ClassifyTabs.getTabsCopy();
            }
        }
        return categoryTabs;
    }

    /**
     * @param context     上下文
     * @param isMainTab   是不是一级分类
     * @param isNeedReady 是否需要搜索
     * @see #startActivity(Context, String, boolean, boolean) 需要指定 tabType 时使用
     */
    public static void startActivity(Context context, boolean isMainTab, boolean isNeedReady) {
        // Passes an empty tab type.
        startActivity(context, "", isMainTab, isNeedReady);
    }

    /**
     * These extra keys must match the ones read in `bindListeners`. There, both booleans default
     * to true if they are absent.
     */
    public static void startActivity(Context context, String tabType, boolean isMainTab, boolean isNeedReady) {
        Intent intent = new Intent(context, ClassifyActivity.class);
        intent.putExtra("TAB_TYPE", tabType);
        intent.putExtra("ACTION_CLASSIFY_IS_MAIN_TAB", isMainTab);
        intent.putExtra("ACTION_CLASSIFY_IS_NEED_SEARCH", isNeedReady);
        ComicUtils.startActivity(null, context, intent);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // The layout has to be set before `ButterKnife.bind`, because the binding looks the views
        // up in the window.
        setContentView(R.layout.ism_activity_fragment);
        ButterKnife.bind(this);
        myToolBar.setVisibility(View.VISIBLE);
        myToolBar.setTitle(R.string.m_nav_classify);
        // In variant B the header line is hidden and the search icon follows the data-source
        // style. In the other variant the line is shown and the right-hand image is not set here.
        if (ABTestManager.getInstance().getBean().ab_map.isCategoryPageB()) {
            headerLine.setVisibility(View.GONE);
            myToolBar.setImageRight(DataSourceManager.getInstance().isStyleSecond() ? R.mipmap.icon_main_search : R.mipmap.icon_main_search_black);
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
            String label = "";
            // This tag must stay equal to the one passed to `addFragmentWithTag` in
            // `bindListeners`, or the lookup returns null and the fallback title is used.
            BaseFragment classifyFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getClass().getCanonicalName());
            if (classifyFragment != null && !TextUtils.isEmpty(classifyFragment.getScreenName())) {
                label = classifyFragment.getScreenName();
            }
            properties.put("screen_name", TextUtils.isEmpty(label) ? getRecommendTitle() : label);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        // This is null if the activity was started without the extra. The value is kept in a field
        // because `getRecommendTitle` reads it later.
        tabType = getIntent().getStringExtra("TAB_TYPE");
        boolean isMainTab = getIntent().getBooleanExtra("ACTION_CLASSIFY_IS_MAIN_TAB", true);
        boolean isNeedReady = getIntent().getBooleanExtra("ACTION_CLASSIFY_IS_NEED_SEARCH", true);
        FragmentTransactionUtils.addFragmentWithTag(this, R.id.fl_content, ClassifyFragment.getInstance(tabType, isMainTab, isNeedReady), null, getClass().getCanonicalName());


    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The click handler is attached in both A/B variants, even though only variant B sets the
        // right-hand icon in `initParams`.
        myToolBar.imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.startActivity(v.getContext());
            }
        });
    }

}
