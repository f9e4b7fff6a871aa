/*
 * Hosts three wallpaper pages in a ViewPager2 with a row of tab views above it, and keeps the
 * highlighted tab, the current page and the edit button in sync. Tab clicks and swipes both go
 * through switchTab. switchTab reports the page change, moves the highlight, stores the new index
 * and then moves the pager. The pager's callback re-enters switchTab, which returns early because
 * the index already matches. mCurrentPosition is the one piece of shared state: onSelectTab,
 * getScreenName and onEditClicked all read it.
 */
package com.welbeno.welsara.shelevs.wallpaper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import callbacks.OnEditListener;
import callbacks.VisibilityListener;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welsara.business.PageInfoManager;
import com.cytatro.base.BaseFragmentAdapter2;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class WallpaperFragment extends BaseLazyLoadFragment implements OnEditListener {

    /**
     * These indexes must match the order in which initViewPager adds the pages.
     */
    private static final int TAB_FREE_WALLPAPER = 0;
    private static final int TAB_PAY_WALLPAPER = 1;
    private static final int TAB_PAID_WALLPAPER = 2;
    @BindView(R.id.tabLayout)
    LinearLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;
    private VisibilityListener mEditBtnVisibleListener;
    private List<Fragment> mFragments;
    /**
     * Starts at 0, which matches the first page selected in initViewPager.
     */
    private int mCurrentPosition;

    private void controlEditBtn() {
        if (mEditBtnVisibleListener != null) {
            int total = CollectionUtils.sizeOfList(mFragments);
            // The edit button shows on every tab except the last. With three pages, it is visible
            // for tabs 0 and 1 and hidden for tab 2.
            mEditBtnVisibleListener.setVisible(mCurrentPosition >= 0 && mCurrentPosition != (total - 1));
        }
    }

    /**
     * viewPager 滑动或者切换tab页面时 用来控制 是否显示编辑按钮
     */
    public WallpaperFragment setEditBtnVisibleListener(VisibilityListener listener) {
        mEditBtnVisibleListener = listener;
        return this;
    }

    @Override
    public void fetchData() {
    }

    private void initViewPager() {
        mFragments = new ArrayList<>(3);
        mFragments.add(new MineWallpaperFragment());
        mFragments.add(new PayWallpaperFragment());
        mFragments.add(new PurchasedWallpaperFragment());
        // onSelectTab(0) runs while mCurrentPosition is still 0, so it takes the equal-view branch
        // and only marks tab 0 as selected.
        viewPager.setAdapter(new BaseFragmentAdapter2(WallpaperFragment.this, mFragments));
        viewPager.setCurrentItem(0);
        onSelectTab(0);
    }

    /**
     * 埋点
     */
    private void onPageTabChanged(Fragment oldFragment, Fragment newFragment) {
        PageInfoManager.get().onPageChanged(oldFragment, newFragment);
        if (newFragment instanceof BaseFragment) {
            ReportHelper.getInstance().report(ReportParams.obtainBuilder().setScreenName(((BaseFragment) newFragment).getScreenName()).build());
        }

    }

    private void onSelectTab(int position) {
        // The old tab is read from mCurrentPosition, so this must run before switchTab overwrites
        // that field.
        View curView = tabLayout.getChildAt(mCurrentPosition);
        View newView = tabLayout.getChildAt(position);
        if (curView == newView) {
            newView.setSelected(true);
            return;
        }
        if (curView != null) {
            curView.setSelected(false);
        }
        if (newView != null) {
            newView.setSelected(true);
        }
    }

    private void switchTab(int tabIndex) {
        // Returns early on a repeat selection. This also ends the re-entry that comes from the
        // pager's own page-selected callback.
        if (viewPager == null || mCurrentPosition == tabIndex) {
            return;
        }
        onPageTabChanged(CollectionUtils.safeGet(mFragments, mCurrentPosition), CollectionUtils.safeGet(mFragments, tabIndex));
        onSelectTab(tabIndex);
        // Updated after the report and the tab highlight, which both need the old index, and
        // before the pager moves, whose page-selected callback calls back here at once.
        mCurrentPosition = tabIndex;
        viewPager.setCurrentItem(tabIndex);
        controlEditBtn();
    }

    @Override
    public String getScreenName() {
        String screenName = "";
        // safeGet covers a missing fragment list or an index out of range. Either case falls back
        // to the default name.
        Fragment fragmentCurrent = CollectionUtils.safeGet(mFragments, mCurrentPosition);
        if (fragmentCurrent instanceof BaseFragment) {
            screenName = ((BaseFragment) fragmentCurrent).getScreenName();
        }
        if (TextUtils.isEmpty(screenName)) {
            return ResourceUtils.getString(R.string.MineWallpaper);
        }
        return screenName;
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // Swipes go through the same switchTab path as tab clicks, so the report and the highlight
        // stay consistent.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switchTab(position);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_wallpaper);
        initViewPager();
    }

    @OnClick({R.id.tab_wallpaper_free, R.id.tab_wallpaper_pay, R.id.tab_wallpaper_purchased})
    public void onClick(View view) {
        // Each tab view maps to its page index. Unknown ids do nothing.
        switch (view.getId()) {
            case R.id.tab_wallpaper_free:
                switchTab(TAB_FREE_WALLPAPER);
                break;
            case R.id.tab_wallpaper_pay:
                switchTab(TAB_PAY_WALLPAPER);
                break;
            case R.id.tab_wallpaper_purchased:
                switchTab(TAB_PAID_WALLPAPER);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Only the list is cleared here. The fragments themselves are left to the pager adapter
        // and the fragment manager.
        if (mFragments != null) {
            mFragments.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onEditClicked() {
        // The edit action is forwarded only to the current page, and only when that page handles
        // edit clicks.
        Fragment fragment = CollectionUtils.safeGet(mFragments, mCurrentPosition);
        if (fragment instanceof OnEditListener) {
            ((OnEditListener) fragment).onEditClicked();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the edit button state on return, since the listener may have been set or
        // changed while this fragment was paused.
        controlEditBtn();
    }

}
