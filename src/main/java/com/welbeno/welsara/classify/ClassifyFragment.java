/*
 * Shows a category screen: a seven-column row of category tabs above a ViewPager2 of
 * ClassifyListFragment pages, three sort buttons, and an optional rotating search hint. initView
 * reads the arguments and applies the sort button that matches orderType. fetchData then loads the
 * tab list (from cache, then the network, then built-in defaults) and builds one page per tab,
 * reusing pages whose tab bean matches. Tab clicks and page swipes both go through mCurrPosition,
 * which keeps the tab highlight and the page index in step. A sort-button change pushes the new
 * order type to every page and refreshes only the selected one at once; a style change reloads the
 * tabs.
 */
package com.welbeno.welsara.classify;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.classify.adapter.ClassifyTabAdapter;
import com.welbeno.welsara.classify.bean.CategoryTabBean;
import com.welbeno.welsara.classify.bean.ClassificationsBean;
import com.welbeno.welsara.classify.helper.ClassifyRepository;
import com.welbeno.welsara.common.textbannerlibrary.OnBannerItemChangeListener;
import com.welbeno.welsara.common.textbannerlibrary.OnBannerItemClickListener;
import com.welbeno.welsara.common.textbannerlibrary.TextBannerView;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.search.SearchActivity;
import com.welbeno.welsara.search.helper.SearchHelper;
import com.welsara.business.PageInfoManager;
import com.cytatro.base.BaseFragmentAdapter2;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.ResponseCallback;
import app.api.AppConstants;
import com.cytatro.adapter.OnItemClickListener;

public class ClassifyFragment extends BaseLazyLoadFragment implements View.OnClickListener {

