/*
 * Hosts three child pages (collection, reading history, purchase record) in a ViewPager2 with
 * swiping turned off, so the three tab TextViews are the only way to switch pages. A drop-down
 * filter offers "all works" or "only updated" for the first two pages. Two booleans remember each
 * page's choice, and the choice is forwarded to the page as a WorksClickListener. Each page change
 * updates the filter entry's visibility, page tracking, reporting and the edit button through
 * mPosition. Edit clicks from outside are forwarded to whichever page is currently shown.
 */
package com.welbeno.welsara.shelevs.cartoon_video;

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

import callbacks.OnEditListener;
import callbacks.VisibilityListener;
import callbacks.WorksClickListener;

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

public class ShelvesCartoonFragment extends BaseLazyLoadFragment implements OnEditListener {

    @BindView(R.id.tab_collection)
    TextView mCollectionTab;
    @BindView(R.id.tab_history)
    TextView mHistoryTab;
    @BindView(R.id.tab_buy_record)
    TextView mBuyRecordTab;
    /**
     * Entry view that opens the filter pop-up; it is hidden while the purchase-record page is
     * selected.
     */
    @BindView(R.id.ll_screen)
    LinearLayout mPopScreenView;
    @BindView(R.id.view_pager)
    ViewPager2 mViewPager;


    private TextView tvAllWork;//全部作品
    private TextView tvOnlyLookUpdate;//只看更新
    /**
     * 收藏作品是否选择全部作品
     */
    private boolean isCollectionAllScreenChoose = true;

    /**
     * 作品历史阅读是否选择全部作品
     */
    private boolean isHistoryAllScreenChoose = true;

    /**
     * Page order is fixed by initData: index 0 collection, 1 history, 2 purchase record.
     * setTabSelected, setScreenTextViewColor and controlEditBtn all rely on these indices.
     */
    private List<Fragment> mTabFragmentList;
    /**
     * Built once by initScreenPopWindow; dismissed and set to null in onDestroy.
     */
    private CustomPopWindow popWindow;

    /**
     * 控制编辑按钮的显示隐藏
     */
    private VisibilityListener mEditBtnVisibleListener;
    /**
     * Page index recorded by onPageSelected, and only while the fragment is resumed; it starts at
     * 0. getScreenName, controlEditBtn and both filter handlers read it.
     */
    private int mPosition;

    @Override
    public void initView(Bundle bundle) {
        setContentView(R.layout.fragment_book_comic);
        // The pop-up is built here so that showScreenPop finds popWindow non-null when the filter
        // entry is clicked.
        initScreenPopWindow();
    }

    @Override
    public void initData(Bundle bundle) {
        // The list is only created when null; each call appends three more fragments to it.
        if (mTabFragmentList == null) {
            mTabFragmentList = new ArrayList<>();
        }
        mTabFragmentList.add(CollectCartoonFragment.newInstance());
        mTabFragmentList.add(CartoonHistoryFragment.newInstance());
        mTabFragmentList.add(BuyRecordCartoonFragment.newInstance());
        mViewPager.setAdapter(new BaseFragmentAdapter2(this, mTabFragmentList));
        // Turning off user input blocks swiping, so pages change only through setTabSelected.
        mViewPager.setUserInputEnabled(false);
        // Starts on the collection page and syncs the tab highlight and the edit button.
        setTabSelected(0);
    }

