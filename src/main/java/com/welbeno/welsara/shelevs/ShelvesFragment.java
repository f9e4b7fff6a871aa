/*
 * Hosts the shelves screen: a tab strip over a ViewPager2 whose four children are built in
 * initData in a fixed order: comic, cartoon video, books, wallpaper. Tab indices 0 to 3 therefore
 * map to them. initView inflates the layout and colours the header, and observeSourceData
 * recolours it whenever the style LiveData emits. Page changes update the edit button, page
 * tracking and a screen-view report. Other code selects a tab through selectedTabPage, which saves
 * the request in tabPage so a later fetchData can replay it, or through EventBus intents handled
 * in onCanBus. The edit button forwards its click to the current child when that child implements
 * OnEditListener.
 */
package com.welbeno.welsara.shelevs;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip2;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.shelevs.books.BooksFragment;
import com.welbeno.welsara.shelevs.cartoon_video.ShelvesCartoonFragment;
import com.welbeno.welsara.shelevs.comic.ShelvesComicFragment;
import com.welbeno.welsara.shelevs.wallpaper.WallpaperFragment;
import com.welsara.business.PageInfoManager;
import com.cytatro.base.BaseFragmentAdapter2;
import com.cytatro.utils.ArrayUtils;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import callbacks.OnEditListener;
import callbacks.VisibilityListener;