    /**
     * Built from this instance's toString, so each fragment tags its own network calls and
     * onDestroy cancels only those.
     */
    private final String TAG = this.toString();

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_recommend)
    TextView mRecommendBtn;
    @BindView(R.id.tv_hot)
    TextView mHotBtn;
    @BindView(R.id.tv_new)
    TextView mNewBtn;
    @BindView(R.id.fl_search)
    FrameLayout mSearchLayout;
    @BindView(R.id.tb_search_hint)
    TextBannerView tb_search_hint;

    @BindView(R.id.viewPager2)
    ViewPager2 mViewPager2;
    private ClassifyRepository classifyHelper;
    private ClassifyTabAdapter classifyTabAdapter;
    /**
     * Whether the tab row is padded below the status bar; read from the arguments, defaulting to
     * true.
     */
    boolean mIsMainTab;
    /**
     * Index of the selected tab; the tab highlight, the page index and which page refreshes at
     * once all key off it.
     */
    private int mCurrPosition = 0;
    /**
     * Sort button currently shown as checked; onCheckedChanged reports the move from it to the
     * newly checked one.
     */
    private TextView mCurrentBtn;
    /**
     * Fallback tab lists, filled lazily by checkDefeautlTabs only when the network request fails;
     * the current style picks which one is used.
     */
    ArrayList<CategoryTabBean> mGirlCategoryTabBeanList;
    ArrayList<CategoryTabBean> mBoyCategoryTabBeanList;
    /**
     * Pages in tab order; rebuilt in place by initTabFragmentList and handed to the pager adapter,
     * so its indexes must match the tab adapter's items.
     */
    private List<Fragment> mTabFragmentList = new ArrayList<>();
    /**
     * One of "recommend", "hot" or "new"; passed to every page as its sort order.
     */
    private String orderType = "recommend";
    /**
     * Comic the search entry opens with; set to whichever banner item is shown or clicked, and
     * null until a suggestion list arrives.
     */
    private ComicInfoBean mSearchRecommendComic;
    private List<ComicInfoBean> mSearchRecommendComicList;
    private BaseFragmentAdapter2 mPagerAdapter;
    /**
     * Page index last reported to PageInfoManager, so a swipe is reported only when the page
     * really changes.
     */
    private int mCurrentFragmentIndex = 0;
    private String mCategoryType;
    private boolean mIsNeedSearch;
    private boolean onDataChange;

    /**
     * Passes an empty tab type, which selectTabByType later receives as the requested category.
     */
    public static ClassifyFragment getInstance(boolean showTopbar, boolean isNeedSearch) {
        return getInstance("", showTopbar, isNeedSearch);
    }

    /**
     * Packs the three options into the arguments so they survive fragment re-creation; initParams
     * reads them back.
     */
    public static ClassifyFragment getInstance(String tabType, boolean showTopbar, boolean isNeedSearch) {
        ClassifyFragment classifyFragment = new ClassifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TAB_TYPE", tabType);
        bundle.putBoolean("ACTION_CLASSIFY_IS_MAIN_TAB", showTopbar);
        bundle.putBoolean("ACTION_CLASSIFY_IS_NEED_SEARCH", isNeedSearch);
        classifyFragment.setArguments(bundle);
        return classifyFragment;
    }

    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to showing the top bar and search; with no arguments at all,
            // both flags stay false and the type stays null.
            mIsMainTab = bundle.getBoolean("ACTION_CLASSIFY_IS_MAIN_TAB", true);
            mIsNeedSearch = bundle.getBoolean("ACTION_CLASSIFY_IS_NEED_SEARCH", true);
            mCategoryType = bundle.getString("TAB_TYPE");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classifyHelper = SingletonCache.get(ClassifyRepository.class);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ism_fragment_classify);
        // The arguments must be read before the padding and search setup, which depend on
        // mIsMainTab and mIsNeedSearch.
        initParams();
        // 初始化顶部空出TopBarView 的高度
        setToppadding();
        // 初始化搜索入口
        setUpSearchLayout();
        // 初始化顶部的Tab TextView
        checkTabSelected();
        // 初始化分类tab的数据适配器
        initTabAdapter();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        mRecommendBtn.setOnClickListener(this);
        mNewBtn.setOnClickListener(this);
        mHotBtn.setOnClickListener(this);
        // Swipes and programmatic page changes both land here. The highlight moves to the new tab,
        // and a PageInfoManager change plus a screen report fire only when the index differs from
        // the last reported page.
        mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Deselect before overwriting mCurrPosition, or the old tab would stay
                // highlighted. After a tab click, mCurrPosition already equals position, so this
                // just re-selects the same tab.
                classifyTabAdapter.deselectItem(mCurrPosition);
                mCurrPosition = position;
                classifyTabAdapter.selectItem(mCurrPosition);
                if (mCurrentFragmentIndex != position) {
                    PageInfoManager.get().onPageChanged(CollectionUtils.safeGet(mTabFragmentList, mCurrentFragmentIndex), CollectionUtils.safeGet(mTabFragmentList, position));
                    mCurrentFragmentIndex = position;
                    ReportHelper.getInstance().report(ReportParams.create().canClick(true).screenName(getScreenName()).build());
                }
            }
        });
    }

    @Override
    protected void observeSourceData() {
        super.observeSourceData();
        // Every style emission reloads the tabs, because the style decides which default tab list
        // applies.
        DataSourceManager.getInstance().getStyleLiveData().observe(getViewLifecycleOwner(), status -> {
            resetView();
        });
    }

    private void resetView() {
        // Until fetchData has attached the adapter the first load has not run, so an early
        // emission is ignored rather than starting a second load.
        if (mRecyclerView.getAdapter() == null) {
            return;
        }
        // Returns to the first tab before reloading; selectDefeaultTab may move it again.
        mCurrPosition = 0;
        onDataChange = true;
        getTabDatas();
    }

    /**
     * 初始化顶部分类tab列表
     */
    private void initTabAdapter() {

        classifyTabAdapter = new ClassifyTabAdapter(getActivity());
        // A click on the tab that is already selected is ignored. Otherwise the highlight moves,
        // the target page gets the tab's bean and sort order, and the pager jumps there without
        // animation, which also triggers onPageSelected.
        classifyTabAdapter.setOnItemClickListener(new OnItemClickListener<CategoryTabBean>() {

            @Override
            public void onItemClick(ViewGroup viewGroup, View view, CategoryTabBean data, int pos) {
                if (data == null) {
                    return;
                }

                if (data.isSelected() && mCurrPosition == pos) {
                    return;
                }

                classifyTabAdapter.deselectItem(mCurrPosition);
                classifyTabAdapter.selectItem(pos);
                mCurrPosition = pos;

                // Done before setCurrentItem so the page already holds the new bean when the pager
                // switches to it.
                updateFragmentCategoryTabBean(data, pos);

                mViewPager2.setCurrentItem(mCurrPosition, false);
            }
        });

    }

    private void initViewPager() {

        // On a reload the existing adapter is kept: the current and first pages get their tab
        // beans re-applied, then the rebuilt list is handed over.
        if (mPagerAdapter != null) {
            updateCurrFragment();

            mPagerAdapter.setFragments(mTabFragmentList);
            mViewPager2.setCurrentItem(mCurrPosition);
            return;
        }

        // On the first load the adapter is built over mTabFragmentList itself.
        mViewPager2.setAdapter(mPagerAdapter = new BaseFragmentAdapter2(this, mTabFragmentList));
        mViewPager2.setCurrentItem(mCurrPosition);
    }

    private void checkDefeautlTabs() {
        // Each default list is built once and then reused on later failures.
        if (mGirlCategoryTabBeanList == null) {
            mGirlCategoryTabBeanList = ClassifyTabs.getSortedTabs();
        }

        if (mBoyCategoryTabBeanList == null) {
            mBoyCategoryTabBeanList = ClassifyTabs.getAllTabs();
        }

        // Picks the tab position from the default list that matches the current style, so it must
        // run after both lists exist.
        setUpCurrPosition();
    }

    private void initTabFragmentList(List<CategoryTabBean> tabBeanList) {
        // Snapshots the old pages before clearing, so findFragmentByTabName can still reuse a page
        // whose bean equals a new tab. For new tabs [A, B] after [B, C], the B page is reused, an
        // A page is created and C is dropped.
        int size = tabBeanList.size();
        List<Fragment> oldFragmentList = new ArrayList<>(mTabFragmentList);
        mTabFragmentList.clear();
        for (int i = 0; i < size; i++) {
            CategoryTabBean tab = tabBeanList.get(i);
            mTabFragmentList.add(findFragmentByTabName(tab, oldFragmentList));
        }
    }

    /**
     * 初始化顶部分类tab一排
     */
    private void initTabView() {
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        // Change animations are off so select and deselect rebinds do not cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        // With seven columns the tabs wrap into rows of seven, so 10 tabs take two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManagerFix(getContext(), 7));
        mRecyclerView.setAdapter(classifyTabAdapter);
    }

    private void updateCurrFragment() {
        // Nothing to update before the first page list has been built.
        if (CollectionUtils.isListEmpty(mTabFragmentList)) {
            return;
        }

        if (classifyTabAdapter != null && !CollectionUtils.isListEmpty(classifyTabAdapter.getItems())) {
            // Re-applies the bean at the selected position, and also at position 0 when a
            // different tab is selected. Both lists need at least mCurrPosition + 1 entries, which
            // holds because getTabDatas fills them from the same list.
            updateFragmentCategoryTabBean(classifyTabAdapter.getItem(mCurrPosition), mCurrPosition);
            if (mCurrPosition != 0) {
                updateFragmentCategoryTabBean(classifyTabAdapter.getItem(0), 0);
            }
        }
    }

    /**
     * 更新目标fragment的TabBean数据，数据不一致时强制刷新
     */
    private void updateFragmentCategoryTabBean(CategoryTabBean categoryTabBean, int pos) {
        if (categoryTabBean == null) {
            return;
        }
        Fragment mCurrentFragment = mTabFragmentList.get(pos);
        if (mCurrentFragment instanceof ClassifyListFragment) {
            ClassifyListFragment fragment = (ClassifyListFragment) mCurrentFragment;
            // Compared before updateData, which overwrites the page's bean; a refresh is forced
            // only when the bean changed, so an identical tab does not reload.
            boolean isChanged = !Objects.equals(fragment.categoryTabBean, categoryTabBean);
            fragment.updateData(categoryTabBean, orderType);
            if (isChanged) {
                fragment.setForceUpdate(true);
            }
        }
    }

    /**
     * 根据排序类型选中对应的Tab
     */
    private void checkTabSelected() {
        // Any value other than recommend or hot selects the new button. Going through onClick
        // applies the same styling, preference write and page update as a user tap.
        if ("recommend".equals(orderType)) {
            mCurrentBtn = mRecommendBtn;
        } else if ("hot".equals(orderType)) {
            mCurrentBtn = mHotBtn;
        } else {
            mCurrentBtn = mNewBtn;
        }
        onClick(mCurrentBtn);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to true when the preference is unset; it decides only which label the first
        // sort button shows, not its sort type.
        boolean isOpenRecommendKey = PreferenceUtils.getBoolean(AppConstants.saveOpenCommendKey, true, requireContext());
        if (isOpenRecommendKey) {
            mRecommendBtn.setText(R.string.ism_recommend);
        } else {
            mRecommendBtn.setText(R.string.ism_classic);
        }
    }

    @Override
    public String getScreenName() {
        // A selected page titled X gives "category-X"; outside the page list, or on a page that is
        // not a list page, a fixed default title is used.
        return String.format("category-%s", getSelectedTabName());
    }

    public String getSelectedTabName() {
        // Guards against calls made before the pages exist or after the list has shrunk.
        if (mTabFragmentList != null && mCurrPosition < mTabFragmentList.size()) {
            Fragment currentFragment = mTabFragmentList.get(mCurrPosition);
            if (currentFragment instanceof ClassifyListFragment) {
                return ((ClassifyListFragment) currentFragment).getCurrentFragmentTitles();
            }
        }
        return "推荐-全部";
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void checkStatusBarHeightChange(boolean hasCutout) {
        super.checkStatusBarHeightChange(hasCutout);
        // Re-pads only when a cutout is reported; otherwise the padding set in initView stays.
        if (hasCutout) {
            setToppadding();
        }
    }

    /*顶部空出状态栏的高度*/
    private void setToppadding() {
        if (mIsMainTab) {
            // Only the tab row is padded, by the status bar height.
            mRecyclerView.setPadding(0, getStatusBarHeight(), 0, 0);
        }

    }

    /**
     * 初始化页面搜索相关
     */
    private void setUpSearchLayout() {
        if (isNeedSearch()) {
            mSearchLayout.setVisibility(View.VISIBLE);
            mSearchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the comic currently set from the banner, which may still be null.
                    SearchActivity.startActivity(getActivity(), mSearchRecommendComic);
                }
            });
        } else {
            mSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置tab位置
     */
    private void setUpCurrPosition() {
        // Both indexes are set together, so the first onPageSelected for this position is not
        // reported as a page change.
        mCurrentFragmentIndex = mCurrPosition = ClassifyTabs.selectTabByType(mCategoryType, getCurrentCategoryTabs());
    }

    private boolean isNeedSearch() {
        return mIsNeedSearch;
    }

    @Override
    public void fetchData() {
        // The tab load starts before the adapter is attached; resetView relies on an attached
        // adapter to know this first load has already run.
        getTabDatas();

        initTabView();
        searchSuggestion();

    }

    private void getTabDatas() {
        // Three tiers: a non-empty cached list is used at once; an empty or missing one triggers a
        // network request tagged with TAG; a network failure falls back to the built-in tabs. A
        // network success with an empty list changes nothing.
        classifyHelper.loadCachedClassifications(new ResponseCallback<ClassificationsBean>() {
            @Override
            public void onSuccess(ClassificationsBean bean, int totalNum, String msg) {
                super.onSuccess(bean, totalNum, msg);
                if (bean != null && bean.getClassifications() != null && !bean.getClassifications().isEmpty()) {
                    // Order matters: the default tab is marked selected before the adapter gets
                    // the items, and the pages are built before initViewPager hands them to the
                    // pager.
                    selectDefeaultTab(bean.getClassifications());
                    classifyTabAdapter.setItems(bean.getClassifications());
                    initTabFragmentList(bean.getClassifications());
                    initViewPager();
                } else {
                    classifyHelper.requestClassifications(TAG, new ResponseCallback<ClassificationsBean>() {
                        @Override
                        public void onSuccess(ClassificationsBean bean, int totalNum, String msg) {
                            super.onSuccess(bean, totalNum, msg);
                            if (bean != null && bean.getClassifications() != null && !bean.getClassifications().isEmpty()) {
                                selectDefeaultTab(bean.getClassifications());
                                classifyTabAdapter.setItems(bean.getClassifications());
                                initTabFragmentList(bean.getClassifications());
                                initViewPager();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, int errorNo, String strMsg) {
                            super.onFailure(statusCode, errorNo, strMsg);
                            //回退到默认分类
                            checkDefeautlTabs();
                            List<CategoryTabBean> tabs = getCurrentCategoryTabs();
                            classifyTabAdapter.setItems(tabs);
                            classifyTabAdapter.selectItem(mCurrPosition);
                            initTabFragmentList(tabs);
                            initViewPager();
                        }
                    });
                }

            }
        });
    }

    private void selectDefeaultTab(List<CategoryTabBean> classifications) {
        if (classifications != null && !classifications.isEmpty()) {
            // Marks the bean itself as selected so the adapter shows it highlighted once it
            // receives the list. Only mCurrPosition moves here, not mCurrentFragmentIndex.
            mCurrPosition = ClassifyTabs.selectTabByType(mCategoryType, classifications);
            classifications.get(mCurrPosition).setSelected(true);
        }
    }

    private List<CategoryTabBean> getCurrentCategoryTabs() {
        // The second style uses the sorted list; the first style and any other style use the full
        // list.
        if (DataSourceManager.getInstance().isStyleSecond()) {
            return mGirlCategoryTabBeanList;
        } else if (DataSourceManager.getInstance().isStyleFirst()) {
            return mBoyCategoryTabBeanList;
        }
        return mBoyCategoryTabBeanList;
    }

    /**
     * Called once per sort button, with exactly one of them checked. It styles the button; for the
     * checked one it also stores its order type, saves its index (recommend 0, hot 1, new 2) under
     * the category label preference, and pushes the order to every page.
     */
    private void onCheckedChanged(TextView textView, boolean isChecked) {
        ComicUtils.disableViewForSecond(textView);
        textView.setTypeface(Typeface.SANS_SERIF, isChecked ? Typeface.BOLD : Typeface.NORMAL);
        textView.setTextColor(isChecked ? ResourceUtils.getColor(R.color.colorPrimary) : ResourceUtils.getColor(R.color.color_717171));
        textView.setSelected(isChecked);

        // Captured before mCurrentBtn changes so PageInfoManager sees the previous button; on the
        // call from checkTabSelected both are the same button.
        TextView lastCheckedButton = mCurrentBtn;

        if (textView.equals(mRecommendBtn) && isChecked) {
            orderType = "recommend";
            PreferenceUtils.putInt(AppConstants.saveCategoryLabelKey, 0, getActivity());
            updateComicList();
        }

        if (textView.equals(mHotBtn) && isChecked) {
            orderType = "hot";
            PreferenceUtils.putInt(AppConstants.saveCategoryLabelKey, 1, getActivity());
            updateComicList();
        }

        if (textView.equals(mNewBtn) && isChecked) {
            orderType = "new";
            PreferenceUtils.putInt(AppConstants.saveCategoryLabelKey, 2, getActivity());
            updateComicList();
        }

        // Unchecked buttons stop after styling; only the checked one updates mCurrentBtn and
        // reports.
        if (isChecked) {
            mCurrentBtn = textView;
            PageInfoManager.get().onPageChanged(lastCheckedButton, mCurrentBtn);
            ReportHelper.getInstance().report(ReportParams.create().screenName(getScreenName()).canClick(true).build());
        }
    }

    private void updateComicList() {
        // Every list page gets the new order; the page at mCurrPosition reloads now, and the
        // others are flagged for a forced update.
        for (int i = 0; i < mTabFragmentList.size(); i++) {
            Fragment fragment = mTabFragmentList.get(i);
            if (fragment instanceof ClassifyListFragment) {
                final ClassifyListFragment listFragment = (ClassifyListFragment) fragment;
                listFragment.notifyDataChange(orderType);
                if (i == mCurrPosition) {
                    listFragment.onRefresh();
                } else {
                    listFragment.setForceUpdate(true);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops the page references before the base teardown; this list is the one the pager
        // adapter was built over.
        if (mTabFragmentList != null) {
            mTabFragmentList.clear();
        }
        super.onDestroy();
        // Cancels any classification request still running for this instance.
        CanCallManager.cancelCallByTag(TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Skips events that arrive while the fragment is detached or after its views have been
        // unbound.
        if (intent == null || intent.getAction() == null || !isAdded() || mRecyclerView == null) {
            return;
        }

        String action = intent.getAction();
        switch (action) {
            // Only the font change action is handled; other actions are ignored.
            case "ACTION_FONT_CHANGE"://更换字体
                changeFont();
                break;
        }
    }

    /**
     * 点击回调
     */
    @Override
    public void onClick(View v) {

        // Only the three sort buttons are handled. Each is passed in the same order, with exactly
        // one flagged as checked, so exactly one ends up selected.
        if (Objects.equals(v, mRecommendBtn) || Objects.equals(v, mHotBtn) || Objects.equals(v, mNewBtn)) {
            onCheckedChanged(mRecommendBtn, Objects.equals(v, mRecommendBtn));
            onCheckedChanged(mHotBtn, Objects.equals(v, mHotBtn));
            onCheckedChanged(mNewBtn, Objects.equals(v, mNewBtn));
        }
    }

    private void searchSuggestion() {
        // The banner is reset right away with the default hint and again when suggestions arrive,
        // so the default hint shows while the request runs.
        if (isNeedSearch()) {
            //获取搜索推荐漫画
            SingletonCache.get(SearchHelper.class).fetchHotSuggestionRenew(getActivity(), new ResponseCallback<List<ComicInfoBean>>() {

                @Override
                public void onSuccess(List<ComicInfoBean> comics, int totalNum, String msg) {
                    super.onSuccess(comics, totalNum, msg);
                    mSearchRecommendComicList = comics;
                    resetSearchBarHintContent();
                }
            });
            resetSearchBarHintContent();
        }

    }

    /***
     *重置搜索推荐Bar轮播
     */
    private void resetSearchBarHintContent() {
        // The banner view is null after unbinding, so a late response does nothing.
        if (tb_search_hint == null) {
            return;
        }
        tb_search_hint.stopFlipping();
        List<String> tabTitles = new ArrayList<>();
        // With no suggestions a single default hint is shown, and mSearchRecommendComic is left
        // unchanged.
        if (CollectionUtils.isListEmpty(mSearchRecommendComicList)) {
            tabTitles.add(getString(R.string.search_hint));
        } else {
            for (ComicInfoBean bean : mSearchRecommendComicList) {
                tabTitles.add(bean.comic_name);
            }
        }
        tb_search_hint.setDatas(tabTitles);
        tb_search_hint.startFlipping();
        // The shown item's index maps directly into mSearchRecommendComicList, because the titles
        // were added in the same order.
        tb_search_hint.setTextBannerItemChangeListener(new OnBannerItemChangeListener() {
            @Override
            public void onItemChanged(int position) {
                if (CollectionUtils.isListNotEmpty(mSearchRecommendComicList)) {
                    mSearchRecommendComic = mSearchRecommendComicList.get(position);
                }

            }
        });
        // A banner tap records that comic, then runs the search entry's click handler, which opens
        // search with it.
        tb_search_hint.setItemOnClickListener(new OnBannerItemClickListener() {
            @Override
            public void onItemClick(String bannerItemTextString, int position) {
                if (CollectionUtils.isListNotEmpty(mSearchRecommendComicList)) {
                    mSearchRecommendComic = mSearchRecommendComicList.get(position);

                }
                mSearchLayout.callOnClick();
            }
        });
    }

    private Fragment findFragmentByTabName(CategoryTabBean tab, List<Fragment> fragmentList) {
        // Linear scan for a page whose bean equals the tab. A match gets the current order and a
        // forced update; otherwise a new page is created with the tab and order.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (fragment instanceof ClassifyListFragment) {
                ClassifyListFragment classifyListFragment = (ClassifyListFragment) fragment;
                if (Objects.equals(classifyListFragment.categoryTabBean, tab)) {
                    classifyListFragment.updateData(tab, orderType);
                    classifyListFragment.setForceUpdate(true);
                    return fragment;
                }
            }
        }

        return ClassifyListFragment.newInstance(tab, orderType);
    }
}