    @Override
    public void initListener(Bundle bundle) {
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The cast assumes every page fragment is a BaseFragment.
                BaseFragment fragment = (BaseFragment) mTabFragmentList.get(position);
                // Filter visibility is updated before the resumed check, so it stays correct even
                // while the fragment is not resumed.
                if (mPopScreenView != null) {
                    //购买记录过滤器不显示
                    if (fragment instanceof BuyRecordCartoonFragment) {
                        mPopScreenView.setVisibility(View.GONE);
                    } else {
                        mPopScreenView.setVisibility(View.VISIBLE);
                    }
                }
                // When not resumed, tracking and reporting are skipped and mPosition keeps its old
                // value.
                if (!isResumed()) {
                    return;
                }
                // 切换页面
                PageInfoManager.get().onPageChanged(CollectionUtils.safeGet(mTabFragmentList, mPosition),
                        CollectionUtils.safeGet(mTabFragmentList, position));
                // mPosition is updated only after onPageChanged has received the outgoing page at
                // the old index.
                mPosition = position;
                // The report goes out after mPosition changes, so getScreenName names the newly
                // selected page.
                ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                        .setPageName(getScreenName()).setUpdateFlag(true).build());
            }
        });
    }

    @Override
    public void fetchData() {
    }

    @Override
    public String getScreenName() {
        // Bounds-checks mPosition before indexing. An empty list, an out-of-range index or a
        // non-BaseFragment page falls through to the fixed default name.
        if (CollectionUtils.isListNotEmpty(mTabFragmentList) && mPosition >= 0 && mTabFragmentList.size() > mPosition) {
            Fragment fragment = mTabFragmentList.get(mPosition);
            if (fragment instanceof BaseFragment) {
                return ((BaseFragment) fragment).getScreenName();
            }
        }
        return "shelves-动态漫-收藏";
    }

    /**
     * 给一个listener，控制编辑btn的显隐
     */

    public ShelvesCartoonFragment setEditBtnVisibleListener(VisibilityListener editBtnVisibleListener) {
        // Returns this so the call can be chained after construction.
        mEditBtnVisibleListener = editBtnVisibleListener;
        return this;
    }

    @OnClick({R.id.tab_collection, R.id.tab_history, R.id.tab_buy_record, R.id.ll_screen})
    @SuppressLint("NonConstantResourceId")
    public void click(View view) {
        ComicUtils.disableViewBriefly(view);
        switch (view.getId()) {
            case R.id.tab_collection:
                // Clicking the tab that is already selected does nothing, which avoids redundant
                // page switches and edit-button updates.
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
            case R.id.ll_screen:
                showScreenPop(view);
                break;
        }
    }

    @Override
    public void onEditClicked() {
        // The page is taken from the pager's current item rather than mPosition, so it is correct
        // even if mPosition was not updated while paused.
        int currentItem = mViewPager.getCurrentItem();
        Fragment fragment = mTabFragmentList.get(currentItem);
        if (fragment instanceof OnEditListener) {
            ((OnEditListener) fragment).onEditClicked();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies edit-button visibility each time the fragment returns to the foreground.
        controlEditBtn();
    }

    private void setTabSelected(int position) {
        // Changing the item fires onPageSelected, which in turn handles filter visibility and
        // reporting.
        mViewPager.setCurrentItem(position);
        mCollectionTab.setSelected(position == 0);
        mHistoryTab.setSelected(position == 1);
        mBuyRecordTab.setSelected(position == 2);
        controlEditBtn();
    }

    /**
     * 控制编辑按钮显示隐藏
     */
    private void controlEditBtn() {
        if (mEditBtnVisibleListener != null) {
            int count = CollectionUtils.sizeOfList(mTabFragmentList);
            // The edit button is hidden only on the last page. With three pages, count - 1 = 2, so
            // it hides for purchase record. An empty list gives -1, so the button stays visible.
            mEditBtnVisibleListener.setVisible(mPosition != count - 1);
        }
    }

    /**
     * 筛选全部作品/只看更新
     */
    private void showScreenPop(View view) {
        if (popWindow != null) {
            // Recolors the options before showing, so the highlighted one matches the current
            // page's saved choice.
            setScreenTextViewColor();
            // Example: a 100 px wide entry at 3x density gives 100 + 45 = 145, so the pop-up is
            // shown with an x offset of -145 and right gravity.
            int width = view.getMeasuredWidth() + DensityUtils.dpToPx(15.0F);
            popWindow.showAsDropDownWithGravity(view, -width, 0, Gravity.RIGHT);
        }
    }

    /**
     * 筛选弹出框初始化
     */
    private void initScreenPopWindow() {
        if (popWindow == null) {
            // Inflated with no parent because the pop-up window, not a view group, hosts the
            // content.
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_book_screen, null);
            popWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                    .setContentView(contentView)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .build();
            tvAllWork = contentView.findViewById(R.id.tv_all_work);
            tvOnlyLookUpdate = contentView.findViewById(R.id.tv_only_look_update);
            tvAllWork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler acts on the page at mPosition; the purchase-record page matches
                    // neither branch below and only dismisses the pop-up.
                    Fragment fragment = mTabFragmentList.get(mPosition);
                    //收藏全部作品  此时选择为只看更新，就需要跳转到全部作品，更新 UI
                    if (fragment instanceof CollectCartoonFragment && !isCollectionAllScreenChoose) {
                        ((WorksClickListener) fragment).onAllWorksClicked();
                        // Passes the previously chosen option first and the newly chosen one
                        // second, then flips the saved flag so a repeat click does nothing.
                        onPageScreenChanged(tvOnlyLookUpdate, tvAllWork);
                        isCollectionAllScreenChoose = true;
                    }
                    // 如果当前条目是历史记录
                    if (fragment instanceof CartoonHistoryFragment && !isHistoryAllScreenChoose) {
                        ((WorksClickListener) fragment).onAllWorksClicked();
                        onPageScreenChanged(tvOnlyLookUpdate, tvAllWork);
                        isHistoryAllScreenChoose = true;
                    }
                    // Dismisses the pop-up whether or not the choice changed.
                    dismissPopView();
                }
            });
            // Mirrors the "all works" handler: it acts only when the page currently shows all
            // works, then records the switch to "only updated".
            tvOnlyLookUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = mTabFragmentList.get(mPosition);
                    //收藏 选择只看更新  已经选择为全部作品，需要跳转到只看更新,更新 UI
                    if (fragment instanceof CollectCartoonFragment && isCollectionAllScreenChoose) {
                        ((WorksClickListener) fragment).onOnlyUpdateClicked();
                        onPageScreenChanged(tvAllWork, tvOnlyLookUpdate);
                        isCollectionAllScreenChoose = false;
                    }
                    // 如果当前条目是历史记录
                    if (fragment instanceof CartoonHistoryFragment && isHistoryAllScreenChoose) {
                        ((WorksClickListener) fragment).onOnlyUpdateClicked();
                        onPageScreenChanged(tvAllWork, tvOnlyLookUpdate);
                        isHistoryAllScreenChoose = false;
                    }
                    dismissPopView();
                }
            });
        }
    }

    /**
     * Tracks the switch between the two filter options as a page change and reports without the
     * update flag, unlike onPageSelected.
     */
    private void onPageScreenChanged(TextView inTextView, TextView outTextView) {
        PageInfoManager.get().onPageChanged(inTextView, outTextView);
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setPageName(getScreenName()).build());
    }

    /**
     * 关闭筛选弹出框
     */
    public void dismissPopView() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    /**
     * 更新筛选弹出框选中状态
     */
    private void setScreenTextViewColor() {
        // Only positions 0 and 1 have a filter; any other position leaves the colors as they are.
        int position = mPosition;
        if (position == 0) {
            // The chosen option gets color_FF8576 and the other gets color_999999.
            tvAllWork.setTextColor(isCollectionAllScreenChoose ? getResources().getColor(R.color.color_FF8576) : getResources().getColor(R.color.color_999999));
            tvOnlyLookUpdate.setTextColor(isCollectionAllScreenChoose ? getResources().getColor(R.color.color_999999) : getResources().getColor(R.color.color_FF8576));
        } else if (position == 1) {
            tvAllWork.setTextColor(isHistoryAllScreenChoose ? getResources().getColor(R.color.color_FF8576) : getResources().getColor(R.color.color_999999));
            tvOnlyLookUpdate.setTextColor(isHistoryAllScreenChoose ? getResources().getColor(R.color.color_999999) : getResources().getColor(R.color.color_FF8576));
        }
    }

    @Override
    public void onDestroy() {
        // Drops the page list, detaches the adapter and dismisses the pop-up before the base class
        // finishes destruction.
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
}
