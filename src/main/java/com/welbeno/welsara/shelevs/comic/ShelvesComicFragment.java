/*
 * Hosts three comic pages (MineCollectComicFragment, MineHistoryComicFragment,
 * BuyRecordComicFragment) in a ViewPager2 with swiping turned off, so pages change only through
 * the three tab views, and offers a filter popup for the first two pages. initView inflates the
 * layout and builds the popup, initData creates the pages and selects page 0, and initListener
 * keeps mPosition, the filter button's visibility and page-switch reports in step with the pager.
 * mPosition and the two filter flags are shared state: the popup handlers read mPosition to find
 * the page to notify, and each flag remembers that page's last filter choice. Edit clicks from the
 * host are forwarded to the page being shown.
 */
package com.welbeno.welsara.shelevs.comic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welsara.business.PageInfoManager;
import com.cytatro.base.BaseFragmentAdapter2;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.CustomPopWindow;

import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import callbacks.OnEditListener;
import callbacks.WorksClickListener;

/**
 * @Description 我的漫画
 */

public class ShelvesComicFragment extends BaseLazyLoadFragment implements
        OnEditListener {

    @BindView(R.id.tab_collection)
    TextView mCollectionTab;
    @BindView(R.id.tab_history)
    TextView mHistoryTab;
    @BindView(R.id.tab_buy_record)
    TextView mBuyRecordTab;
    @BindView(R.id.ll_screen)
    LinearLayout mPopScreenView;
    @BindView(R.id.view_pager)
    ViewPager2 mViewPager;
    /**
     * Pages in pager order: index 0 is the collection page, 1 the history page and 2 the
     * purchase-record page; the indices used in setTabSelected, click and setScreenTextViewColor
     * rely on this order.
     */
    private List<Fragment> mTabFragmentList;
    /**
     * Index of the page last recorded by onPageSelected; it starts at 0 and is only updated while
     * this fragment is resumed.
     */
    private int mPosition;

    private TextView tvAllWork;
    private TextView tvOnlyLookUpdate;
    private CustomPopWindow popWindow;

    /**
     * Filter choice for page 0: true means all works are chosen, false means only updated ones.
     */
    private boolean isAllCollectionScreenChoose = true;
    /**
     * Same meaning as the flag above, kept separately for page 1 so each page remembers its own
     * choice.
     */
    private boolean isAllHistoryScreenChoose = true;


    /**
     * Builds the popup once; later calls do nothing because popWindow is already set. It must run
     * before showScreenPop, which does nothing while popWindow is null.
     */
    private void initScreenPopWindow() {
        if (popWindow == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_book_screen, null);
            popWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                    .setContentView(view)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .build();
            tvAllWork = view.findViewById(R.id.tv_all_work);
            tvOnlyLookUpdate = view.findViewById(R.id.tv_only_look_update);
            tvAllWork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page is looked up by mPosition, so the popup acts on the page last
                    // recorded in onPageSelected.
                    Fragment currFragment = mTabFragmentList.get(mPosition);
                    if (currFragment instanceof MineCollectComicFragment) {
                        // Only a real change of choice notifies the page and reports it; picking
                        // the option that is already chosen just closes the popup.
                        if (!isAllCollectionScreenChoose) {
                            ((WorksClickListener) currFragment).onAllWorksClicked();
                            onPageScreenChanged(tvOnlyLookUpdate, tvAllWork);
                            isAllCollectionScreenChoose = true;
                        }
                    }

                    if (currFragment instanceof MineHistoryComicFragment) {
                        if (!isAllHistoryScreenChoose) {
                            ((WorksClickListener) currFragment).onAllWorksClicked();
                            onPageScreenChanged(tvOnlyLookUpdate, tvAllWork);
                            isAllHistoryScreenChoose = true;
                        }
                    }
                    dismissPopView();
                }
            });
            tvOnlyLookUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment currFragment = mTabFragmentList.get(mPosition);
                    if (currFragment instanceof MineCollectComicFragment) {
                        // Mirror of the all-works handler: only moves the shown page's flag from
                        // true to false, otherwise it just closes the popup.
                        if (isAllCollectionScreenChoose) {
                            ((WorksClickListener) currFragment).onOnlyUpdateClicked();
                            onPageScreenChanged(tvAllWork, tvOnlyLookUpdate);
                            isAllCollectionScreenChoose = false;
                        }
                    }

                    if (currFragment instanceof MineHistoryComicFragment) {
                        if (isAllHistoryScreenChoose) {
                            ((WorksClickListener) currFragment).onOnlyUpdateClicked();
                            onPageScreenChanged(tvAllWork, tvOnlyLookUpdate);
                            isAllHistoryScreenChoose = false;
                        }
                    }
                    dismissPopView();
                }
            });
        }
    }

    /**
     * Tells PageInfoManager that one popup option replaced the other, then sends a report carrying
     * the current name from getScreenName.
     */
    private void onPageScreenChanged(TextView gonePage, TextView visiblePage) {
        PageInfoManager.get().onPageChanged(gonePage, visiblePage);
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setScreenName(getScreenName())
                .build());
    }

    /**
     * Colours the two options from the flag of the shown page: the chosen option gets color_FF8576
     * and the other color_999999. At position 2 neither branch runs, so the colours stay as last
     * set.
     */
    private void setScreenTextViewColor() {
        if (mPosition == 0) {
            tvAllWork.setTextColor(isAllCollectionScreenChoose ? getResources().getColor(R.color.color_FF8576) :
                    getResources().getColor(R.color.color_999999));
            tvOnlyLookUpdate.setTextColor(isAllCollectionScreenChoose ? getResources().getColor(R.color.color_999999) :
                    getResources().getColor(R.color.color_FF8576));
        } else if (mPosition == 1) {
            tvAllWork.setTextColor(isAllHistoryScreenChoose ? getResources().getColor(R.color.color_FF8576) :
                    getResources().getColor(R.color.color_999999));
            tvOnlyLookUpdate.setTextColor(isAllHistoryScreenChoose ? getResources().getColor(R.color.color_999999) :
                    getResources().getColor(R.color.color_FF8576));
        }
    }

    /**
     * Moving the pager to a new page triggers onPageSelected in initListener, which updates
     * mPosition; the three tab views are set so that exactly one is selected for positions 0 to 2.
     */
    private void setTabSelected(int position) {
        mViewPager.setCurrentItem(position);
        mCollectionTab.setSelected(position == 0);
        mHistoryTab.setSelected(position == 1);
        mBuyRecordTab.setSelected(position == 2);
    }

    /**
     * Colours the options first so they match the shown page, then opens the popup at the filter
     * button with a left shift of its measured width plus DensityUtils.dp2px(15.0F); for a 120 px
     * wide button and a 45 px result the x offset is -165.
     */
    private void showScreenPop(View popView) {
        if (popWindow != null) {
            setScreenTextViewColor();
            int width = popView.getMeasuredWidth();
            int xoff = width + DensityUtils.dp2px(15.0F);
            popWindow.showAsDropDownWithGravity(popView, -xoff, 0, Gravity.RIGHT);
        }
    }

    @OnClick({R.id.tab_collection, R.id.tab_history,
            R.id.tab_buy_record, R.id.ll_screen})
    @SuppressLint("NonConstantResourceId")
    public void click(View view) {
        ComicUtils.disableViewBriefly(view);
        switch (view.getId()) {
            case R.id.tab_collection:
                // A click on the tab that is already selected is ignored, so the pager is not set
                // again to the same page.
                if (!mCollectionTab.isSelected()) {
                    setTabSelected(0);
                }
                break;
            case R.id.tab_history:
                if (!mHistoryTab.isSelected()) {
                    setTabSelected(1);
                }
                break;
            case R.id.tab_buy_record:
                if (!mBuyRecordTab.isSelected()) {
                    setTabSelected(2);
                }
                break;
            // onPageSelected hides this view on the purchase-record page, so the popup is opened
            // from the other pages.
            case R.id.ll_screen:
                showScreenPop(view);
                break;
        }
    }

    public void dismissPopView() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    @Override
    public String getScreenName() {
        // Delegates to the shown page when mPosition is a valid index into a non-empty list and
        // that page is a BaseFragment; otherwise, such as before initData or after onDestroy
        // clears the list, it returns the fixed collection-page name.
        if (CollectionUtils.isListNotEmpty(mTabFragmentList) && mPosition >= 0 && mTabFragmentList.size() > mPosition) {
            Object object = mTabFragmentList.get(mPosition);
            if (object instanceof BaseFragment) {
                return ((BaseFragment) object).getScreenName();
            }
        }
        return "shelves-漫画-收藏";
    }

    @Override
    public void fetchData() {

    }

    @Override
    public void initData(Bundle bundle) {
        // An existing list is kept rather than replaced; the three pages are then appended, and
        // the adapter and setTabSelected(0) depend on them sitting at indices 0 to 2.
        if (mTabFragmentList == null) {
            mTabFragmentList = new ArrayList<>();
        }
        mTabFragmentList.add(MineCollectComicFragment.newInstance());
        mTabFragmentList.add(MineHistoryComicFragment.newInstance());
        mTabFragmentList.add(BuyRecordComicFragment.newInstance());

        mViewPager.setAdapter(new BaseFragmentAdapter2(this, mTabFragmentList));
        // With swiping off, only the tab clicks handled in click change the page.
        mViewPager.setUserInputEnabled(false);
        setTabSelected(0);
    }

    @Override
    public void initListener(Bundle bundle) {
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The cast needs every page in the list to be a BaseFragment.
                BaseFragment currentFragment = (BaseFragment) mTabFragmentList.get(position);
                LinearLayout linearLayout = ShelvesComicFragment.this.mPopScreenView;
                if (linearLayout != null) {
                    // The filter button is hidden only for the purchase-record page, which the
                    // popup handlers never notify.
                    if (currentFragment instanceof BuyRecordComicFragment) {
                        linearLayout.setVisibility(View.GONE);
                    } else {
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                }
                // While not resumed the handler returns before updating mPosition, so mPosition
                // keeps the last page seen while resumed.
                if (!isResumed()) {
                    return;
                }
                // Reports the switch from the old mPosition page to the new one through safeGet,
                // then stores the new position before the report so getScreenName names the new
                // page.
                PageInfoManager.get().onPageChanged(CollectionUtils.safeGet(mTabFragmentList, mPosition),
                        CollectionUtils.safeGet(mTabFragmentList, position));
                mPosition = position;
                ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                        .setScreenName(getScreenName())
                        .setPageSwitch(true)
                        .build());
            }
        });
    }

    @Override
    public void initView(Bundle bundle) {
        setContentView(R.layout.fragment_book_comic);
        // The popup is built here, before any filter click can reach showScreenPop.
        initScreenPopWindow();
    }

    @Override
    public void onDestroy() {
        // Pages are cleared and the adapter detached before super.onDestroy; after the clear,
        // getScreenName falls back to its fixed name.
        if (mTabFragmentList != null) {
            mTabFragmentList.clear();
        }
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
        }
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }
        super.onDestroy();
    }

    @Override
    public void onEditClicked() {
        // Uses the pager's own current item rather than mPosition, so the edit goes to the page
        // actually shown even if mPosition was not updated while the fragment was paused.
        int showChildIndex = mViewPager.getCurrentItem();
        Fragment fragment = mTabFragmentList.get(showChildIndex);
        if (fragment instanceof OnEditListener) {
            ((OnEditListener) fragment).onEditClicked();
        }
    }
}
