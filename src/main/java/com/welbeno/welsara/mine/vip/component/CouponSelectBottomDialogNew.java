/*
 * Bottom dialog that shows the user's cash coupons in two swipeable tabs, valid first and invalid
 * second. The user can toggle one valid coupon as the selection. The constructor builds titles and
 * pages from a CouponInfo, hands them to a pager adapter and links the tab strip to the pager.
 * Each non-empty tab is a RecyclerView backed by a CouponItemAdapter, and an empty tab is a
 * loading view showing the no-coupon message. Taps on the valid tab write the choice into the
 * adapter and back into the CouponInfo the caller passed in, so the caller sees the result there.
 */
package com.welbeno.welsara.mine.vip.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.common.PagerSlidingTabStrip;
import com.welbeno.welsara.homechannel.component.OnRecyclerItemClickListener;
import com.welbeno.welsara.mine.vip.adapter.CouponInfo;
import com.welbeno.welsara.mine.vip.adapter.CouponItemAdapter;
import com.welbeno.welsara.mine.vip.adapter.CouponPageAdapter;
import com.cytatro.swipeback.BaseSwipeBottomDialog;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.welbeno.welsara.icartoon.utils.AppUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;

import java.util.ArrayList;
import java.util.List;

public class CouponSelectBottomDialogNew extends BaseSwipeBottomDialog {

    /**
     * Passed to CouponItemAdapter to tell the two tabs apart; only VALID pages react to taps.
     */
    public interface CouponStatus {
        int VALID = 1;
        int INVALID = 0;
    }

    @BindView(R.id.close)
    ImageView mCloseView;
    @BindView(R.id.tab_pager)
    PagerSlidingTabStrip mTabPager;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;


    public CouponSelectBottomDialogNew(Context context, CouponInfo couponInfo) {
        super(context, 0);
        // bindCoupons uses the bound views straight away, so the base constructor must have
        // inflated and bound the layout by this point.
        bindCoupons(couponInfo);
    }

    private void bindCoupons(CouponInfo couponInfo) {
        // With no CouponInfo, the pager stays empty and the close button gets no listener.
        if (couponInfo == null) return;
        mViewPager.setAdapter(new CouponPageAdapter(buildTabTitles(couponInfo), buildTabPages(couponInfo)));
        mTabPager.setViewPager(mViewPager);
        // Passes the screen width to the tab strip for sizing its tabs.
        mTabPager.setTabWidth(AppUtils.getScreenWidth(getContext()), 0);
        mCloseView.setOnClickListener((v) -> dismiss());
    }

    private List<String> buildTabTitles(CouponInfo couponInfo) {
        // Each title is a format string filled with a count from CouponInfo. The order here must
        // match the page order in buildTabPages.
        String validTitle = getContext().getString(R.string.valid_coupon_title, couponInfo.getValidCount());
        String invalidTitle = getContext().getString(R.string.invalid_coupon_title, couponInfo.getInvalidCount());
        List<String> pageTitles = new ArrayList<>(4);
        pageTitles.add(validTitle);
        pageTitles.add(invalidTitle);
        return pageTitles;
    }

    private List<View> buildTabPages(CouponInfo couponInfo) {
        List<View> pages = new ArrayList<>(4);
        pages.add(createCouponView(couponInfo.getValidCoupons(), CouponStatus.VALID, couponInfo));
        pages.add(createCouponView(couponInfo.getInvalidCoupons(), CouponStatus.INVALID, couponInfo));
        return pages;
    }

    private View createCouponView(List<CashCouponBean> list, int couponStatus, CouponInfo couponInfo) {
        // A null or empty list shows a non-loading placeholder with the no-available-coupon text
        // instead of a list.
        if (couponInfo == null || list == null || list.isEmpty()) {
            ProgressLoadingView placeholder = (ProgressLoadingView) getLayoutInflater().inflate(R.layout.layout_progress_loading_view, null);
            placeholder.setLoadingState(false, false, getContext().getString(R.string.no_available_coupon));
            return placeholder;
        } else {
            RecyclerView recyclerView = (RecyclerView) getLayoutInflater().inflate(R.layout.layout_recyclerview, null);
            recyclerView.setNestedScrollingEnabled(true);
            // With no item animator, notifyDataSetChanged redraws the selection marks without
            // change animations.
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The adapter starts with CouponInfo's current selection, so an existing pick is
            // marked when the tab first appears.
            final CouponItemAdapter couponItemAdapter = new CouponItemAdapter(recyclerView, couponStatus, couponInfo.getSelectedCoupon());
            recyclerView.setAdapter(couponItemAdapter);
            couponItemAdapter.setList(list);
            // Horizontal item decoration
            int decorationSize = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_30);
            // Color 0 is fully transparent, so the decoration only adds spacing, including after
            // the last item. The same dimen_30 margin pair is returned for every position.
            recyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(getContext())
                    .color(0)
                    .showLastDivider()
                    .margin(new FlexibleItemDecoration.MarginProvider() {
                        @Override
                        public int[] getMargins(int adapterPosition, RecyclerView parent) {
                            return new int[]{decorationSize, decorationSize};
                        }
                    }).build());
            // Item Click
            if (couponStatus == CouponStatus.VALID) {
                // Only the valid tab gets a touch listener, so invalid coupons can never be
                // chosen.
                recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        int adapterPosition = vh.getAdapterPosition();
                        // The captured list is indexed by adapter position, so positions must line
                        // up with the list handed to setList.
                        CashCouponBean data = list.get(adapterPosition);
                        // This acts as a toggle checked with CashCouponBean.equals. Tapping A
                        // selects A, tapping A again clears both CouponInfo and the adapter to
                        // null, and tapping B then moves the pick to B.
                        if (data.equals(couponItemAdapter.getSelectedCoupon())) {
                            couponInfo.setSelectedCoupon((CashCouponBean) null);
                            couponItemAdapter.setSelectedCoupon((CashCouponBean) null);
                            couponItemAdapter.notifyDataSetChanged();
                        } else {
                            couponInfo.setSelectedCoupon(data);
                            couponItemAdapter.setSelectedCoupon(data);
                            couponItemAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {
                    }
                });
            }
            return recyclerView;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_coupon_select;
    }

    @Override
    public int getDialogHeight() {
        // Three quarters of the screen height, so a 1920 px screen gives 1440 px.
        return getContext().getResources().getDisplayMetrics().heightPixels * 3 / 4;
    }

    /**
     * Removes any dismiss listener, so closing the dialog no longer triggers it.
     */
    public void clearDismissListener() {
        setOnDismissListener(null);
    }
}