public class ShelvesFragment extends BaseLazyLoadFragment {
    /**
     * These view fields are assigned by ShelvesFragment_ViewBinding and nulled again by its
     * unbind.
     */
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.fl_main_up_tool_bar)
    View mToolBarLayout;
    @BindView(R.id.tv_edit)
    TextView mEditTextView;
    @BindView(R.id.tab_pager)
    PagerSlidingTabStrip2 mTabPager;
    @BindView(R.id.view_pager)
    ViewPager2 mViewPager;
    /**
     * Tab titles come from the shelves_type array and are paired with mTabFragmentList by index
     * when passed to setTitles.
     */
    @BindArray(R.array.shelves_type)
    String[] mTabTitleList;

    /**
     * Child pages in fixed order; click, selectedTabPage, onCanBus and onPageSelected all index
     * into this list.
     */
    private List<Fragment> mTabFragmentList;

    /**
     * Index of the last page reported as shown; it starts at 0 and changes only in onPageSelected
     * while resumed, and getScreenName uses it.
     */
    private int mPosition;

    /**
     * Given to the cartoon, books and wallpaper children so they can show or hide the shared edit
     * button; the comic child never receives it.
     */
    private VisibilityListener mEditBtnVisibleListener = new VisibilityListener() {
        @Override
        public void setVisible(boolean visible) {
            mEditTextView.setVisibility(visible?View.VISIBLE: View.GONE);
        }
    };

    /**
     * Replaces the title array with a copy lacking the given index; an out-of-range index (e.g. 4
     * for a 4-element array) changes nothing.
     */
    private void removeTitle(int removePosition){
        if (mTabTitleList != null && mTabTitleList.length > removePosition){
            mTabTitleList = ArrayUtils.removeStringAt(mTabTitleList, removePosition);
        }
    }

    /**
     * Picks one of two header palettes from DataSourceManager.isStyleSecond; runs at initView and
     * again on every style change.
     */
    private void setUpHeaderStyle() {
        DataSourceManager dataSourceManager = DataSourceManager.getInstance();
        if (dataSourceManager.isStyleSecond()) {
            mStatusBar.setBackgroundColor(ContextCompat.getColor(mStatusBar.getContext(), R.color.color_FB91AA));
            mToolBarLayout.setBackgroundColor(ContextCompat.getColor(mToolBarLayout.getContext(), R.color.color_FB91AA));

            mTabPager.setTextColorResource(R.color.colorWhite);
            mTabPager.setSelectedTextColorResource(R.color.colorWhite);
            mTabPager.setIndicatorColorResource(R.color.colorWhite);
            mEditTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            mStatusBar.setBackgroundColor(ContextCompat.getColor(mStatusBar.getContext(), R.color.colorWhite));
            mToolBarLayout.setBackgroundColor(ContextCompat.getColor(mToolBarLayout.getContext(), R.color.colorWhite));

            mTabPager.setTextColorResource(R.color.colorBlack3);
            mTabPager.setSelectedTextColorResource(R.color.colorBlack3);
            mTabPager.setIndicatorColorResource(R.color.colorBlack3);

            mEditTextView.setTextColor(getResources().getColor(R.color.colorBlack6));
        }
    }

    /**
     * Sizes the status-bar spacer to the real status bar height; the cast assumes the spacer sits
     * in a LinearLayout.
     */
    private void setUpStatusBarParams() {
        final int statusBarHeight = getStatusBarHeight();
        mStatusBar.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
        params.height = statusBarHeight;
        mStatusBar.setLayoutParams(params);
    }

    /**
     * Returning true registers this fragment on EventBus so onCanBus receives intents.
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void checkStatusBarHeightChange(boolean isInit) {
        super.checkStatusBarHeightChange(isInit);
        // The spacer is resized only on the initial check.
        if (isInit) {
            setUpStatusBarParams();
        }
    }

    @OnClick(R.id.tv_edit)
    public void click(View view) {
        // Briefly disables the button to drop rapid repeat taps.
        ComicUtils.disableViewBriefly(view);
        switch (view.getId()) {
            case R.id.tv_edit:{
               // The current pager index selects the child; a child that does not implement
               // OnEditListener ignores the click.
               int position = mViewPager.getCurrentItem();
               Fragment fragment = mTabFragmentList.get(position);
               if (fragment instanceof OnEditListener) {
                   OnEditListener editListener = (OnEditListener) fragment;
                   editListener.onEditClicked();
               }
            }
            break;
            default:
                break;
        }
    }


    @Override
    public String getScreenName() {
        // Delegates to the child at mPosition after bounds checks; if the list is empty, the index
        // is out of range or the child is not a BaseFragment, the comic shelf name is used.
        if (CollectionUtils.isListNotEmpty(mTabFragmentList) && mPosition >= 0 && mTabFragmentList.size() > mPosition) {
            Fragment shelvesFragment = mTabFragmentList.get(mPosition);
            if (shelvesFragment instanceof BaseFragment) {
                return ((BaseFragment) shelvesFragment).getScreenName();
            }
        }
        return "shelves-漫画";
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list is created only if absent; the adds below always append to it.
        if (mTabFragmentList == null) {
            mTabFragmentList = new ArrayList<>();
        }
        // 漫画
        ShelvesComicFragment shelvesComicFragment = new ShelvesComicFragment();
        mTabFragmentList.add(shelvesComicFragment);
        // 短视频
        ShelvesCartoonFragment shelvesCartoonFragment = new ShelvesCartoonFragment();
        // The return value of setEditBtnVisibleListener is what goes into the list, so it must be
        // the fragment itself.
        mTabFragmentList.add(shelvesCartoonFragment.setEditBtnVisibleListener(mEditBtnVisibleListener));
        // 书籍
        BooksFragment booksFragment = new BooksFragment();
        booksFragment.setEditBtnVisibleListener(mEditBtnVisibleListener);
        mTabFragmentList.add(booksFragment);
        // 壁纸
        WallpaperFragment wallpaperFragment = new WallpaperFragment();
        mTabFragmentList.add(wallpaperFragment.setEditBtnVisibleListener(mEditBtnVisibleListener));

        // The adapter shares the same list, so pager position n is mTabFragmentList.get(n).
        mViewPager.setAdapter(new BaseFragmentAdapter2(this, mTabFragmentList));

        // Titles and typeface are set before attaching the pager so the strip draws its tabs with
        // them.
        mTabPager.setTitles(Arrays.asList(mTabTitleList));
        setUpTabPagerTypeface();
        mTabPager.setViewPager(mViewPager);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout is set first because the status bar and header methods touch bound views.
        setContentView(R.layout.ism_fragment_shelves);
        setUpStatusBarParams();
        setUpHeaderStyle();
    }

    @Override
    protected void observeSourceData() {
        super.observeSourceData();
        // The emitted value is ignored; setUpHeaderStyle rereads the style from DataSourceManager,
        // and observing with the view lifecycle stops updates once the view is destroyed.
        DataSourceManager.getInstance().getStyleLiveData().observe(getViewLifecycleOwner(), (Boolean isStyleSecond) -> {
            setUpHeaderStyle();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child receives every result, so each must filter by requestCode itself.
        if (!CollectionUtils.isListEmpty(mTabFragmentList)) {
            for (Fragment fragment : mTabFragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Intents are ignored unless the fragment is attached and the pager exists.
        if (intent != null && intent.getAction() != null && isAdded() && mViewPager != null) {
            final String action = intent.getAction();
            switch (action) {
                // Jumps to the comic tab with the default animation; the book-list case uses
                // setCurrentItem(2, false) to jump to books without smooth scrolling.
                case "ACTION_GOTO_SHELVES": {
                    if (mViewPager != null && mViewPager.getCurrentItem() != 0) {
                        mViewPager.setCurrentItem(0);
                    }
                }
                break;
                case "ACTION_GOTO_BOOK_LIST": {
                    if (mViewPager != null && mViewPager.getCurrentItem() != 2) {
                        mViewPager.setCurrentItem(2, false);
                    }
                }
                break;
                // Reapplies the tab typeface, then lets changeFont update the rest of the page.
                case "ACTION_FONT_CHANGE":
                    setUpTabPagerTypeface();
                    changeFont();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the child list and detaches the adapter before the base teardown.
        if (mTabFragmentList != null) {
            mTabFragmentList.clear();
        }
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
        }
        super.onDestroy();
    }

    /**
     * Pending tab request; it stays set when selectedTabPage returns early and is cleared once
     * handled.
     */
    String tabPage;

    /**
     * Maps a page key to a tab: shelves_collection to 0, shelves_history to 1, shelves_books to 2,
     * and shelves_diy_books to 2 plus the books child's personal tab.
     */
    public void selectedTabPage(String fromPage) {
        this.tabPage = fromPage;
        // The request is stored before these early returns so fetchData can replay it once the
        // pager and list exist.
        if (mViewPager == null)return;
        if (mTabFragmentList == null || mTabFragmentList.isEmpty()){
            return;
        }
        if (TextUtils.isEmpty(fromPage)) {
            // 空字符串不处理
            return;
        }
        if ("shelves_collection".equals(fromPage)) {
            mViewPager.setCurrentItem(0);
        } else if ("shelves_history".equals(fromPage)) {
            // Size checks keep each target index inside the list.
            if (mTabFragmentList.size() > 1){
                mViewPager.setCurrentItem(1);
            }
        } else if ("shelves_books".equals(fromPage)) {
            if (mTabFragmentList.size() > 2){
                mViewPager.setCurrentItem(2);
            }
        } else if ("shelves_diy_books".equals(fromPage)) {
            if (mTabFragmentList.size() > 2){
                mViewPager.setCurrentItem(2);
                // The cast relies on initData putting BooksFragment at index 2.
                BooksFragment booksFragment = (BooksFragment) mTabFragmentList.get(2);
                if (booksFragment != null){
                    booksFragment.selectBookTab("PersonalBookTab");
                }
            }
        }
        // Clearing the request stops a later fetchData from switching tabs again.
        tabPage = "";
    }

    private void setUpTabPagerTypeface() {
        mTabPager.setTypeface(ComicUtils.getDefaultTypeface(mActivity), Typeface.NORMAL);
    }

    @Override
    public void fetchData() {
        // Replays any tab request saved while the pager was not ready; an empty tabPage does
        // nothing.
        selectedTabPage(tabPage);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback(){
            @Override
            public void onPageSelected(int position) {
                // All children must extend BaseFragment or this cast fails; on the books page the
                // edit button's visibility is left to that child's listener.
                final BaseFragment fragment = (BaseFragment) mTabFragmentList.get(position);
                if (mEditTextView != null && !(fragment instanceof  BooksFragment)){
                    mEditTextView.setVisibility(View.VISIBLE);
                }
                // While not resumed the page change is neither tracked nor reported, and mPosition
                // keeps its old value.
                if (!isResumed()) {
                    return;
                }
                // Reports the move from the previously tracked child to the new one; safeGet is
                // used for the lookup.
                PageInfoManager.get().onPageChanged(CollectionUtils.safeGet(mTabFragmentList, mPosition), CollectionUtils.safeGet(mTabFragmentList, position));
                mPosition = position;
                // mPosition is updated first so getScreenName reports the newly shown child.
                ReportHelper.getInstance().report(ReportParams.builder().setScreenName(getScreenName()).setPageView(true).build());
            }
        });
    }
}
