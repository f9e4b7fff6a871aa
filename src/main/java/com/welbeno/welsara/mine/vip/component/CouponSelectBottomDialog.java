/*
 * A swipeable bottom sheet that lists a user's cash coupons in two tabs, valid first and invalid
 * second, and lets the user pick one valid coupon. Each constructor calls setupDialog right after
 * the base constructor. setupDialog titles the sheet by coupon type, builds one page per tab,
 * hands the titles and pages to CouponPageAdapter and then links the tab strip. The selection is
 * shared through the CashCouponSummary: tapping a valid coupon stores it as the summary's current
 * coupon and tapping it again clears it, so the caller's summary object holds the choice.
 */
package com.welbeno.welsara.mine.vip.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip;
import com.welbeno.welsara.homechannel.component.OnRecyclerItemClickListener;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.cashcoupon.CashCouponSummary;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponType;
import com.welbeno.welsara.mine.vip.adapter.CouponItemAdapter;
import com.welbeno.welsara.mine.vip.adapter.CouponPageAdapter;
import com.cytatro.swipeback.BaseSwipeBottomDialog;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CouponSelectBottomDialog extends BaseSwipeBottomDialog {

  /**
   * These are the page kinds passed to CouponItemAdapter; only VALID pages react to taps.
   */
  public interface CouponListType {

    int INVALID = 0;
    int VALID = 1;
  }

  @BindView(R.id.close) ImageView mCloseView;
  @BindView(R.id.tab_pager) PagerSlidingTabStrip mTabPager;
  @BindView(R.id.view_pager) ViewPager mViewPager;
  @BindView(R.id.tv_dialog_title) TextView tv_dialog_title;

  /**
   * The coupon type defaults to 1, which getTitleForType maps to the plain coupon name.
   */
  public CouponSelectBottomDialog(@NonNull Context context, CashCouponSummary couponSummary) {
    // setupDialog uses the @BindView fields straight after super returns, so the base class must
    // already have bound them by then.
    super(context, 0);
    setupDialog(couponSummary, 1);
  }

  public CouponSelectBottomDialog(@NonNull Context context, CashCouponSummary couponSummary,@CashCouponType int cashCouponType) {
    super(context, 0);
    setupDialog(couponSummary,cashCouponType);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_coupon_select;
  }

  @Override
  public int getContentHeight() {
    DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
    // This is three quarters of the screen height, for example 1800 px on a display 2400 px tall.
    return dm.heightPixels * 3 / 4;
  }

  private List<String> buildTabTitles(CashCouponSummary couponSummary) {
    String validTitle = getContext()
        .getString(R.string.valid_coupon_title, couponSummary.getValidCouponCount());
    String invalidTitle = getContext()
        .getString(R.string.invalid_coupon_title, couponSummary.getInvalidCouponCount());
    // The order must match buildPages: index 0 is the valid tab and index 1 the invalid tab.
    List<String> titles = new ArrayList<>(4);
    titles.add(validTitle);
    titles.add(invalidTitle);
    return titles;
  }

  private List<View> buildPages(CashCouponSummary couponSummary) {
    List<View> views = new ArrayList<>(4);
    View validPage = createCouponPage(couponSummary.getValidCouponBeanList(), CouponListType.VALID,
        couponSummary);
    views.add(validPage);
    View invalidPage = createCouponPage(couponSummary.getInvalidCouponBeanList(), CouponListType.INVALID,
        couponSummary);
    views.add(invalidPage);
    return views;
  }

  private View createCouponPage(final List<CashCouponBean> couponBeans, int listType,
      CashCouponSummary couponSummary) {
    // A null summary, or a null or empty list, yields an empty-state view instead of a list, so
    // each tab still gets a page.
    if (couponSummary != null && couponBeans != null && !couponBeans.isEmpty()) {
      RecyclerView recyclerView = (RecyclerView) getLayoutInflater()
          .inflate(R.layout.layout_recyclerview, null);
      recyclerView.setNestedScrollingEnabled(true);
      recyclerView.setItemAnimator(null);
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
      final CouponItemAdapter adapter = new CouponItemAdapter(getContext(),
          listType, couponSummary.getCurrentCouponBean());
      recyclerView.setAdapter(adapter);
      adapter.setItems(couponBeans);
      // Color 0 is fully transparent, so the decoration adds only the dimen_30 margins returned
      // for both sides of each item.
      final int padding = getContext().getResources()
          .getDimensionPixelSize(R.dimen.dimen_30);
      recyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(getContext())
          .color(0).showLastDivider().marginProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
            @Override
            public int[] provideOffsets(int i, RecyclerView rv) {
              return new int[]{padding, padding};
            }
          }).build());
      if (listType == CouponListType.VALID) {
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
          @Override
          public void onItemClick(RecyclerView.ViewHolder vh) {
            int position = vh.getAdapterPosition();
            CashCouponBean currentCouponBean = couponBeans.get(position);
            // Tapping the selected coupon again deselects it. The summary and the adapter are
            // updated together, so both hold the same selection.
            if (currentCouponBean.equals(adapter.getSelectedCoupon())) {
              couponSummary.setCurrentCouponBean(null);
              adapter.setSelectedCoupon(null);
              // A full refresh redraws the previously selected row as well as the tapped one.
              adapter.notifyDataSetChanged();
            } else {
              couponSummary.setCurrentCouponBean(currentCouponBean);
              adapter.setSelectedCoupon(currentCouponBean);
              adapter.notifyDataSetChanged();
            }
          }

          @Override
          public void onItemLongPress(RecyclerView.ViewHolder vh) {
          }
        });
      }
      return recyclerView;
    } else {
      ProgressLoadingView emptyView = (ProgressLoadingView) getLayoutInflater()
          .inflate(R.layout.layout_progress_loading_view, null);
      // The same empty-state text is used for both an empty valid tab and an empty invalid tab.
      emptyView
          .showState(false, false,
              getContext().getString(R.string.no_available_coupon));
      return emptyView;
    }
  }

  /**
   * 设置弹框
   *
   * @param couponSummary 优惠券
   * @param cashCouponType 优惠券类型
   */
  private void setupDialog(CashCouponSummary couponSummary,@CashCouponType int cashCouponType) {
    // Without a summary nothing is set up, including the close button's listener, and the pager is
    // left with no adapter.
    if (couponSummary == null) {
      return;
    }
    tv_dialog_title.setText(getTitleForType(cashCouponType));
    mViewPager.setAdapter(new CouponPageAdapter(buildTabTitles(couponSummary),
        buildPages(couponSummary)));
    // The strip is attached after setAdapter, so the pager already has its pages when it is
    // linked.
    mTabPager.setViewPager(mViewPager);
    mTabPager.setTypeface(ChannelUtils.getDefaultTypeface(getContext()), Typeface.NORMAL);
    mCloseView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }
  public String getTitleForType(@CashCouponType int cashCouponType) {
    // Type 1 gives the plain coupon name and type 2 the diamond title; any other type leaves the
    // title blank.
    if (1 == cashCouponType) {
      return ResourceUtils.getString(R.string.cash_coupon_name);
    } else if (2 == cashCouponType) {
      return ResourceUtils.getString(R.string.diamond_cash_coupon_title);
    }
    return "";
  }

  /**
   * This removes any dismiss listener, so later dismissals notify no one.
   */
  public void clearDismissListener() {
    setOnDismissListener(null);
  }
}
